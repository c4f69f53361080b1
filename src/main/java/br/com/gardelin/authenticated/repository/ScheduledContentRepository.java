/*
 * Reads and saves the user's chosen category ids, each call taking an override value. It also
 * lists scheduled content for a user id, filtered by ids and capped by a limit.
 */
package br.com.gardelin.authenticated.repository;

import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.categoriesselection.UserCategory;

import java.util.List;

import rx.Observable;

public interface ScheduledContentRepository {

    Observable<List<UserCategory>> getUserCategoryList(String token, int override);

    Observable<Boolean> saveUserCategoryList(String token, int override, List<Integer> categories);

    Observable<List<ScheduledContent>> getScheduledContentList(String token, int userId, List<Integer> filterIds, int limit);

}

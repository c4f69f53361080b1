/*
 * Declares reactive content queries: a filtered list with an optional limit, consumption history
 * by time, and a paged, sorted list.
 */
package br.com.gardelin.authenticated.repository;

import br.com.gardelin.data.model.HistoricConsume;
import br.com.gardelin.initializer.content.ContentTaskMiniBooks;

import java.util.List;

import rx.Observable;

public interface ContentRepository {

    Observable<List<ContentTaskMiniBooks>> getContentList(String token, int sectionId, List<Integer> filterIds, Boolean filterBoolean, Integer limit);

    Observable<List<HistoricConsume>> getHistoricConsumeByTime(String token, Integer timeMillis);

    /**
     * This overload pages by number and size with a sort key instead of filter ids.
     */
    Observable<List<ContentTaskMiniBooks>> getContentList(String token, int sectionId, int page, int pageSize, String sort);

}

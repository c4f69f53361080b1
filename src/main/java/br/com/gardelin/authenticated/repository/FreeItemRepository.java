/*
 * Fetches one page of free items in a category, sorted as requested, emitted as a list.
 */
package br.com.gardelin.authenticated.repository;

import br.com.gardelin.authenticated.freecontent.FreeItem;

import java.util.List;

import rx.Observable;

public interface FreeItemRepository {

    Observable<List<FreeItem>> getFreeItemList(String token, int page, int pageSize, String sort, int categoryId);

}

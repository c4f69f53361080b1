/*
 * Fetches featured items by section id, by filter string, by category with month, year and a
 * carousel count, or by search query. It also fetches one content's shop details. All of these
 * take a path prefix except search, which takes a token and a section.
 */
package br.com.gardelin.authenticated.repository;

import br.com.gardelin.authenticated.shop.ContentShop;
import br.com.melrario.contextfeatured.model.FeaturedItem;

import java.util.List;

import rx.Observable;

public interface ShopRepository {

    Observable<List<FeaturedItem>> getContentDetailsFromSection(String prefixPath, int id);

    Observable<List<FeaturedItem>> getContentDetailsFromFilter(String prefixPath, String filter);

    Observable<List<FeaturedItem>> getContentDetailsFromCategory(String prefixPath, int categoryId,
                                                                 int month, int year, int carouselQ);

    Observable<List<FeaturedItem>> getContentDetailsFromSearch(String token, String query, int section);

    /**
     * Emits a single ContentShop rather than a list.
     */
    Observable<ContentShop> getContentDetails(String prefixPath, int id);

}

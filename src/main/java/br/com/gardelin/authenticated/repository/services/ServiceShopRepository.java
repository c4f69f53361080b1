/*
 * Retrieves shop content from the backend: the details of one item, or lists of featured items by
 * section, category, filter or search text. Every method creates a PublishSubject, enqueues the
 * service call with the app identifier, "android", a fixed "ptbr" locale and the token, and
 * returns the subject at once. ServiceCallback is always given ContentDetailsPayload as the
 * response class. This holds whether the subject expects one ContentShop or a list of
 * FeaturedItem.
 */
package br.com.gardelin.authenticated.repository.services;

import br.com.gardelin.authenticated.api.MiniBooksApi;
import br.com.gardelin.authenticated.repository.ShopRepository;
import br.com.gardelin.authenticated.shop.ContentShop;
import br.com.gardelin.initializer.sync.payload.receive.ContentDetailsPayload;
import br.com.gardelin.initializer.sync.payload.send.SearchQueryPayload;
import br.com.melrario.contextfeatured.model.FeaturedItem;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * SERVICE
 */
public class ServiceShopRepository implements ShopRepository {

    @Override
    public Observable<ContentShop> getContentDetails(String token, int contentId) {
        final PublishSubject<ContentShop> subject = PublishSubject.create();
        // The content id is passed as a direct argument, and this subject emits a single
        // ContentShop, not a list.
        MiniBooksApi.getServices().getContentDetails(ContextInfo.getInstance().getAppIdentifier(), "android",
                "ptbr", token, contentId)
                .enqueue(new ServiceCallback<>(subject, ContentDetailsPayload.class));
        return subject;
    }

    @Override
    public Observable<List<FeaturedItem>> getContentDetailsFromSection(String token, int sectionId) {
        final PublishSubject<List<FeaturedItem>> subject = PublishSubject.create();
        // Only the section id selects the items; no paging or ordering values are sent.
        MiniBooksApi.getServices().getContentDetailsFromSection(ContextInfo.getInstance().getAppIdentifier(), "android",
                "ptbr", token, sectionId)
                .enqueue(new ServiceCallback<>(subject, ContentDetailsPayload.class));

        return subject;
    }

    @Override
    public Observable<List<FeaturedItem>> getContentDetailsFromCategory(String token, int categoryId, int pageSize, int pageIndex, int order) {
        final PublishSubject<List<FeaturedItem>> subject = PublishSubject.create();
        // Paging and ordering go as separate arguments after the category id, with pageSize before
        // pageIndex, matching this method's parameter order, and order last.
        MiniBooksApi.getServices().getContentDetailsFromCategory(ContextInfo.getInstance().getAppIdentifier(), "android",
                "ptbr", token, categoryId, pageSize, pageIndex, order)
                .enqueue(new ServiceCallback<>(subject, ContentDetailsPayload.class));
        return subject;
    }

    @Override
    public Observable<List<FeaturedItem>> getContentDetailsFromFilter(String token, String book) {
        final PublishSubject<List<FeaturedItem>> subject = PublishSubject.create();
        // The book string is the only filter value, passed as a plain argument.
        MiniBooksApi.getServices().getContentDetailsFromFilter(ContextInfo.getInstance().getAppIdentifier(), "android",
                "ptbr", token, book)
                .enqueue(new ServiceCallback<>(subject, ContentDetailsPayload.class));
        return subject;
    }

    @Override
    public Observable<List<FeaturedItem>> getContentDetailsFromSearch(String token, String searchQuery, int categoryId) {
        final PublishSubject<List<FeaturedItem>> subject = PublishSubject.create();
        // Search is the only shop call that wraps its inputs in a body, a SearchQueryPayload
        // holding the query text and the category id.
        MiniBooksApi.getServices().getContentDetailsFromSearch(ContextInfo.getInstance().getAppIdentifier(), "android",
                "ptbr", token, new SearchQueryPayload(searchQuery, categoryId))
                .enqueue(new ServiceCallback<>(subject, ContentDetailsPayload.class));
        return subject;
    }
}

/*
 * Loads scheduled content pages and the user's chosen categories, and saves a new category
 * selection, all against the backend. Each method creates a PublishSubject and enqueues the
 * service call with the app identifier, "android", a fixed "ptbr" locale and the token. It returns
 * the subject before any reply arrives. ServiceCallback receives the subject and the class used to
 * read the reply. Loading and saving categories both read their reply as
 * UserCategoryListResponsePayload.
 */
package br.com.gardelin.authenticated.repository.services;

import br.com.gardelin.authenticated.api.MiniBooksApi;
import br.com.gardelin.authenticated.repository.ScheduledContentRepository;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.categoriesselection.UserCategory;
import br.com.gardelin.initializer.sync.payload.receive.ScheduledContentsFilterResponsePayload;
import br.com.gardelin.initializer.sync.payload.receive.UserCategoryListResponsePayload;
import br.com.gardelin.initializer.sync.payload.send.ScheduledContentListPayload;
import br.com.gardelin.initializer.sync.payload.send.UserCategoryListSavePayload;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * SERVICE
 */
public class ServiceScheduledContentRepository implements ScheduledContentRepository {

    @Override
    public Observable<List<ScheduledContent>> getScheduledContentList(String token, int page, List<Integer> categoryIds, int itemsPerPage) {
        final PublishSubject<List<ScheduledContent>> subject = PublishSubject.create();
        // Page, category ids and items per page travel together in one ScheduledContentListPayload
        // body.
        MiniBooksApi.getServices().getScheduledContentList(ContextInfo.getInstance().getAppIdentifier(), "android",
                "ptbr", token, new ScheduledContentListPayload(page, categoryIds, itemsPerPage))
                .enqueue(new ServiceCallback<>(subject, ScheduledContentsFilterResponsePayload.class));
        return subject;
    }

    @Override
    public Observable<List<UserCategory>> getUserCategoryList(String token, int userId) {
        final PublishSubject<List<UserCategory>> subject = PublishSubject.create();
        // The int user id is sent as its decimal string form, so 42 goes out as "42".
        MiniBooksApi.getServices().getUserCategoryList(ContextInfo.getInstance().getAppIdentifier(), "android",
                "ptbr", token, ""+userId)
                .enqueue(new ServiceCallback<>(subject, UserCategoryListResponsePayload.class));
        return subject;
    }

    @Override
    public Observable<Boolean> saveUserCategoryList(String token, int userId, List<Integer> categoryList) {
        final PublishSubject<Boolean> subject = PublishSubject.create();
        // The payload takes the category list first and the user id second, the reverse of this
        // method's parameter order.
        MiniBooksApi.getServices().saveUserCategoryList(ContextInfo.getInstance().getAppIdentifier(), "android",
                "ptbr", token, new UserCategoryListSavePayload(categoryList, userId))
                .enqueue(new ServiceCallback<>(subject, UserCategoryListResponsePayload.class));
        return subject;
    }
}

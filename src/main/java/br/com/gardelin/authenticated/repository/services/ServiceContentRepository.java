/*
 * Fetches content listings and consumption history from the backend, each exposed as an Observable
 * backed by a new PublishSubject per call. Every method sends the app identifier, the "android"
 * tag, a fixed "ptbr" locale and the token. It enqueues the call and returns the subject without
 * waiting. ServiceCallback receives the subject and the payload class used to read the reply. The
 * two getContentList overloads reach the same service method and differ only in the request body
 * they build.
 */
package br.com.gardelin.authenticated.repository.services;

import br.com.gardelin.authenticated.api.MiniBooksApi;
import br.com.gardelin.authenticated.repository.ContentRepository;
import br.com.gardelin.data.model.HistoricConsume;
import br.com.gardelin.data.model.HistoricConsumePayload;
import br.com.gardelin.initializer.content.ContentTaskMiniBooks;
import br.com.gardelin.initializer.sync.payload.receive.ContentDetailsPayload;
import br.com.gardelin.initializer.sync.payload.send.UserContentListPayload;
import br.com.gardelin.initializer.sync.payload.send.UserContentListSearchPayload;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * SERVICE
 */
public class ServiceContentRepository implements ContentRepository {
    @Override
    public Observable<List<ContentTaskMiniBooks>> getContentList(String token, int page, List<Integer> categoryList, Boolean onlyRead, Integer order) {
        final PublishSubject<List<ContentTaskMiniBooks>> subject = PublishSubject.create();
        // Filter variant: the category list, read-only flag and ordering go in a
        // UserContentListPayload, and the reply is read as ContentDetailsPayload.
        MiniBooksApi.getServices().getContentList(ContextInfo.getInstance().getAppIdentifier(), "android",
                "ptbr", token, new UserContentListPayload(page, categoryList, onlyRead, order))
                .enqueue(new ServiceCallback<>(subject, ContentDetailsPayload.class));
        return subject;
    }

    @Override
    public Observable<List<ContentTaskMiniBooks>> getContentList(String token, int page, int pageSize, int categoryId, String searchQuery) {
        final PublishSubject<List<ContentTaskMiniBooks>> subject = PublishSubject.create();
        // Search variant: the same service method receives a UserContentListSearchPayload carrying
        // page size, a single category id and the query text.
        MiniBooksApi.getServices().getContentList(ContextInfo.getInstance().getAppIdentifier(), "android",
                "ptbr", token, new UserContentListSearchPayload(page, pageSize, categoryId, searchQuery))
                .enqueue(new ServiceCallback<>(subject, ContentDetailsPayload.class));
        return subject;
    }

    @Override
    public Observable<List<HistoricConsume>> getHistoricConsumeByTime(String token, Integer time) {
        final PublishSubject<List<HistoricConsume>> subject = PublishSubject.create();
        // The time value is passed straight through as its own argument next to the token, not
        // wrapped in a payload object.
        MiniBooksApi.getServices().getHistoricConsumeByTime(
                ContextInfo.getInstance().getAppIdentifier(),
                        "android",
                        "ptbr",
                        token,
                        time
                )
                .enqueue(new ServiceCallback<>(subject, HistoricConsumePayload.class));
        return subject;
    }


}

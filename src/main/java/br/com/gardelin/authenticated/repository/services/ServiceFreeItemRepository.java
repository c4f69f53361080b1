/*
 * Requests a page of free items from the backend, sending the app identifier, "android", a fixed
 * "ptbr" locale and the token. Results come back through a PublishSubject handed to
 * ServiceCallback, with FreeItemFilterResponsePayload as the response type.
 */
package br.com.gardelin.authenticated.repository.services;

import br.com.gardelin.authenticated.api.MiniBooksApi;
import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.gardelin.authenticated.repository.FreeItemRepository;
import br.com.gardelin.initializer.sync.payload.receive.FreeItemFilterResponsePayload;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * SERVICE
 */
public class ServiceFreeItemRepository implements FreeItemRepository {
    @Override
    public Observable<List<FreeItem>> getFreeItemList(String token, int page, int pageSize, String searchQuery, int categoryId) {
        final PublishSubject<List<FreeItem>> subject = PublishSubject.create();
        // The service takes pageSize before page, the reverse of this method's parameters: for
        // page 2 with size 20, the value 20 is passed first, then 2.
        MiniBooksApi.getServices().getFreeItemList(ContextInfo.getInstance().getAppIdentifier(), "android",
                "ptbr", token, pageSize, page, searchQuery, categoryId)
                .enqueue(new ServiceCallback<>(subject, FreeItemFilterResponsePayload.class));
        return subject;
    }
}

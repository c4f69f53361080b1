/*
 * Sends a contact message to the backend and exposes the outcome as an Observable of Boolean. It
 * builds a ContactUsPayload and sends the app identifier, the "android" tag and the current server
 * locale from ContextInfo. It then hands a new PublishSubject to ServiceCallback, with
 * ContactUsResponsePayload as the response type.
 */
package br.com.gardelin.authenticated.repository.services;

import br.com.gardelin.authenticated.api.MiniBooksApi;
import br.com.gardelin.authenticated.repository.ContactUsRepository;
import br.com.gardelin.initializer.sync.payload.receive.ContactUsResponsePayload;
import br.com.gardelin.initializer.sync.payload.send.ContactUsPayload;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * SERVICE
 */
public class ServiceContactUsRepository implements ContactUsRepository {

    @Override
    public Observable<Boolean> contactUs(String token, String email, String name, String message) {
        // A PublishSubject delivers only items emitted after subscription, so callers should
        // subscribe to the returned value straight away.
        final PublishSubject<Boolean> subject = PublishSubject.create();
        MiniBooksApi.getServices().contactUs(ContextInfo.getInstance().getAppIdentifier(), "android",
                ContextInfo.getInstance().getAppLocale().getServerLocale(), token,
                new ContactUsPayload(email, name, message))
                .enqueue(new ServiceCallback<>(subject, ContactUsResponsePayload.class));
        return subject;
    }
}

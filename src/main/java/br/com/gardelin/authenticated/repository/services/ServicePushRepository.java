/*
 * Marks one push notification as read on the backend and reports the result as an Observable of
 * Boolean. Its values come only through the PublishSubject handed to ServiceCallback, with
 * PushPayload as the response type.
 */
package br.com.gardelin.authenticated.repository.services;

import br.com.gardelin.authenticated.api.MiniBooksApi;
import br.com.gardelin.authenticated.repository.PushRepository;
import br.com.gardelin.initializer.sync.payload.receive.PushPayload;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ServicePushRepository implements PushRepository {
    @Override
    public Observable<Boolean> setPushMarkAsRead(String token, String pushId) {
        final PublishSubject<Boolean> subject = PublishSubject.create();
        // Unlike the content calls, the locale here is the app's current server locale, not a
        // fixed value.
        MiniBooksApi.getServices().setPushMarkAsRead(ContextInfo.getInstance().getAppIdentifier(), "android",
                ContextInfo.getInstance().getAppLocale().getServerLocale(), token, pushId)
                .enqueue(new ServiceCallback<>(subject, PushPayload.class));
        return subject;
    }
}

/*
 * Implements BaseRepository with Retrofit calls from ContentApi. Every call first sends the app
 * identifier, device and language from the ContextInfo singleton. A callback holding a response
 * payload class then turns the reply into the result. Refresh-token expiration uses
 * LogoutServiceCallback, which handles an expired-token error differently; every other method uses
 * ServiceCallback. The two token methods ask ContentApi.getServices for false and send the JWT as
 * a Bearer header, while the rest ask for true.
 */
package com.draroren.content.base.repository.services;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.api.ContentApi;
import com.draroren.content.base.model.CertificateModel;
import com.draroren.content.base.model.ContentUrl;
import com.draroren.content.base.model.DrmPassword;
import com.draroren.content.base.repository.BaseRepository;
import com.draroren.content.base.repository.payload.CertificateResponsePayload;
import com.draroren.content.base.repository.payload.DownloadContentResponsePayload;
import com.draroren.content.base.repository.payload.ExpireRefreshTokenResponsePayload;
import com.draroren.content.base.repository.payload.PublicKeyPayload;
import com.draroren.content.base.repository.payload.PublicKeyResponsePayload;
import com.draroren.content.base.repository.payload.PushTokenPayload;
import com.draroren.content.base.repository.payload.PushTokenResponsePayload;
import com.draroren.content.base.repository.payload.RefreshTokenResponsePayload;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Each method creates a PublishSubject, enqueues the call and returns the subject at once. A
 * PublishSubject does not replay, so a subscriber that arrives after the callback fires misses the
 * result. setPublicKey and getUrl, whose callers subscribe from their own threads while the answer
 * comes on the main thread, keep their answer for a subscriber that comes after it.
 */
public class ServiceBaseRepository implements BaseRepository {
    @Override
    public Observable<CertificateModel> sendCertificate(String deviceId, int contentId) {
        PublishSubject<CertificateModel> subject = PublishSubject.create();

        // The arguments after the three ContextInfo values are the caller's own, passed through in
        // order. No params are given to the callback, so toObject receives an empty array.
        ContentApi.getServices(true).sendCertificate(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                deviceId,
                contentId
        ).enqueue(new ServiceCallback<>(subject, CertificateResponsePayload.class));
        return subject;
    }

    @Override
    public Observable<ContentUrl> getUrl(String deviceId, int contentId, String deviceType) {
        PublishSubject<ContentUrl> subject = PublishSubject.create();
        // This is built before enqueue, and autoConnect(0) connects the replay at once. Whatever
        // the callback emits is therefore buffered, even before anyone subscribes, and is replayed
        // to later subscribers; that is why answer is returned instead of subject.
        Observable<ContentUrl> answer = subject.replay().autoConnect(0);

        ContentApi.getServices(true).getUrl(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                deviceId,
                contentId,
                deviceType
        ).enqueue(new ServiceCallback<>(subject, DownloadContentResponsePayload.class));
        return answer;
    }

    @Override
    public Observable<Boolean> setPushToken(String token, String deviceType) {
        PublishSubject<Boolean> subject = PublishSubject.create();

        // PushTokenPayload takes the device type before the token, the reverse of this method's
        // parameter order.
        ContentApi.getServices(true).setPushToken(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new PushTokenPayload(deviceType, token)
        ).enqueue(new ServiceCallback<>(subject, PushTokenResponsePayload.class));
        return subject;
    }

    @Override
    public Observable<DrmPassword> setPublicKey(String deviceId, String encryptedKey, String encryptedIv) {
        PublishSubject<DrmPassword> subject = PublishSubject.create();
        // The same replay set-up as in getUrl, for the same reason.
        Observable<DrmPassword> answer = subject.replay().autoConnect(0);

        // PublicKeyPayload takes the IV before the encrypted key, the reverse of this method's
        // parameter order; keep that order when editing.
        ContentApi.getServices(true).setPublicKey(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new PublicKeyPayload(deviceId, encryptedIv, encryptedKey)
        ).enqueue(new ServiceCallback<>(subject, PublicKeyResponsePayload.class));
        return answer;
    }

    @Override
    public Observable<String> refreshToken(String jwt) {
        PublishSubject<String> subject = PublishSubject.create();

        // The JWT is sent with a "Bearer " prefix added here, so callers pass it without one.
        ContentApi.getServices(false).refreshToken(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                "Bearer " + jwt
        ).enqueue(new ServiceCallback<>(subject, RefreshTokenResponsePayload.class));
        return subject;
    }

    @Override
    public Observable<Boolean> expireRefreshToken(String jwt) {
        PublishSubject<Boolean> subject = PublishSubject.create();

        // LogoutServiceCallback is used instead of ServiceCallback, so an expired-refresh-token
        // error is emitted as true instead of calling ContextInfo.onRefreshTokenExpired.
        ContentApi.getServices(false).expireRefreshToken(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                "Bearer " + jwt
        ).enqueue(new LogoutServiceCallback<>(subject, ExpireRefreshTokenResponsePayload.class));
        return subject;
    }
}

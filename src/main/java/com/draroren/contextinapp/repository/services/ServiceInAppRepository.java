/*
 * Implements InAppRepository with one remote call per method through InAppApi.getServices(). Every
 * call first sends the app identifier, device and language read from the ContextInfo singleton,
 * then either a payload object or plain strings. Each method creates a fresh PublishSubject and
 * passes it, with a response payload class, to a ServiceCallback given to enqueue. The subject is
 * then returned at once, and results reach subscribers only through that callback. A
 * PublishSubject does not replay earlier items, so callers should subscribe to the returned
 * Observable before the reply arrives.
 */
package com.draroren.contextinapp.repository.services;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.repository.services.ServiceCallback;
import com.draroren.contextinapp.api.InAppApi;
import com.draroren.contextinapp.model.RestoreCheck;
import com.draroren.contextinapp.model.SubscriptionCheck;
import com.draroren.contextinapp.model.TransactionCheck;
import com.draroren.contextinapp.repository.InAppRepository;
import com.draroren.contextinapp.repository.payload.CancelSubscriptionPayload;
import com.draroren.contextinapp.repository.payload.ExternalAuthURLResponsePayload;
import com.draroren.contextinapp.repository.payload.RequestPinCodeForRestorePayload;
import com.draroren.contextinapp.repository.payload.RequestPinCodeForRestoreResponsePayload;
import com.draroren.contextinapp.repository.payload.RequestPinCodeForSubscriptionPayload;
import com.draroren.contextinapp.repository.payload.RequestPinCodeForSubscriptionResponsePayload;
import com.draroren.contextinapp.repository.payload.RestorePayload;
import com.draroren.contextinapp.repository.payload.RestoreResponsePayload;
import com.draroren.contextinapp.repository.payload.SubscriptionCancelResponsePayload;
import com.draroren.contextinapp.repository.payload.SubscriptionPayload;
import com.draroren.contextinapp.repository.payload.SubscriptionResponsePayload;
import com.draroren.contextinapp.repository.payload.SubscriptionStorePayload;
import com.draroren.contextinapp.repository.payload.TransactionPayload;
import com.draroren.contextinapp.repository.payload.TransactionResponsePayload;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ServiceInAppRepository implements InAppRepository
{
    @Override
    public Observable<BaseUser> subscribeOnPlayStore(String msisdn, String operatorCode, String productCode, String receipt, String service, String token, String sessionId)
    {
        // The same subject serves as the callback's sink and as the caller's Observable.
        PublishSubject<BaseUser> baseUserPublishSubject = PublishSubject.create();
        // The msisdn and operator code go as separate arguments, and the remaining values are
        // wrapped in a SubscriptionStorePayload. The reply is decoded by
        // SubscriptionResponsePayload into a BaseUser, or null if building the user fails.
        InAppApi.getServices().subscribeOnPlayStore(ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                msisdn,
                operatorCode,
                new SubscriptionStorePayload(productCode, receipt, service, token, sessionId)).enqueue(new ServiceCallback<>(baseUserPublishSubject, SubscriptionResponsePayload.class));
        return baseUserPublishSubject;
    }

    @Override
    public Observable<Boolean> cancelSubscription(String subscriptionId, String token) {
        PublishSubject publishSubject = PublishSubject.create();
        // This overload wraps the id and token in a CancelSubscriptionPayload. Both overloads
        // decode the reply as SubscriptionCancelResponsePayload.
        InAppApi.getServices().cancelSubscription(ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new CancelSubscriptionPayload(subscriptionId, token)).enqueue(new ServiceCallback<>(publishSubject, SubscriptionCancelResponsePayload.class));
        return publishSubject;
    }

    @Override
    public Observable<Boolean> cancelSubscription(String subscriptionId) {
        PublishSubject publishSubject = PublishSubject.create();
        // Without a token, the subscription id goes as a bare argument to a separate service
        // overload instead of inside a payload.
        InAppApi.getServices().cancelSubscription(ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                subscriptionId)
                .enqueue(new ServiceCallback<>(publishSubject, SubscriptionCancelResponsePayload.class));
        return publishSubject;
    }

    @Override
    public Observable<TransactionCheck> checkTransaction(String transactionId) {
        PublishSubject publishSubject = PublishSubject.create();
        // The transaction id is wrapped in a TransactionPayload, and TransactionResponsePayload
        // decodes the reply for the TransactionCheck stream.
        InAppApi.getServices().checkTransaction(ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new TransactionPayload(transactionId)).enqueue(new ServiceCallback<>(publishSubject, TransactionResponsePayload.class));
        return publishSubject;
    }

    @Override
    public Observable<RestoreCheck> sendPinCodeForRestore(String msisdn, String service) {
        PublishSubject publishSubject = PublishSubject.create();
        // The msisdn and service go in a RequestPinCodeForRestorePayload, and
        // RequestPinCodeForRestoreResponsePayload decodes the reply into the RestoreCheck stream.
        InAppApi.getServices().requestPinCodeForRestore(ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new RequestPinCodeForRestorePayload(msisdn, service)).enqueue(new ServiceCallback<>(publishSubject, RequestPinCodeForRestoreResponsePayload.class));
        return publishSubject;
    }

    @Override
    public Observable<SubscriptionCheck> sendPinCodeForSubscription(String msisdn, String productCode, String service)
    {
        PublishSubject publishSubject = PublishSubject.create();
        // Same shape as the restore pin request, with the product code added to the payload and a
        // SubscriptionCheck decoded from the reply.
        InAppApi.getServices().requestPinCodeForSubscription(ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new RequestPinCodeForSubscriptionPayload(msisdn, productCode, service)).enqueue(new ServiceCallback<>(publishSubject, RequestPinCodeForSubscriptionResponsePayload.class));
        return publishSubject;
    }

    @Override
    public Observable<BaseUser> restore(String token, String msisdn, String pincode, String service) {
        PublishSubject publishSubject = PublishSubject.create();
        // The values are placed in RestorePayload's constructor order rather than this method's
        // parameter order. RestoreResponsePayload's toObject yields a BaseUser, or null if
        // building it fails.
        InAppApi.getServices().restore(ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new RestorePayload(msisdn, pincode, token, service)).enqueue(new ServiceCallback<>(publishSubject, RestoreResponsePayload.class));
        return publishSubject;
    }

    @Override
    public Observable<BaseUser> subscribe(String pincode, String msisdn, String token, String productCode) {
        PublishSubject stringPublishSubject = PublishSubject.create();
        // SubscriptionPayload receives productCode, msisdn, token and pincode in that order. The
        // reply reuses SubscriptionResponsePayload, just as subscribeOnPlayStore does.
        InAppApi.getServices().subscribe(ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new SubscriptionPayload(productCode, msisdn, token, pincode))
                .enqueue(new ServiceCallback<>(stringPublishSubject, SubscriptionResponsePayload.class));
        return stringPublishSubject;
    }

    @Override
    public Observable<String> requestExternalAuthURL(String msisdn, String token, String operatorCode) {
        PublishSubject<String> stringPublishSubject = PublishSubject.create();
        // Unlike the other calls, every value goes as a separate argument with no payload object,
        // and the operator code comes before the msisdn and token. ExternalAuthURLResponsePayload
        // decodes the reply into a String.
        InAppApi.getServices().requestExternalAuthURL(ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                operatorCode,
                msisdn, token)
                .enqueue(new ServiceCallback<>(stringPublishSubject, ExternalAuthURLResponsePayload.class));
        return stringPublishSubject;
    }
}

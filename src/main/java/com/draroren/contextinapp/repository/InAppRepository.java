/*
 * Declares the in-app purchase operations as asynchronous calls, each returning an rx Observable.
 * They cover store receipt subscription, cancellation with or without a token, transaction checks,
 * pin code requests, pin-based restore and subscribe, and fetching an external auth URL.
 * Operations that produce a session emit a BaseUser.
 */
package com.draroren.contextinapp.repository;

import com.draroren.content.base.base.BaseUser;
import com.draroren.contextinapp.model.RestoreCheck;
import com.draroren.contextinapp.model.SubscriptionCheck;
import com.draroren.contextinapp.model.TransactionCheck;

import rx.Observable;

public interface InAppRepository
{
    Observable<BaseUser> subscribeOnPlayStore(String msisdn, String operatorCode, String productCode, String receipt, String service, String token, String sessionId);
    Observable<Boolean> cancelSubscription(String subscriptionId, String token);
    Observable<Boolean> cancelSubscription(String subscriptionId);
    Observable<TransactionCheck> checkTransaction(String transactionId);
    Observable<RestoreCheck> sendPinCodeForRestore(String msisdn, String service);
    Observable<SubscriptionCheck> sendPinCodeForSubscription(String msisdn, String productCode, String service);
    Observable<BaseUser> restore(String token, String msisdn, String pincode, String service);
    Observable<BaseUser> subscribe(String token, String msisdn, String service, String productCode);
    Observable<String> requestExternalAuthURL(String msisdn, String service, String productCode);
}

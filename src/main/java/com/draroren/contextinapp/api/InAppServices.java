/*
 * Store purchases go through subscribeOnPlayStore, with the user's token in the path and the
 * operator code as a query parameter. The operator flow uses the token-free calls, which send
 * their data in a JSON body, and requestExternalAuthURL, which passes everything as query
 * parameters. Each method returns an unstarted Retrofit Call, so nothing is sent until the caller
 * executes or enqueues it.
 */
package com.draroren.contextinapp.api;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for store purchases and the mobile operator's billing. Every path starts with
 * {app}/{device}/{lang}; the calls made for the logged user carry its token in the path, where
 * TokenAuthenticator can replace it on refresh.
 */
public interface InAppServices {

    /**
     * Registers a Google Play purchase (product code, purchase token, order id) for the user.
     */
    @POST("{app}/{device}/{lang}/users/{token}/subscription/store")
    Call<SubscriptionResponsePayload> subscribeOnPlayStore(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Path("token") String token, @Query("operator") String operatorCode, @Body SubscriptionStorePayload body);

    /**
     * Overload of the token variant below: this one names the subscription in the body and has no
     * path token, so TokenAuthenticator has nothing to replace.
     */
    @POST("{app}/{device}/{lang}/subscription/cancel")
    Call<SubscriptionCancelResponsePayload> cancelSubscription(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Body CancelSubscriptionPayload body);

    /**
     * Cancels the user's operator subscription.
     */
    @POST("{app}/{device}/{lang}/users/{token}/subscription/cancel")
    Call<SubscriptionCancelResponsePayload> cancelSubscription(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Path("token") String token);

    /**
     * Sends TransactionPayload and returns TransactionResponsePayload. The path carries no user
     * token, so the body alone says which transaction is meant.
     */
    @POST("{app}/{device}/{lang}/subscription/transaction/check")
    Call<TransactionResponsePayload> checkTransaction(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Body TransactionPayload body);

    /**
     * Takes no path token; whatever identifies the account travels in
     * RequestPinCodeForRestorePayload.
     */
    @POST("{app}/{device}/{lang}/subscription/restore/pincode")
    Call<RequestPinCodeForRestoreResponsePayload> requestPinCodeForRestore(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Body RequestPinCodeForRestorePayload body);

    /**
     * Same shape as the restore PIN call, but for a new subscription; its answer is
     * RequestPinCodeForSubscriptionResponsePayload.
     */
    @POST("{app}/{device}/{lang}/subscription/pincode")
    Call<RequestPinCodeForSubscriptionResponsePayload> requestPinCodeForSubscription(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Body RequestPinCodeForSubscriptionPayload body);

    /**
     * Completes a restore from RestorePayload. It has no path token, so only the body says whose
     * plan is restored.
     */
    @POST("{app}/{device}/{lang}/subscription/restore")
    Call<RestoreResponsePayload> restore(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Body RestorePayload body);

    /**
     * Operator subscription from SubscriptionPayload. It answers with the same
     * SubscriptionResponsePayload type as subscribeOnPlayStore, so callers can handle both results
     * alike.
     */
    @POST("{app}/{device}/{lang}/subscription/subscribe")
    Call<SubscriptionResponsePayload> subscribe(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Body SubscriptionPayload body);

    /**
     * The operator's subscription page for a phone number and product; the operator returns to
     * redirectUrl when done.
     */
    @GET("{app}/{device}/{lang}/subscription/external/url")
    Call<ExternalAuthURLResponsePayload> requestExternalAuthURL(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Query("redirect") String redirectUrl, @Query("msisdn") String msisdn, @Query("code") String code);
}

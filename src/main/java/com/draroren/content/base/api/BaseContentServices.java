/*
 * Declares the Retrofit endpoints for the content backend: expiring and renewing tokens, looking
 * up a content download URL, requesting a certificate, and registering a public key and a push
 * token. Every path begins with the same {app}/{device}/{lang} placeholders, which are filled from
 * the first three arguments, so callers must pass them in that order. Each method returns an
 * unexecuted Retrofit Call that the caller runs or enqueues. The implementation is generated by
 * the Retrofit instance that ContentApi builds.
 */
package com.draroren.content.base.api;

import com.draroren.content.base.repository.payload.CertificateResponsePayload;
import com.draroren.content.base.repository.payload.DownloadContentResponsePayload;
import com.draroren.content.base.repository.payload.ExpireRefreshTokenResponsePayload;
import com.draroren.content.base.repository.payload.PublicKeyPayload;
import com.draroren.content.base.repository.payload.PublicKeyResponsePayload;
import com.draroren.content.base.repository.payload.PushTokenPayload;
import com.draroren.content.base.repository.payload.PushTokenResponsePayload;
import com.draroren.content.base.repository.payload.RefreshTokenResponsePayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Parameter names differ from the placeholders they fill: client goes into {app} and store goes
 * into {device}. In getUrl the query parameter "device" is a separate value from the {device} path
 * segment. Authorization header strings are sent exactly as given, so any scheme prefix must
 * already be part of the argument. Int path values such as contentId and taskReferenceId are
 * written into the URL as decimal text.
 */
public interface BaseContentServices {

    /**
     * Expires the current refresh token
     */
    @DELETE("{app}/{device}/{lang}/users/refreshtokens")
    Call<ExpireRefreshTokenResponsePayload> expireRefreshToken(@Path("app") String client,
                                                               @Path("device") String store,
                                                               @Path("lang") String lang,
                                                               @Header("Authorization") String authToken);

    /**
     * Generate new Auth token
     */
    @POST("{app}/{device}/{lang}/users/tokens")
    Call<RefreshTokenResponsePayload> refreshToken(@Path("app") String client,
                                                   @Path("device") String store,
                                                   @Path("lang") String lang,
                                                   @Header("Authorization") String refreshToken);

    /**
     * Get the download URL of a content item
     */
    @GET("{app}/{device}/{lang}/users/{token}/content/{contentId}/download")
    Call<DownloadContentResponsePayload> getUrl(@Path("app") String client,
                                                @Path("device") String store,
                                                @Path("lang") String lang,
                                                @Path("token") String userToken,
                                                @Path("contentId") int contentId,
                                                @Query("device") String device);

    /**
     * Request user certificate
     */
    @GET("{app}/{device}/{lang}/{token}/contents/{taskReferenceId}/certificate")
    Call<CertificateResponsePayload> sendCertificate(@Path("app") String client,
                                                     @Path("device") String store,
                                                     @Path("lang") String lang,
                                                     @Path("token") String userToken,
                                                     @Path("taskReferenceId") int taskReferenceId);

    /**
     * Sets user's public key to server
     */
    @POST("{app}/{device}/{lang}/users/publickey/set")
    Call<PublicKeyResponsePayload> setPublicKey(@Path("app") String clientId,
                                                @Path("device") String storeId,
                                                @Path("lang") String languageId,
                                                @Body PublicKeyPayload publicKeyPayload);

    /**
     * Posts the push token payload, serialized by the Gson converter, to the push token endpoint.
     * Like setPublicKey, it takes no Authorization argument, so any auth header comes only from
     * the client's interceptor when JWT is on.
     */
    @POST("{app}/{device}/{lang}/users/pushtoken/set")
    Call<PushTokenResponsePayload> setPushToken(@Path("app") String clientId,
                                                @Path("device") String storeId,
                                                @Path("lang") String languageId,
                                                @Body PushTokenPayload token);

}

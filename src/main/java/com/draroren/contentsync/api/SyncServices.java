package com.draroren.contentsync.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit service for the sync. The body is the JSON text of the SyncPayloadInterface, sent as
 * application/json; the answer comes back as text, so the caller parses it with the payload class
 * its SyncManager names (ServiceCallback reads a String body that way).
 */
public interface SyncServices {

    @Headers("Content-Type: application/json")
    @POST("{app}/{device}/{lang}/users/{token}/sync")
    Call<String> sync(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Path("token") String token, @Body String body);

}

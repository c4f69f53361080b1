package com.draroren.contexteventlogger.api;

import com.draroren.contexteventlogger.repository.payload.EventsLoggerPayload;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit service of the event log. Each event in the body carries its own user token, so the
 * path has none; any 2xx answer means the whole batch was taken.
 */
public interface EventLoggerServices {

    @POST("{app}/{device}/{lang}/events/add")
    Call<ResponseBody> addEvent(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Body EventsLoggerPayload body);

}

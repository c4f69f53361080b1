/*
 * Builds the Retrofit interface for EventLoggerServices from settings held by the ContextInfo
 * singleton: the server URL, one timeout in seconds used for connect, read and write, the app's
 * debuggable flag and whether JWT headers are wanted. Each call reads these values again and
 * builds a new OkHttp client and Retrofit instance, so a setting changed in ContextInfo takes
 * effect on the next call only.
 */
package com.draroren.contexteventlogger.api;

import android.content.pm.ApplicationInfo;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draroren.content.base.ContextInfo;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class EventLoggerApi {

    private static Gson getGson() {
        // Field names become snake case on the wire, e.g. a field eventType is written and read as
        // event_type, unless a @SerializedName gives the name.
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }

    public static EventLoggerServices getServices() {
        // This is a static, process-wide default for HttpURLConnection instances created later;
        // OkHttp's own redirect handling is set on its builder.
        HttpURLConnection.setFollowRedirects(false);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .readTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .writeTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS);

        // Bit test on the application flags, so only debuggable builds log; BODY level prints the
        // full headers and bodies of each request and response.
        if ((ContextInfo.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logging);
        }

        if (ContextInfo.getInstance().getBaseManager().shouldUseJWTAuthentication()) {
            // A network interceptor runs for each request actually sent, so the extra header
            // reflects the base manager's state at send time, not at build time.
            httpClient.networkInterceptors().add(chain -> {
                Request.Builder requestBuilder = chain.request().newBuilder();
                ContextInfo.getInstance().getBaseManager().injectExtraHttpHeader(requestBuilder);
                return chain.proceed(requestBuilder.build());
            });
        }

        // Retrofit asks converter factories in order, so String and primitive bodies go to the
        // scalars converter as raw text and every other type falls through to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ContextInfo.getInstance().getServerURL())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(httpClient.build())
                .build();

        return retrofit.create(EventLoggerServices.class);
    }
}

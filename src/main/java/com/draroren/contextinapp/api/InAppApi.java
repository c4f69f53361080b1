/*
 * Builds the Retrofit interface for InAppServices from the server URL, timeout in seconds,
 * debuggable flag and JWT choice held in ContextInfo, making a new OkHttp client on every call.
 * When JWT is on, a network interceptor adds the base manager's extra header to each sent request
 * and a TokenAuthenticator is registered for 401 replies; both belong to that new client only.
 */
package com.draroren.contextinapp.api;

import android.content.pm.ApplicationInfo;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.api.TokenAuthenticator;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class InAppApi {

    private static Gson getGson() {
        // Maps Java field names to lower case with underscores, e.g. productCode becomes
        // product_code, unless @SerializedName overrides it.
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }

    public static InAppServices getServices() {
        // Changes a static default for all HttpURLConnection instances created afterwards in the
        // process.
        HttpURLConnection.setFollowRedirects(false);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .readTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .writeTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS);

        // Full-body logging of headers and payloads is added only when the app is built
        // debuggable.
        if ((ContextInfo.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logging);
        }

        if (ContextInfo.getInstance().getBaseManager().shouldUseJWTAuthentication()) {
            // The header is injected when each request is sent, so a token refreshed after the
            // client was built is still used.
            httpClient.networkInterceptors().add(chain -> {
                Request.Builder requestBuilder = chain.request().newBuilder();
                ContextInfo.getInstance().getBaseManager().injectExtraHttpHeader(requestBuilder);
                return chain.proceed(requestBuilder.build());
            });
            // OkHttp calls the authenticator when a response has status 401; the request it
            // returns is retried, and a null return gives up with the 401.
            httpClient.authenticator(new TokenAuthenticator());
        }

        // Scalars is tried first so String results stay raw text, with Gson handling everything
        // else.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ContextInfo.getInstance().getServerURL())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(httpClient.build())
                .build();

        return retrofit.create(InAppServices.class);
    }
}

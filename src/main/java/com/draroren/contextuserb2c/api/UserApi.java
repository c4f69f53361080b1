/*
 * Builds a Retrofit implementation of UserServices on a newly configured OkHttp client. The
 * timeout, debug flag, JWT settings and default base URL all come from the ContextInfo singleton.
 * Each call builds a new client and a new proxy and caches neither, so a setting changed in
 * ContextInfo takes effect on the next getServices call.
 */
package com.draroren.contextuserb2c.api;

import android.content.pm.ApplicationInfo;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.api.TokenAuthenticator;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class UserApi {

    /**
     * Uses the server URL that ContextInfo holds right now. Retrofit requires it to end with "/"
     * so that the relative paths in UserServices resolve under it.
     */
    public static UserServices getServices() {
        return getServices(ContextInfo.getInstance().getServerURL());
    }

    public static UserServices getServices(String serverURL) {
        // Disable automatic redirect following so redirect responses are returned to the caller
        HttpURLConnection.setFollowRedirects(false);

        // Timeouts
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .readTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .writeTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS);

        // Log all API communication if app is DEBUG type
        if ((ContextInfo.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // BODY level logs full headers and payloads. This is an application interceptor, so it
            // sees each request before the network interceptor below adds its extra header.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            clientBuilder.addInterceptor(logging);
        }

        // JW Token if needed
        if(ContextInfo.getInstance().getBaseManager().shouldUseJWTAuthentication()) {
            // Registered as a network interceptor, so the header is added to every actual network
            // attempt, including the retry sent after the authenticator answers.
            clientBuilder.networkInterceptors().add((Interceptor) chain -> {
                Request.Builder builder = chain.request().newBuilder();
                ContextInfo.getInstance().getBaseManager().injectExtraHttpHeader(builder);
                return chain.proceed(builder.build());
            });
            // OkHttp consults the authenticator when a response comes back 401, which lets it
            // supply a new request to retry or give up.
            clientBuilder.authenticator(new TokenAuthenticator());
        }

        // Scalars converter first, then GSON for JSON bodies
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverURL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(clientBuilder.build())
                .build();
        // Retrofit picks the first converter factory that accepts a type. Scalars therefore
        // handles String and primitive bodies, and Gson, which accepts any type, has to stay after
        // it.
        return retrofit.create(UserServices.class);
    }

    private static Gson getGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }
}

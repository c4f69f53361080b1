/*
 * Builds the OkHttp client and the Retrofit proxy for BaseContentServices from the ContextInfo
 * singleton: server URL, timeout, debug flag and whether JWT authentication is on. getServices
 * calls getClient, so each call yields a new client and service rather than a shared one. With JWT
 * on, a network interceptor adds headers from the base manager. When asked, TokenAuthenticator
 * also retries 401 responses with a renewed token.
 */
package com.draroren.content.base.api;

import android.content.pm.ApplicationInfo;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draroren.content.base.ContextInfo;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ContentApi {

    /**
     * Create HTTP client
     */
    public static OkHttpClient getClient(boolean addAuthenticator) {
        /* Do not follow redirects */
        HttpURLConnection.setFollowRedirects(false);
        // The one timeout value from ContextInfo is read as seconds and applied to connect, read
        // and write separately; a value of 30 gives each phase its own 30 second limit.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder().
                connectTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS).
                readTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS).
                writeTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS);

         /* Define the interceptor, add authentication headers */
        Interceptor interceptor = null;
        // BODY level logs request and response lines, headers and full bodies, and it is attached
        // only when the app is built debuggable.
        if((ContextInfo.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logging);
        }

        if (ContextInfo.getInstance().getBaseManager().shouldUseJWTAuthentication()) {
            interceptor = chain -> {
                Request.Builder builder = chain.request().newBuilder();
                ContextInfo.getInstance().getBaseManager().injectExtraHttpHeader(builder);
                return chain.proceed(builder.build());
            };

            // As a network interceptor it runs for every request that reaches the network,
            // including a retry built by TokenAuthenticator, so the headers reflect the base
            // manager's state at send time.
            httpClient.networkInterceptors().add(interceptor);

            // The authenticator is installed only when both JWT authentication and the
            // addAuthenticator flag are on.
            if(addAuthenticator) {
                httpClient.authenticator(new TokenAuthenticator());
            }

        }

        return httpClient.build();
    }

    /**
     * Get services
     */
    public static BaseContentServices getServices(boolean addAuthenticator) {

        // Retrofit uses the first converter factory that accepts a type, so String bodies and
        // responses go through scalars and everything else goes through Gson.
        return new Retrofit.Builder()
                .baseUrl(ContextInfo.getInstance().getServerURL())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(getClient(addAuthenticator)).build().create(BaseContentServices.class);
    }

    /**
     * Creates and returns a new {@link Gson} instance using lower case with underscores field naming
     * @return new instance of {@link Gson}
     */
    private static Gson getGson() {
        // LOWER_CASE_WITH_UNDERSCORES maps a field named refreshToken to the JSON key
        // refresh_token in both directions.
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }
}

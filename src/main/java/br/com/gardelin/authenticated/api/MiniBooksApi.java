/*
 * Builds, on every call, a Retrofit implementation of MiniBooksServices whose timeouts, base URL
 * and auth behaviour come from the ContextInfo singleton. Debuggable builds log full request and
 * response bodies. When JWT authentication is on, every network request gets extra headers, and
 * OkHttp consults the TokenAuthenticator when a response asks for authentication.
 */
package br.com.gardelin.authenticated.api;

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

public class MiniBooksApi {

    public static MiniBooksServices getServices() {

        // This switch is process-wide and applies to java.net.HttpURLConnection; OkHttp has its
        // own redirect settings and does not read it.
        HttpURLConnection.setFollowRedirects(false);

        // The same server timeout, in seconds, applies separately to connecting, reading and
        // writing.
        OkHttpClient.Builder okHttpClientBuilder =
                new OkHttpClient.Builder()
                        .connectTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                        .readTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                        .writeTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS);

        // Tests the FLAG_DEBUGGABLE bit in the application flags; a non-zero result means a
        // debuggable build.
        boolean isDebug = (0 != (ContextInfo.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if (isDebug) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClientBuilder.addInterceptor(loggingInterceptor);
        }


        if (ContextInfo.getInstance().getBaseManager().shouldUseJWTAuthentication()) {

            // As a network interceptor it runs on each actual network request, including
            // follow-ups such as redirects, so the injected headers are present on every hop.
            okHttpClientBuilder.networkInterceptors().add(chain -> {
                Request.Builder builder = chain.request().newBuilder();
                ContextInfo.getInstance().getBaseManager().injectExtraHttpHeader(builder);
                okhttp3.Response response = chain.proceed(builder.build());
                return response;
            });
            okHttpClientBuilder.authenticator(new TokenAuthenticator());
        }

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ContextInfo.getInstance().getServerURL())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(okHttpClient);

        return builder.build().create(MiniBooksServices.class);
    }

    /**
     * Maps Java field names to snake_case JSON keys, so a field userName reads and writes
     * user_name.
     */
    private static Gson getGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }
}

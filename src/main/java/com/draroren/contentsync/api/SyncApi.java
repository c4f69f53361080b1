package com.draroren.contentsync.api;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.api.ContentApi;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the sync service on the content client (timeouts, debug logging, JWT headers and the
 * token authenticator). Only the scalars converter is needed: body and answer are JSON text.
 */
public class SyncApi {

    public static SyncServices getServices() {
        return new Retrofit.Builder()
                .baseUrl(ContextInfo.getInstance().getServerURL())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(ContentApi.getClient(true))
                .build()
                .create(SyncServices.class);
    }
}

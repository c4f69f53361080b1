package com.draroren.contentsync.repository.services;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServiceCallback;
import com.draroren.contentsync.api.SyncApi;
import com.draroren.contentsync.repository.payload.SyncPayloadInterface;

import retrofit2.Call;
import retrofit2.Response;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Sends the sync payload and parses the answer with the given payload class. Like the other
 * service repositories it returns a PublishSubject, which replays nothing.
 */
public class ServiceSyncRepository {

    /**
     * The user's token, id, refresh token and refresh expiration are handed to the payload's
     * toObject as its params, in this order; the token also goes in the path. The answer is parsed
     * with the user's token as it is then: TokenAuthenticator may have refreshed the one sent.
     */
    public <T> Observable<T> sync(String token, String id, String refreshToken, String refreshExpiration,
                                  SyncPayloadInterface payload, Class<? extends BaseResponsePayload> parser) {
        PublishSubject<T> subject = PublishSubject.create();
        SyncApi.getServices().sync(ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(),
                token, payload.toJson())
                .enqueue(new ServiceCallback<String, T, BaseResponsePayload>(subject, (Class<BaseResponsePayload>) parser,
                        token, id, refreshToken, refreshExpiration) {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        BaseUser user = ContextInfo.getInstance().getUserManager().getUser();
                        if (user != null) getParams()[0] = user.getToken();
                        super.onResponse(call, response);
                    }
                });
        return subject;
    }
}

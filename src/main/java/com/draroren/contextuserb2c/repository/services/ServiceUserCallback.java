package com.draroren.contextuserb2c.repository.services;

import com.google.gson.Gson;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServiceCallback;
import com.draroren.content.base.repository.services.ServicesErrorException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * ServiceCallback for the login and registration calls: every service error, USER_NOT_FOUND
 * included, goes to the caller's subject, which shows it on the form, instead of logging the
 * current (guest) user out. Network failures are handled as in ServiceCallback.
 */
public class ServiceUserCallback<T, TT, TTT extends BaseResponsePayload> extends ServiceCallback<T, TT, TTT> {

    public ServiceUserCallback(rx.subjects.PublishSubject<TT> subject, Class<TTT> converterClass, String... params) {
        super(subject, converterClass, params);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            BaseResponsePayload<TT> payload;
            if (response.body() instanceof String) {
                payload = new Gson().fromJson((String) response.body(), getConverterClass());
            } else if (response.body() != null) {
                payload = (BaseResponsePayload<TT>) response.body();
            } else {
                payload = new Gson().fromJson(response.errorBody().string(), getConverterClass());
            }
            getSubject().onNext(payload.toObject(getParams()));
            getSubject().onCompleted();
        } catch (ServicesErrorException e) {
            getSubject().onError(e);
        } catch (Exception e) {
            e.printStackTrace();
            getSubject().onError(e);
        }
    }
}

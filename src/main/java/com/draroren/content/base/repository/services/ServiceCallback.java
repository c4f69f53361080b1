/*
 * Generic Retrofit callback that turns a reply into one value of type TT on a PublishSubject. It
 * takes the payload from a String body, a typed body or the error body, emits what toObject
 * returns, and completes. Errors for a missing user or an expired refresh token go to ContextInfo;
 * other payload errors go to onError.
 */
package com.draroren.content.base.repository.services;

import android.accounts.NetworkErrorException;

import com.google.gson.Gson;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.payload.BaseResponsePayload;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.subjects.PublishSubject;

/**
 * T is the Retrofit body type, TT is the emitted value, and TTT is the payload class Gson uses for
 * String and error bodies.
 */
public class ServiceCallback<T, TT, TTT extends BaseResponsePayload> implements Callback<T> {
    private PublishSubject<TT> subject;
    private String[] params;
    private Class<TTT> converterClass;

    public ServiceCallback(PublishSubject<TT> subject, Class<TTT> converterClass, String... params) {
        this.subject = subject;
        this.params = params;
        this.converterClass = converterClass;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response.body() instanceof String) {
                BaseResponsePayload<TT> payload = new Gson().fromJson((String) response.body(), converterClass);
                subject.onNext(payload.toObject(params));
            } else if (response.body() != null) {
                // The unchecked cast assumes Retrofit's converter already produced the payload. A
                // mismatched type throws ClassCastException, which is caught below and sent to
                // onError.
                subject.onNext(((BaseResponsePayload<TT>) response.body()).toObject(params));
            } else {
                // Retrofit leaves body null for a non-2xx status, so the payload is parsed from
                // the error JSON.
                BaseResponsePayload<TT> payload = new Gson().fromJson(response.errorBody().string(), converterClass);
                subject.onNext(payload.toObject(params));
            }

            subject.onCompleted();
        } catch (ServicesErrorException e) {
            if (e.getErrorDetail().equals(SERVICES_ERROR.USER_NOT_FOUND)) {
                ContextInfo.getInstance().onLogout(true);
            } else if (e.getErrorDetail().equals(SERVICES_ERROR.USER_REFRESH_TOKEN_EXPIRED)) {
                ContextInfo.getInstance().onRefreshTokenExpired();
            } else {
                subject.onError(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t == null) {
            subject.onError(null);
        } else if (t instanceof UnknownHostException
                || t instanceof ConnectException
                || t instanceof SocketTimeoutException) {
            // Only these three network exceptions are reported as NetworkErrorException; any other
            // throwable is not passed on to subscribers.
            subject.onError(new NetworkErrorException());
        } else {
            subject.onError(null);
        }
    }

    public PublishSubject<TT> getSubject() {
        return subject;
    }

    public Class<TTT> getConverterClass() {
        return converterClass;
    }

    public String[] getParams() {
        return params;
    }
}

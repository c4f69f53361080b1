/*
 * Retrofit callback for the refresh-token expiration call that turns its reply into one Boolean on
 * a PublishSubject. onResponse takes the payload from a String body (parsed by Gson into
 * converterClass), from a typed body, or from the error body. It emits what toObject returns with
 * the stored params, then completes. A ServicesErrorException is handled by its detail: a missing
 * user triggers a logout, an expired refresh token yields true, and any other detail goes to
 * onError; onFailure reports transport failures.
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

public class LogoutServiceCallback<T, TTT extends BaseResponsePayload> implements Callback<T> {
    private PublishSubject<Boolean> subject;
    private String[] params;
    /**
     * The Gson target type for String and error bodies; the typed-body branch does not use it.
     */
    private Class<TTT> converterClass;

    /**
     * params is passed unchanged to toObject. With no trailing arguments it is an empty array,
     * which is how ServiceBaseRepository builds it.
     */
    public LogoutServiceCallback(PublishSubject<Boolean> subject, Class<TTT> converterClass, String... params) {
        this.subject = subject;
        this.params = params;
        this.converterClass = converterClass;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response.body() instanceof String) {
                BaseResponsePayload<Boolean> payload = new Gson().fromJson((String) response.body(), converterClass);
                subject.onNext(payload.toObject(params));
            } else if (response.body() != null) {
                // A non-String body is assumed to already be the payload. If it is not a
                // BaseResponsePayload, the cast throws ClassCastException, which the generic catch
                // below sends to onError.
                subject.onNext(((BaseResponsePayload<Boolean>) response.body()).toObject(params));
            } else {
                // Retrofit leaves body null for a non-2xx status, so the payload is parsed from
                // the error JSON instead.
                BaseResponsePayload<Boolean> payload = new Gson().fromJson(response.errorBody().string(), converterClass);
                subject.onNext(payload.toObject(params));
            }

            // This is reached only when toObject returned a value. Any throw above skips it and is
            // handled by the catches below.
            subject.onCompleted();
        } catch (ServicesErrorException e) {
            if (e.getErrorDetail().equals(SERVICES_ERROR.USER_NOT_FOUND)) {
                ContextInfo.getInstance().onLogout(true);
            } else if (e.getErrorDetail().equals(SERVICES_ERROR.USER_REFRESH_TOKEN_EXPIRED)) {
                // An already expired refresh token counts as a successful expiration
                subject.onNext(true);
                subject.onCompleted();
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
        // Only unknown hosts, refused connections and timeouts become NetworkErrorException; every
        // other failure reaches subscribers with its original throwable.
        if (t == null) {
            subject.onError(null);
        } else if (t instanceof UnknownHostException
                || t instanceof ConnectException
                || t instanceof SocketTimeoutException) {
            subject.onError(new NetworkErrorException());
        } else {
            subject.onError(t);
        }
    }

    public PublishSubject<Boolean> getSubject() {
        return subject;
    }

    public Class<TTT> getConverterClass() {
        return converterClass;
    }

    public String[] getParams() {
        return params;
    }
}

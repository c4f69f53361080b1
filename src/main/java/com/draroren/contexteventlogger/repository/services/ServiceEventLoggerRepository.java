/*
 * Posts a whole list of events in one request and turns the Retrofit callback into an Rx
 * Observable of one value. The path takes the app identifier, device and language from ContextInfo
 * at call time. The body wraps the list in a single EventsLoggerPayload.
 */
package com.draroren.contexteventlogger.repository.services;

import com.draroren.content.base.ContextInfo;
import com.draroren.contexteventlogger.api.EventLoggerApi;
import com.draroren.contexteventlogger.model.Event;
import com.draroren.contexteventlogger.repository.payload.EventsLoggerPayload;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Sends a batch of events. The subject emits true when the server answers with a 2xx status;
 * any other answer, or no answer, is an error, so the caller keeps the events.
 */
public class ServiceEventLoggerRepository {

    public Observable<Boolean> addEvent(List<Event> events) {
        // A PublishSubject replays nothing, so subscribe right after this returns: an answer that
        // arrives before the subscription is lost.
        PublishSubject<Boolean> subject = PublishSubject.create();
        EventLoggerApi.getServices().addEvent(ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(),
                new EventsLoggerPayload(events))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            subject.onNext(true);
                            subject.onCompleted();
                        } else {
                            // The status becomes the error message, so a 503 answer yields an
                            // IOException saying "HTTP 503".
                            subject.onError(new IOException("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network failures and errors reading the answer reach the subscriber
                        // unchanged.
                        subject.onError(t);
                    }
                });
        return subject;
    }
}

/*
 * Default step that plays the pop animation at the default duration on the given views, does
 * nothing at start, and reports completion asynchronously.
 */
package br.com.gardelin.authenticated.animation;

import android.os.Handler;
import android.view.View;

import rx.Observable;
import rx.subjects.PublishSubject;

public class AnimateContentBase implements AnimateContent {
    private final View[] views;

    public AnimateContentBase(View... views) {
        this.views = views;
    }

    @Override
    public int getAnimation() {
        return DEFAULT_ANIMATION;
    }

    @Override
    public int getDuration() {
        return DEFAULT_DURATION;
    }

    @Override
    public void onAnimationStart() {

    }

    @Override
    public View[] getViews() {
        return views;
    }

    @Override
    public Observable<Boolean> onAnimationFinished() {
        // The event is posted through a Handler instead of being emitted at once, because a
        // PublishSubject drops values sent before anyone subscribes; the caller subscribes first
        // and then receives the value. new Handler() binds to the calling thread's Looper, so this
        // must run on a thread that has one.
        PublishSubject<Boolean> finishedEvent = PublishSubject.create();

        Handler handler = new Handler();
        handler.post(() -> {
            finishedEvent.onNext(true);
            finishedEvent.onCompleted();
        });

        return finishedEvent;
    }
}

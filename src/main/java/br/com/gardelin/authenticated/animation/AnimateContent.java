/*
 * Describes one step run by AnimationManager: the views to animate, the animation resource and
 * duration, a start hook, and a completion signal.
 */
package br.com.gardelin.authenticated.animation;

import android.view.View;

import br.com.gardelin.R;

import rx.Observable;

public interface AnimateContent {

    static final int DEFAULT_ANIMATION = R.anim.pop;
    /**
     * In milliseconds, the unit Animation.setDuration uses.
     */
    static final int DEFAULT_DURATION = 200;

    /**
     * A value of zero or less makes AnimationManager skip the animation and wait only on
     * onAnimationFinished.
     */
    int getAnimation();

    int getDuration();

    void onAnimationStart();

    View[] getViews();

    Observable<Boolean> onAnimationFinished();
}

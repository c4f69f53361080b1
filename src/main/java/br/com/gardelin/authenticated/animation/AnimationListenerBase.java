/*
 * Adapter for Animation.AnimationListener with empty start and repeat callbacks, so subclasses
 * implement only onAnimationEnd.
 */
package br.com.gardelin.authenticated.animation;

import android.view.animation.Animation;

public abstract class AnimationListenerBase implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public abstract void onAnimationEnd(Animation animation);

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Runs AnimateContent steps one after another and signals a subject once the list is used up. For
 * each head step it loads the animation from its resource id and starts it on every view. When the
 * first view's animation ends, it waits for the step's onAnimationFinished, removes the step and
 * recurses on the rest. The list is consumed as it goes, so it must be mutable and not changed by
 * anyone else while this runs.
 */
package br.com.gardelin.authenticated.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class AnimationManager {
    private final Context context;

    public AnimationManager(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list completes at once with a single true, without creating a subject.
     */
    public Observable<Boolean> startAnimation(List<AnimateContent> animationList) {
        if (animationList == null || animationList.isEmpty()) {
            return Observable.just(true);
        }
        PublishSubject<Boolean> event = PublishSubject.create();

        startAnimation(animationList, event);
        return event;
    }

    /**
     * Wraps the single step in a mutable list, since the recursive overload removes steps as they
     * finish.
     */
    public Observable<Boolean> startAnimation(AnimateContent animated) {
        List<AnimateContent> animationList = new ArrayList<>();
        animationList.add(animated);
        return startAnimation(animationList);
    }

    public void startAnimation(List<AnimateContent> animationList,
                               PublishSubject<Boolean> event) {

        if (animationList == null || animationList.isEmpty()) {
            event.onNext(true);
            event.onCompleted();
            return;
        }

        // A step without an animation resource only waits for its own finished signal before the
        // chain moves on.
        if (animationList.get(0).getAnimation() <= 0) {
            animationList.get(0).onAnimationFinished()
                            .subscribe(onAnimationFinished -> {
                                animationList.remove(animationList.get(0));
                                startAnimation(animationList, event);
                            });
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(context, animationList.get(0).getAnimation());
        animation.setDuration(animationList.get(0).getDuration());
        // Keeps each view in the animation's end state instead of snapping back when it finishes.
        animation.setFillAfter(true);
        // The listener is attached only to the first view's animation, so that view's end is what
        // advances the chain.
        animation.setAnimationListener(new AnimationListenerBase() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationList.get(0).onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The step is removed only after its own finished observable emits, so any work it
                // does on finishing completes before the next step starts.
                animationList.get(0).onAnimationFinished().subscribe(isFinished -> {
                    animationList.remove(animationList.get(0));
                    startAnimation(animationList, event);
                });
            }
        });
        // getViews must return at least one view, because index 0 is used without a check.
        animationList.get(0).getViews()[0].startAnimation(animation);

        if (animationList.get(0).getViews().length > 1) {
            // Each further view gets its own freshly loaded Animation with the same duration and
            // fill but no listener, so these views do not affect when the next step starts.
            for (int i = 1; i < animationList.get(0).getViews().length; i++) {
                Animation anim = AnimationUtils.loadAnimation(context, animationList.get(0).getAnimation());
                anim.setFillAfter(true);
                anim.setDuration(animationList.get(0).getDuration());
                animationList.get(0).getViews()[i].startAnimation(anim);
            }
        }
    }
}

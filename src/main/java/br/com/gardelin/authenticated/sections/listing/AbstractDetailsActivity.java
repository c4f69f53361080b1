/*
 * Base for detail screens that hold back the shared-element enter transition until a background
 * image arrives, then swap in a content fragment with a circular reveal. Subclasses supply the
 * views, the placeholder and the fragment. initCompleted names the transition and mask views from
 * the intent and calls loadFragment on the next pre-draw. loadBg fetches the image into target,
 * whose callbacks start the postponed transition. The end of that transition, or a 500 ms fallback
 * posted in onCreate, calls changeFragment. The isAnimationStarted and isFragmentChanged flags let
 * the transition start and the fragment swap each run at most once.
 */
package br.com.gardelin.authenticated.sections.listing;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ImageLoader;
import br.com.melrario.contextfeatured.model.FeaturedItem;

import com.draroren.content.base.interfaces.OnFragmentShowListener;

public abstract class AbstractDetailsActivity extends BaseActivity implements OnFragmentShowListener {

    public static final String TARGET_TRANSITION_NAME = "transitionName";
    public static final String TARGET_FEATURED_ITEM = "featuredItem";

    protected String transitionName;
    protected FeaturedItem item;
    private boolean isAnimationStarted;
    private boolean isFragmentChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so transitionName and item are already set while
        // the base class's onCreate runs.
        injectExtras();
        super.onCreate(savedInstanceState);

        // While the transition is postponed, changeFragment is also posted after 500 ms so the
        // content still appears if the transition's end never arrives; the isFragmentChanged guard
        // drops whichever call comes second.
        if (isStartPostponedEnterTransition()) {
            supportPostponeEnterTransition();
            getHandler().postDelayed(this::changeFragment, 500);
        } else {
            // Subclasses that return false from isStartPostponedEnterTransition get the fragment
            // swap at once, with no postponement.
            changeFragment();
        }
    }

    /**
     * Each key is read only when present, so a missing extra leaves its field at its previous
     * value, null by default.
     */
    protected void injectExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey(TARGET_TRANSITION_NAME)) {
                transitionName = extras.getString(TARGET_TRANSITION_NAME);
            }
            if (extras.containsKey(TARGET_FEATURED_ITEM)) {
                item = extras.getParcelable(TARGET_FEATURED_ITEM);
            }
        }
    }

    protected abstract void loadFragment();

    @Override
    public void initCompleted() {
        if (!isFinishing()) {
            View decor = getWindow().getDecorView();
            decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so it runs on one frame only, and returning true
                    // lets that frame draw.
                    decor.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (transitionName != null && getTransitionView() != null) {
                        getTransitionView().setTransitionName(transitionName);
                    }
                    if (transitionName != null && getMaskView() != null) {
                        // The mask name is the transition name prefixed with "mask", so the two
                        // shared elements never share a name: "hero" gives "maskhero".
                        getMaskView().setTransitionName("mask" + transitionName);
                    }

                    // loadFragment is called only after both transition names are set in this
                    // pre-draw pass.
                    loadFragment();
                    return true;
                }
            });
        }
    }

    protected abstract View getTransitionView();
    protected abstract ImageView getImageView();
    protected abstract ImageView getMaskView();

    @Override
    public synchronized void supportStartPostponedEnterTransition() {
        if (isAnimationStarted) {
            return;
        }

        isAnimationStarted = true;
        super.supportStartPostponedEnterTransition();
        getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                changeFragment();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    /**
     * Subclasses can return false to skip postponing the enter transition.
     */
    public boolean isStartPostponedEnterTransition() {
        return true;
    }

    /**
     * Both a successful load and a failed one end by starting the transition; only success puts
     * the drawable into getImageView().
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoadStart(Drawable placeHolderDrawable) {

        }

        @Override
        protected void onLoad(Drawable loadedDrawable) {
            getImageView().setImageDrawable(loadedDrawable);
            supportStartPostponedEnterTransition();
        }

        @Override
        protected void onLoadFail(Drawable errorDrawable) {
            supportStartPostponedEnterTransition();
        }
    };

    protected void loadBg(String bgUrl, int width, int height) {
        // Posted to the UI thread, so loadBg may be called from a background thread.
        runOnUiThread(() -> {
            if (bgUrl != null && !bgUrl.isEmpty()) {
                // getPlaceHolder() is passed for both drawable arguments of loadImageAsync.
                ImageLoader.loadImageAsync(this, bgUrl, width, height, getPlaceHolder(), getPlaceHolder(), getTarget());
            } else {
                supportStartPostponedEnterTransition();
            }
        });
    }

    protected abstract int getPlaceHolder();

    public GardeLinTarget getTarget() {
        return target;
    }

    /**
     * The flag is set before any other check, so a finishing activity or a null
     * getContentFragment() still uses up the single swap and no later call retries it.
     * commitAllowingStateLoss lets the replace go through even after the state has been saved.
     */
    private synchronized void changeFragment() {
        if (isFragmentChanged) { return; }
        isFragmentChanged = true;
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment currentVisitationFragment = getContentFragment();

            if (currentVisitationFragment != null) {
                fragmentManager.beginTransaction().replace(R.id.container, currentVisitationFragment)
                        .setCustomAnimations(0, 0, 0, 0)
                        .commitAllowingStateLoss();

                // The 100 ms delay gives the new fragment time to lay out the container. The
                // reveal then grows from its center: a 1080x1920 container gives cx 540, cy 960
                // and a final radius of 1920.
                getHandler().postDelayed(() -> {
                    View view = findViewById(R.id.container);

                    if (view != null) {
                        try {
                            // get the center for the clipping circle
                            int cx = view.getWidth() / 2;
                            int cy = view.getHeight() / 2;
                            // get the final radius for the clipping circle
                            int finalRadius = Math.max(view.getWidth(), view.getHeight());

                            // create the animator for this view (the start radius is zero)
                            Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
                            anim.start();
                        } catch (Exception e) {
                        }

                        // The container becomes visible even when creating or starting the reveal
                        // threw.
                        view.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        }
    }

    public abstract void refreshActivity();

    protected abstract Fragment getContentFragment();

    @Override
    public Activity getActivity() {
        return this;
    }
}

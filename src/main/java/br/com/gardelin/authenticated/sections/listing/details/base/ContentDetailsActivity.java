/*
 * Hosts a content details screen. It reads ids from the intent extras and picks the details
 * fragment from the section's action: the mini-book fragment when that action is "minibook_list",
 * and otherwise the generic details fragment, which also gets section, access-plan and
 * scheduled-group ids. It shows a loading overlay that fixes the screen orientation and blocks
 * back presses until it is hidden. It also offers callbacks for add-content results and errors. As
 * an Otto subscriber, it re-checks sync state whenever a successful SyncEvent arrives.
 */
package br.com.gardelin.authenticated.sections.listing.details.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS;
import br.com.gardelin.authenticated.sections.listing.AbstractDetailsActivity;
import br.com.gardelin.authenticated.sections.listing.details.ebooks.GardeLinDetailsFragment;
import br.com.gardelin.authenticated.sections.listing.details.minibooks.MiniBooksContentDetailsFragment;
import br.com.gardelin.authenticated.shop.ContentShop;
import br.com.gardelin.initializer.user.UserModel;
import br.com.gardelin.util.ListExtensionFunctionKt;
import br.com.gardelin.utils.ProgressBarView;
import br.com.melrario.contextfeatured.model.FeaturedItem;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contentsync.SyncEvent;

import rx.functions.Action1;

public class ContentDetailsActivity extends AbstractDetailsActivity {

    /**
     * Intent extra keys read by injectExtras; callers must use these names for the values to be
     * picked up.
     */
    public static final String TARGET_CONTENT_GROUP_ID = "scheduledContentGroupId";
    public static final String TARGET_CONTENT_ACCESS_PLAN = "accessPlanId";
    public static final String TARGET_SECTION_ID = "sectionId";
    public static final String TARGET_EXTRA_INFO = "extraInfo";
    public static final String TARGET_EXTRA_SCHEDULED_CONTENT = "extraScheduledContent";

    public ImageView imageViewCover;
    public View imageViewMask;
    protected ViewGroup root;
    protected ProgressBarView progressBar;
    protected ContentShop contentShop;
    protected String extraInfo;
    protected SCHEDULED_CONTENT_STATUS extraScheduledContent;
    private int accessPlanId;
    private int sectionId;
    /**
     * Boxed so that it stays null when the extra is absent, while the int fields default to 0.
     */
    private Integer scheduledContentGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_swap_detail);
        super.onCreate(savedInstanceState);
        // Lets the window draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Runs after super.onCreate, so the views are looked up in the layout already set above.
        init();
    }

    /**
     * The null image, mask and transition views mean the base activity has no shared-element views
     * to animate here.
     */
    @Override
    protected ImageView getImageView() {
        return null;
    }

    @Override
    protected ImageView getMaskView() {
        return null;
    }

    @Override
    protected int getPlaceHolder() {
        return R.drawable.placeholder_generico;
    }

    @Override
    protected View getTransitionView() {
        return null;
    }

    @Override
    public boolean isStartPostponedEnterTransition() {
        return false;
    }

    @Override
    protected void loadFragment() {
    }

    private void init() {
        injectViews();
    }

    private void injectViews() {
        root = findViewById(R.id.root);
        progressBar = findViewById(R.id.progress_bar);
        imageViewCover = findViewById(R.id.image_view_cover);
        imageViewMask = findViewById(R.id.mask);
    }

    /**
     * Each value is read only if its key is present, so a missing extra leaves the field at its
     * default: 0, or null for extraInfo, extraScheduledContent and scheduledContentGroupId.
     */
    @Override
    protected void injectExtras() {
        super.injectExtras();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(TARGET_EXTRA_INFO))
                extraInfo = bundle.getString(TARGET_EXTRA_INFO);
            if (bundle.containsKey(TARGET_SECTION_ID))
                sectionId = bundle.getInt(TARGET_SECTION_ID);
            if (bundle.containsKey(TARGET_CONTENT_ACCESS_PLAN))
                accessPlanId = bundle.getInt(TARGET_CONTENT_ACCESS_PLAN);
            if (bundle.containsKey(TARGET_EXTRA_SCHEDULED_CONTENT))
                extraScheduledContent = SCHEDULED_CONTENT_STATUS.values[bundle.getInt(TARGET_EXTRA_SCHEDULED_CONTENT)];
            if (bundle.containsKey(TARGET_CONTENT_GROUP_ID))
                scheduledContentGroupId = bundle.getInt(TARGET_CONTENT_GROUP_ID);
        }
    }

    /**
     * The item's parameters string is parsed as the numeric content id, so "42" gives id 42. Any
     * exception here, such as an unknown section or a non-numeric parameter, is printed and
     * returns null.
     */
    @Override
    public Fragment getContentFragment() {
        try {
            String sectionAction = ContextInfo.getInstance().getSectionManager().getSection(sectionId).getAction();
            return (sectionAction.equals("minibook_list") ?
                    MiniBooksContentDetailsFragment.newInstance(
                            Integer.parseInt(item.getParameters()),
                            transitionName,
                            item.getAction()
                    ) :
                    GardeLinDetailsFragment.newInstance(
                            Integer.parseInt(item.getParameters()),
                            transitionName,
                            item.getAction(),
                            getSectionId(),
                            accessPlanId,
                            scheduledContentGroupId
                    ));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When no access plan was given (0), the section id from the extras is used as is; for
     * example, plan 0 and section 7 give 7. Otherwise the section is looked up from the user's
     * active access plan with that id.
     */
    private Integer getSectionId() {
        return accessPlanId == 0 ? sectionId : ListExtensionFunctionKt.getSectionIdByAccessPlanId(
                ((UserModel) ContextInfo.getInstance().getUserManager()).getActiveAccessPlanList(), accessPlanId);
    }

    public FeaturedItem getItem() {
        return item;
    }

    @Override
    public void refreshActivity() {
    }

    public ActivityOptionsCompat getOptionsCompat() {
        return ActivityOptionsCompat.makeBasic();
    }

    /**
     * Posted to the UI thread so background callbacks can call it. The orientation stays fixed
     * while the bar is shown, and hideLoading undoes both steps.
     */
    public void showLoading() {
        runOnUiThread(() -> {
            progressBar.showProgressBar();
            lockOrientationChange();
        });
    }

    public void hideLoading() {
        runOnUiThread(() -> {
            progressBar.hideProgressBar();
            unlockOrientationChange();
        });
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public SCHEDULED_CONTENT_STATUS getExtraScheduledContent() {
        return extraScheduledContent;
    }

    /**
     * After content is added, this hides the overlay, rebuilds the options menu and, if the
     * container holds the generic details fragment, reloads the user's content there.
     */
    protected Action1<Boolean> onSubscribeAddContent() {
        return result -> {
            ((ContentDetailsActivity) getActivity()).hideLoading();
            invalidateOptionsMenu();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null && fragment instanceof GardeLinDetailsFragment)
                ((GardeLinDetailsFragment) fragment).loadUserContent();
        };
    }

    /**
     * Builds an error handler that hides the overlay and shows the given message as a toast.
     */
    private Action1<Throwable> onError(String message) {
        return t -> {
            hideLoading();
            DrarorenToast.showToast(getActivity(), message, 0);
            ((ContentDetailsActivity) getActivity()).hideLoading();
        };
    }

    public void setContentShop(ContentShop contentShop) {
        this.contentShop = contentShop;
    }

    @Override
    public void finish() {
        super.finish();
        //Fade transition when closing
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Subscribe
    public void onSyncCompleted(SyncEvent event) {
        // Events that arrive while the activity is closing are ignored.
        if (isFinishing())
            return;
        // Only successful syncs trigger the inherited checkSync.
        if (event.isOk())
            checkSync();
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while the loading overlay is visible, so the screen cannot be
        // left mid-operation.
        if (progressBar.isVisible())
            return;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

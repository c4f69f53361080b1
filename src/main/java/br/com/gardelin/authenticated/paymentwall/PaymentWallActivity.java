/*
 * Shows a subscription screen that offers one in-app product and handles buying or restoring it
 * through the store billing library. onCreate builds the views, reads the free-consume extra,
 * picks the product and starts billing only when Google Play services are present. Billing
 * callbacks, returns from the restore, sign-in and Play-services screens, and sync events from the
 * shared bus all lead to onSuccess. onSuccess either opens a follow-up intent or returns
 * RESULT_OK, then closes the screen. The progress bar shown while billing is busy is hidden on
 * every error, restore, initialisation or missing-service path.
 */
package br.com.gardelin.authenticated.paymentwall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.AppPreferences;
import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.utils.ProgressBarView;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.custom.LoggerPolicy;
import br.com.gardelin.utils.custom.PaymentWallPolicy;
import br.com.gardelin.utils.custom.RestoreActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.button.MaterialButton;
import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contentsync.SyncEvent;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.storebilling.StoreBilling;
import com.draroren.contextinapp.storebilling.StoreBillingListener;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the StoreBillingListener callbacks for the billing object it creates with itself as
 * listener; the four request codes tell apart results returning to onActivityResult.
 */
public class PaymentWallActivity extends BaseActivity implements StoreBillingListener {
    public static final int RESTORE_ACTIVITY_TAG = 58882;

    public static final int SUBSCRIBE_ACTIVITY_TAG = 58883;

    public static final int RESTORE_SIGN_IN_ACTIVITY_TAG = 58884;

    public static final int CONNECT_PLAY_SERVICES_TAG = 58885;

    public static final String IS_FREE_CONSUME_EXTRA = "free_consume";

    public static final String EXTRA_FINISH_INTENT = "EXTRA_FINISH_INTENT";

    /**
     * Defaults to true and changes only when the launching intent carries the free_consume extra.
     */
    protected boolean isFreeConsume = true;

    private ProgressBarView mProgressBar;
    private StoreBilling mStoreBilling;
    private RecyclerView mRecyclerView;
    private MaterialButton mRestoreButton;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // lays out content behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // initViews must run first because it sets the layout and fills the view fields that every
        // later init step reads.
        initViews();
        injectExtras();
        initToolbar();
        initRecyclerView();
        initRestoreView();
        init();
        applyTheme();

        ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_SCREEN");
    }

    /**
     * Stops the audio service before opening the restore screen; a RESULT_OK from it counts as a
     * successful purchase.
     */
    private void initRestoreView() {
        mRestoreButton.setOnClickListener(v -> {
            LoggerPolicy.sendEventSelectContent(getString(R.string.paymentwall_button), getString(R.string.paymentwall_screen_event_label));

            Intent restoreIntent = new Intent(PaymentWallActivity.this, RestoreActivity.class);
            stopPlayer();
            startActivityForResult(restoreIntent, RESTORE_ACTIVITY_TAG);
        });
    }

    /**
     * A signed-in user is taken to be one whose User record has a non-empty email.
     */
    private boolean isValidUser() {
        return  !TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail());
    }

    /**
     * Without Play services, mStoreBilling stays null, so subscribe does nothing and only the
     * progress bar is hidden.
     */
    private void init() {

        if (isPlayServicesAvailable()) {
            mStoreBilling = StoreBilling.storeBillingFromActivity(this, this);

            // On a device that looks like an emulator the bar is hidden at once instead of waiting
            // for onStoreServiceInitialized.
            if (isProbablyAnEmulator()) {
                mProgressBar.hideProgressBar();
            }
        } else {
            mProgressBar.hideProgressBar();
        }
    }

    /**
     * Treats the device as an emulator if any one of several Build fields matches a known emulator
     * or generic-build pattern.
     */
    private boolean isProbablyAnEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || "QC_Reference_Phone".equals(Build.BOARD)
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HOST.startsWith("Build")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * Has a side effect: for a user-resolvable error it shows the Play services dialog. Its result
     * returns under CONNECT_PLAY_SERVICES_TAG, where availability is checked again.
     */
    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        }

        if (availability.isUserResolvableError(status)) {
            Dialog d = availability.getErrorDialog(this, status, CONNECT_PLAY_SERVICES_TAG);
            d.show();
        }

        return false;
    }


    @Override
    public void initCompleted() {

    }

    @Override
    public void onResume() {
        super.onResume();

        applyTheme();

        // Redraws the rows on return, since the row views may depend on state changed while the
        // screen was in the background.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null)
            mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when Play services were missing, so the billing object is only released if one was
        // created.
        if (mStoreBilling != null) {
            mStoreBilling.onDestroy();
        }
        stopPlayer();
    }

    private void stopPlayer() {
        PaymentWallPolicy.finishAudioService(this);
    }

    @Override
    public void setOverridePendingTransition() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onStoreBillingSuccess(InAppItem inAppItem) {
        showMessage(getString(R.string.subscription_buy_success));
        onSuccess();
    }

    @Override
    public void onStoreRestoreSuccess(InAppItem inAppItem) {
        mProgressBar.hideProgressBar();
        showMessage(getString(R.string.subscription_restore_success));
        onSuccess();
    }


    @Override
    public void onStoreRestoreError(final String message) {
        // Moves the error onto the UI thread with no delay and reuses the purchase-error path, so
        // restore and purchase failures show the same toast.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                onStoreBillingError(message);
            }
        }, 0L);
    }


    @Override
    public void onStoreBillingError(String errorMessage) {
        showMessage(errorMessage);
    }

    @Override
    public void onStoreServiceDisconnected() {

    }

    @Override
    public void onStoreServiceInitialized() {
        mProgressBar.hideProgressBar();
    }

    @Override
    public void isTrialModeAvailable(boolean trialModeAvailable) {
        // Stores only a true value; a false report leaves any earlier stored flag as it was.
        if (trialModeAvailable) {
            AppPreferences appPreferences = new AppPreferences(this);
            appPreferences.isTrialEnabled().put(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case RESTORE_ACTIVITY_TAG:

                if (resultCode == Activity.RESULT_OK) {
                    onSuccess();
                }

                break;

            case SUBSCRIBE_ACTIVITY_TAG:

                if (resultCode == Activity.RESULT_OK) {
                    onSuccess();
                }

                break;
            case RESTORE_SIGN_IN_ACTIVITY_TAG:
                // After sign-in, a user whose first access plan is FREEMIUM gets a new billing
                // connection so they can buy. Any other signed-in user, including one with no
                // plans, counts as a success. A user with no email closes the screen.
                if (isValidUser()) {
                    if(((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList() != null &&
                            ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList().size() > 0 &&
                            ((AccessPlan) ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList().get(0)).getType().equals(ACCESS_TYPE.FREEMIUM))
                        mStoreBilling = StoreBilling.storeBillingFromActivity(this, this);
                    else
                        onSuccess();
                } else finish();
                break;

            case CONNECT_PLAY_SERVICES_TAG:
                // Retries after the user dealt with the Play services dialog; if the service is
                // still missing, the dialog may be shown again.
                if (isPlayServicesAvailable()) {
                    mStoreBilling = StoreBilling.storeBillingFromActivity(this, this);
                } else mProgressBar.hideProgressBar();

                break;
        }

    }

    /**
     * Buys only items whose store name is "google", matched without regard to case. Calls made
     * before billing exists are dropped without showing the bar.
     */
    protected void subscribe(InAppItem inAppItem) {
        if (inAppItem.getStore().toLowerCase().equals("google")) {
            if (mStoreBilling != null) {
                mProgressBar.showProgressBar();
                mStoreBilling.buyItem(inAppItem);
            }
        }
    }



    /**
     * Runs again in onResume. Because content is laid out under the status bar, the toolbar's top
     * margin is set to the system-bar inset.
     */
    private void applyTheme() {
        UiUtils.setStatusBarColor(getWindow(), 0, ContextCompat.getColor(this, R.color.blueBackground));

        ViewCompat.setOnApplyWindowInsetsListener(mToolbar, (v, windowInsets) -> {
            // On Android R and later, the inset is read even while the bars are hidden, so the
            // toolbar does not jump when they toggle.
            int inset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                    windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).top :
                    windowInsets.getSystemWindowInsetTop();

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
            mlp.topMargin = inset;

            return windowInsets;
        });
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);

        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.icone_fechar);
        // The drawable is mutated before tinting so the color filter does not carry over to other
        // users of the same close icon.
        upArrow.mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.draroren_button_text_color), PorterDuff.Mode.SRC_ATOP);
        mToolbar.setNavigationIcon(upArrow);
        mToolbar.setNavigationOnClickListener(v -> {
            stopPlayer();
            finish();
        });
    }


    private void initViews() {
        setContentView(R.layout.activity_paymentwall);
        mRecyclerView = findViewById(R.id.list);
        mRestoreButton = findViewById(R.id.restore_btn);
        mProgressBar = findViewById(R.id.progress_bar);
        mToolbar = findViewById(R.id.toolbar);
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras != null && extras.containsKey(IS_FREE_CONSUME_EXTRA)) {
            isFreeConsume = extras.getBoolean(IS_FREE_CONSUME_EXTRA);
        }
    }

    /**
     * Picks the trial product if one exists. Otherwise it takes the first active product from the
     * Google store, and it leaves the screen when neither is found.
     */
    private void initRecyclerView() {
        List<InAppItem> itemList = new ArrayList<>();

        InAppItem inApp = ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppTrial();

        if(inApp == null){
            // use the first google store inapp
            for(InAppItem item : ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppActiveList()){
                if(item.getStore().toLowerCase().equals("google")) {
                    inApp = item;
                    break;
                }
            }
        }

        if(inApp == null){
            // there is no inapp to show
            // go back
            onBackPressed();
            // Returns before any adapter is set, which is why onResume checks for a null adapter.
            return;
        }

        itemList.add(inApp);


        Map<String, List<InAppItem>> inAppMap = new HashMap<>();
        List<String> inAppMapOrder = new ArrayList<>();

        // Every item goes under the single key "DEFAULT". With one product this gives the map
        // {"DEFAULT": [inApp]} and the order ["DEFAULT"], so the adapter shows exactly one row.
        for (InAppItem item : itemList) {
            if (inAppMap.get("DEFAULT") == null) {
                inAppMap.put("DEFAULT", new ArrayList<>());
                inAppMapOrder.add("DEFAULT");
            }
            inAppMap.get("DEFAULT").add(item);
        }

        mRecyclerView.setHasFixedSize(true);

        // Each row is forced to the list's width inside its padding, so the single row fills the
        // screen like a page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                // force each item to the width of the list inside its padding
                lp.width = getWidth() - getPaddingLeft() - getPaddingRight();
                return true;
            }
        };

        mRecyclerView.setLayoutManager(layoutManager);


        PaymentWallInAppRecyclerAdapter adapter = new PaymentWallInAppRecyclerAdapter(this, inAppMapOrder, inAppMap,
                getPrimaryColor(), getSecondaryColor(), getTertiaryColor());

        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * A parcelable EXTRA_FINISH_INTENT takes priority and is started in place of returning a
     * result; setResult(RESULT_OK) runs only when there is none. The screen closes in both cases.
     */
    public void onSuccess() {
        if (getIntent() != null && getIntent().hasExtra(PaymentWallActivity.EXTRA_FINISH_INTENT) &&
                getIntent().getParcelableExtra(PaymentWallActivity.EXTRA_FINISH_INTENT) != null) {
            startActivity((Intent) getIntent().getParcelableExtra(PaymentWallActivity.EXTRA_FINISH_INTENT));
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    protected void showMessage(final String message) {
        // Billing callbacks may arrive off the main thread, so the bar and toast are handled on
        // the UI thread. Null or empty messages only hide the bar.
        runOnUiThread(() -> {
            mProgressBar.hideProgressBar();
            if (message != null && !message.isEmpty()) {
                Toast.makeText(PaymentWallActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop, so bus events reach this
        // screen only while it is started.
        GardeLinApplication.getInstance().getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GardeLinApplication.getInstance().getBus().unregister(this);
    }

    @Subscribe
    public void onSyncCompleted(SyncEvent event) {

        // Ignores events once the screen is finishing and ignores failed syncs; only a successful
        // sync triggers checkSync.
        if (!isFinishing()) {
            if (event.isOk()) {
                checkSync();
            }
        }
    }

}

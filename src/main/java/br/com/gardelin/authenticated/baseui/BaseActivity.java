/*
 * Base activity for the app's screens: it sets up transitions, orientation, locale, flavor colors
 * and a delayed terms sync, then hands off to the subclass through initCompleted. A network
 * callback registered in onCreate restarts downloads when connectivity returns, and onDestroy
 * unregisters it and clears the shared handler. Each resume either blocks a rooted device with a
 * dialog that can only kill the process, or creates a fresh InAppUpdateHelper. That helper's
 * updateRequired flag decides in onActivityResult whether a non-OK result for request 437 ends the
 * task.
 */
package br.com.gardelin.authenticated.baseui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.gardelin.R;
import br.com.gardelin.utils.AppUtils;
import br.com.gardelin.utils.InAppUpdateHelper;
import br.com.gardelin.utils.TermsManager;
import br.com.gardelin.utils.UiUtils;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    private InAppUpdateHelper appUpdateHelper;
    /**
     * Created during construction, so it posts to the main thread's looper; onDestroy sets it to
     * null.
     */
    private Handler handler = new Handler();

    protected int primaryColor;
    protected int secondaryColor;
    protected int tertiaryColor;
    protected int navBgColor;
    protected int navTintColor;

    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the entry animation is suppressed from the start.
        setOverridePendingTransition();
        super.onCreate(savedInstanceState);
        getWindow().setExitTransition(null);
        getWindow().setEnterTransition(null);
        UiUtils.setActivityOrientation(this);
        // Runs refreshUI, then initCompleted, then checkSync, so subclasses already see the five
        // color fields filled when initCompleted runs.
        initialize();
        ConnectivityManager connectivityManager =
        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Resume pending downloads once a network becomes available
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The callback can fire after onDestroy has nulled the handler, so a null handler
                // means nothing is posted.
                Handler activityHandler = getHandler();
                if (activityHandler == null) {
                    return;
                }
                // Waits 1000 ms and skips the work if the activity is finishing; any exception
                // from startDownload is swallowed.
                activityHandler.postDelayed(() -> {
                    if (!isFinishing()) {
                        try {
                            ContextInfo.getInstance().getDownloadManager().startDownload();
                        } catch (Exception ignored) {}
                    }
                }, 1000);
            }
        };
        // Uses a default NetworkRequest, so onAvailable fires for networks matching the builder's
        // default capabilities.
        connectivityManager.registerNetworkCallback(
                new NetworkRequest.Builder().build(),
                networkCallback
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume; the dialog cannot be cancelled, and its only button kills this
        // process.
        if (AppUtils.isAnRootDevice(getApplicationContext())) {
            runOnUiThread(() ->
                new AlertDialog.Builder(BaseActivity.this, R.style.GardeLinAppDialogTheme)
                        .setTitle(R.string.is_root_error_title)
                        .setMessage(R.string.is_root_error_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.is_root_error_button, (dialog, which) -> {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        })
                        .show()
            );
        } else {
            // A new helper is built on each non-rooted resume, replacing the previous one.
            this.appUpdateHelper = new InAppUpdateHelper(this, getSupportFragmentManager());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 437) {
            // A non-OK result for request 437 ends the task only when the helper reports the
            // update as required.
            if (resultCode != RESULT_OK && appUpdateHelper.updateRequired) {
                finishAndRemoveTask();
            }
        }
    }

    /* Public Methods */

    public abstract void initCompleted();

    /**
     * Re-reads all five colors from the flavor manager, then invalidates the options menu so it is
     * rebuilt with the new values.
     */
    public void refreshUI() {
        primaryColor = ContextInfo.getInstance().getFlavorManager().getPrimaryColor(this);
        secondaryColor = ContextInfo.getInstance().getFlavorManager().getSecondaryColor(this);
        tertiaryColor = ContextInfo.getInstance().getFlavorManager().getTertiaryColor(this);
        navBgColor = ContextInfo.getInstance().getFlavorManager().getNavBgColor(this);
        navTintColor = ContextInfo.getInstance().getFlavorManager().getNavTintColor(this);
        invalidateOptionsMenu();
    }

    protected void initialize() {
        refreshUI();
        initCompleted();
        checkSync();
    }

    public void setOverridePendingTransition() {
        overridePendingTransition(0, 0);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception from unregistering is ignored, so the rest of the cleanup still runs.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception ignored) {}
        // Pending posts, including delayed downloads and syncs, are dropped; after this getHandler
        // returns null.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
    }
    public void checkSync() {
        // TermsManager.onSync runs on the main thread one second after initialization.
        getHandler().postDelayed(() -> TermsManager.onSync(this), 1000);
    }

    public void hideKeyboard() {
        // Needs a focused view for its window token; without focus nothing happens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the app locale before onCreate, so resources resolve in that
        // locale.
        super.attachBaseContext(ContextWrapper.wrap(base, ContextInfo.getInstance().getAppLocale().getLocale()));
    }

    /* Getters */

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    public int getNavBgColor() {
        return navBgColor;
    }

    public int getNavTintColor() {
        return navTintColor;
    }

    /**
     * Lock and unlock both delegate to UiUtils with this activity.
     */
    public void lockOrientationChange() {
        UiUtils.lockOrientationChange(this);
    }

    public void unlockOrientationChange() {
        UiUtils.unlockOrientationChange(this);
    }
}

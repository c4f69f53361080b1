/*
 * Variant of the restore screen for the payment wall that starts the restore by itself. It
 * requires a network connection at creation. When the store billing service reports it is ready,
 * it shows progress and requests a subscription restore. Success hides the progress, shows a toast
 * and runs the same onSuccess routing: a caller-supplied Intent if there is one, otherwise the
 * user plan screen for subscribers, otherwise RESULT_CANCELED. The user plan screen's return ends
 * the flow with RESULT_OK.
 */
package br.com.gardelin.initializer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.userplan.UserPlanActivity;
import br.com.gardelin.utils.custom.StartActivity;

import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contextinapp.billing.IN_APP_TYPE;
import com.draroren.contextinapp.model.InAppItem;

public abstract class RestorePaymentWallBaseActivity extends StartActivity {
    public static final String EXTRA_FINISH_INTENT = "EXTRA_FINISH_INTENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Offline, the screen shows a long toast and finishes right away; onCreate still returns
        // normally after finish.
        if(!AppUtils.isNetworkConnected(this)){
            DrarorenToast.showToast(this, R.string.error_freemium_end_no_internet, Toast.LENGTH_LONG);
            finish();
        }
    }

    @Override
    protected void loadInitialFragment() {
        onChangeLayout(getRestoreFragment(), false);
    }

    @Override
    public void onSuccess(boolean subscribed) {
        // A non-null EXTRA_FINISH_INTENT is launched before the subscribed flag is considered.
        if(getIntent() != null && getIntent().hasExtra(EXTRA_FINISH_INTENT) && getIntent().getParcelableExtra(EXTRA_FINISH_INTENT) != null) {
            startActivity((Intent) getIntent().getParcelableExtra(EXTRA_FINISH_INTENT));
            finish();
        } else {
            if(subscribed){
                startActivityForResult(new Intent(this, UserPlanActivity.class), 58482);
            } else{
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onStoreServiceInitialized() {
        // The restore only runs once storeBilling exists; the progress bar shown here is hidden in
        // onStoreRestoreSuccess.
        if (storeBilling != null) {
            showProgressBar();
            // Only subscription purchases are restored, not other billing types.
            storeBilling.restore(IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION);
        }
    }

    @Override
    public void onStoreRestoreSuccess(InAppItem inAppItem) {
        hideProgressBar();
        DrarorenToast.showToast(this, getString(R.string.subscription_restore_success), Toast.LENGTH_SHORT);
        onSuccess(true);
    }

    @Override
    public void onStoreRestoreError(String message) {
        onError(null, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // returning from the user plan screen
            case 58482:
                // Any result from the user plan screen, including a cancel, closes this screen as
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            case 58882:
                // For this request code, only a RESULT_OK reply reruns the success routing with
                // subscribed set to true.
                if(resultCode == RESULT_OK) {
                    onSuccess(true);
                }
                break;
        }
    }

    public abstract Fragment getRestoreFragment();
}

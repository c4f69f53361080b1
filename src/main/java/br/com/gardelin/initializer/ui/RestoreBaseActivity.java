/*
 * Base screen for restoring a subscription: it shows the subclass's restore fragment as its first
 * layout and reacts to the store restore callbacks. Once a restore succeeds, a success toast is
 * shown and onSuccess picks where to go next. A caller-supplied Intent is used if present;
 * otherwise a subscribed user goes to the user plan screen, and anyone else is sent back with
 * RESULT_CANCELED. Coming back from the user plan screen closes this screen with RESULT_OK.
 */
package br.com.gardelin.initializer.ui;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.userplan.UserPlanActivity;
import br.com.gardelin.utils.custom.StartActivity;

import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contextinapp.model.InAppItem;

public abstract class RestoreBaseActivity extends StartActivity {
    /**
     * Key for a Parcelable Intent that, when present and non-null, replaces the default navigation
     * after success.
     */
    public static final String EXTRA_FINISH_INTENT = "EXTRA_FINISH_INTENT";

    @Override
    protected void loadInitialFragment() {
        onChangeLayout(getRestoreFragment(), false);
    }

    @Override
    public void onSuccess(boolean subscribed) {
        // The finish intent wins over the subscribed flag, so a caller can redirect even
        // unsubscribed users.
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
        // Runs after super.finish so every close of this screen, on any path, uses the fade
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onStoreRestoreSuccess(InAppItem inAppItem) {
        hideProgressBar();
        DrarorenToast.showToast(this, getString(R.string.subscription_restore_success), Toast.LENGTH_SHORT);
        onSuccess(true);
    }

    @Override
    public void onStoreRestoreError(String message) {
        // The store message goes to onError with no first argument.
        onError(null, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // returning from the user plan screen
            case 58482:
                // The result code from the user plan screen is ignored: any return counts as
                // success.
                setResult(RESULT_OK);
                finish();
                break;
            case 58882:
                if(resultCode == RESULT_OK) {
                    onSuccess(true);
                }
                break;
        }
    }

    public abstract Fragment getRestoreFragment();
}

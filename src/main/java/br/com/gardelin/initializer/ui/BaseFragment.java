package br.com.gardelin.initializer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.draroren.content.base.utils.DrarorenToast;

/**
 * Base of the start screens shown by StartBaseActivity: the back key and configuration changes
 * reach the current one through these hooks.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Called by the activity on back; true when the fragment handled it itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Called by the activity when its configuration changes (it handles orientation itself).
     */
    public void onHandleConfigurationChanged(Configuration newConfig) {
    }

    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            focused = getView();
        }
        if (focused != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Shows the message in a long toast; an empty message shows nothing.
     */
    public void showMessage(String message) {
        Activity activity = getActivity();
        if (activity == null || message == null || message.isEmpty()) {
            return;
        }
        activity.runOnUiThread(() -> DrarorenToast.showToast(activity, message, Toast.LENGTH_LONG));
    }
}

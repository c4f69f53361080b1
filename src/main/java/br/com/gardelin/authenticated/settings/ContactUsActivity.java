/*
 * Screen where the signed-in user writes a message that is sent, together with the name and email
 * of the stored user, to the contact service. After the views are bound, initCompleted styles the
 * field, builds the toolbar, wires the send control through ValidationPolicy and opens the
 * keyboard. Sending first checks connectivity, then shows the progress bar and subscribes a
 * success action and an error action. Both actions show a toast and hide the progress bar; the
 * success action also closes the screen.
 */
package br.com.gardelin.authenticated.settings;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.repository.Repository;
import br.com.gardelin.utils.ProgressBarView;
import br.com.gardelin.utils.validations.ValidationPolicy;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contentsync.SyncEvent;
import com.draroren.contextuserb2c.model.User;

import java.util.Objects;

import rx.functions.Action1;

public class ContactUsActivity extends BaseActivity {

    private AppCompatTextView send;
    private AppCompatEditText editTextDescription;
    private ProgressBarView progressBar;

    /**
     * Views are bound before the base onCreate runs, so the view fields are already set if the
     * base class calls back into this activity during that call.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        initViews();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCompleted() {
        progressBar.hideProgressBar();
        ImageUtil.setCursorColor(editTextDescription, ContextCompat.getColor(this, R.color.default_tertiary_color));
        initToolbar();
        configValidationPolicy();
        // Posting defers the work until the field is attached and laid out, so the focus request
        // can succeed; the keyboard is forced open only when focus was granted.
        editTextDescription.post(() -> {
            if (editTextDescription.requestFocus()) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) ContactUsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
    }

    /**
     * The pending transition is set right after super.finish(), so it applies to this activity's
     * exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        hideKeyboard();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void configValidationPolicy() {
        // Name and email are read from the current user only when the send action fires, not when
        // the listener is wired; requireNonNull throws if the field has no Editable.
        ValidationPolicy.validateContactUs(editTextDescription, send, () -> sendContactUs(
                ((User) ContextInfo.getInstance().getUserManager().getUser()).getName(),
                ((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail(),
                Objects.requireNonNull(editTextDescription.getText()).toString()));

    }

    private void sendContactUs(String name, String email, String msg) {
        // With no connection, only a toast is shown and no request is made, so the progress bar is
        // never shown for that attempt.
        if (!AppUtils.isNetworkConnected(ContactUsActivity.this)) {
            DrarorenToast.showToast(this, getString(R.string.error_no_internet), Toast.LENGTH_LONG);
        } else {
            progressBar.showProgressBar();
            Repository.with().forContactUs().contactUs(ContextInfo.getInstance().getUserManager().getUser().getToken(), email, name, msg)
                    .subscribe(saveContactUsOnSuccess(), saveContactUsOnError());
        }
    }

    private Action1<? super Boolean> saveContactUsOnSuccess() {
        // The Boolean value is not inspected: any emitted item is treated as success. The
        // isFinishing check keeps the toast and finish from running on a screen that is already
        // closing.
        return ok -> {
            if (!isFinishing()) {
                DrarorenToast.showToast(ContactUsActivity.this, R.string.contact_us_success,
                        Toast.LENGTH_LONG);
                progressBar.hideProgressBar();
                finish();
            }
        };
    }

    private Action1<Throwable> saveContactUsOnError() {
        return err -> {
            if (!isFinishing()) {
                DrarorenToast.showToast(ContactUsActivity.this, getString(R.string.contact_us_error),
                        Toast.LENGTH_LONG);
                progressBar.hideProgressBar();
            }
        };
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        final Drawable drawableClose =
                ContextCompat.getDrawable(this,
                        R.drawable.icone_fechar);
        // Mutating gives this drawable its own state, so the color filter does not tint other uses
        // of the same resource.
        drawableClose.mutate();
        drawableClose.setColorFilter(
                ContextCompat.getColor(this, R.color.default_tertiary_color),
                PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(drawableClose);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.default_secondary_color));
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void initViews() {
        setContentView(R.layout.activity_contact_us);
        send = findViewById(R.id.send);
        editTextDescription = findViewById(R.id.edittext_msg);
        progressBar = findViewById(R.id.progress_bar);
    }

    /**
     * Method that hide keyboard
     */
    @Override
    public void hideKeyboard() {
        // Uses the window token of whichever view has focus; when nothing is focused there is no
        // token and nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Otto event handler: a sync re-check runs only for successful sync events and only while the
     * screen is not closing.
     */
    @Subscribe
    public void onSyncCompleted(SyncEvent event) {
        if (!isFinishing() && event.isOk()) {
            checkSync();
        }
    }

}

/*
 * Shows the terms acceptance screen: a description, a sentence with two tappable spans that open
 * the terms of use and the privacy policy in WebViewActivity, and a send button. initViews binds
 * the views in onCreate, and initCompleted then styles the button, builds the spanned sentence and
 * wires the click. A click reads the current terms and privacy versions into fields and starts the
 * acceptTerms request. On success the same versions are stored in TermsPreferences and the screen
 * finishes; a failure or missing network only hides the loading state and shows a toast.
 */
package br.com.gardelin.authenticated.terms;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.initializer.sync.SyncModel;
import br.com.gardelin.initializer.webview.WebViewActivity;
import br.com.gardelin.utils.ProgressBarView;
import br.com.gardelin.utils.UiUtils;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.DrarorenToast;

import rx.functions.Action1;

/**
 * Activity used to accept the terms of use and app privacy
 */
public class TermsActivity extends BaseActivity {

    private AppCompatTextView descriptionTextView;
    private AppCompatTextView acceptTextView;
    private AppCompatButton sendButton;

    /**
     * Read when the send button is clicked and written to preferences on success, so the stored
     * value is the one that was current at the click.
     */
    private long actualTermsVersion;
    private long actualPrivacyPolicyVersion;

    protected ProgressBarView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initViews();

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
    }

    private void initViews() {
        setContentView(R.layout.activity_terms);
        descriptionTextView = findViewById(R.id.description);
        acceptTextView = findViewById(R.id.accept_text_view);
        sendButton = findViewById(R.id.send_button);
        progressBar = findViewById(R.id.progress_bar);

    }

    @Override
    public void initCompleted() {
        UiUtils.setCustomButtonShape(sendButton, getPrimaryColor(), AppUtils.getDarkenColor(getPrimaryColor()), getResources().getInteger(R.integer.default_corner));

        sendButton.setOnClickListener(v -> {
            // Without a network the error action is run directly with a null throwable; the action
            // ignores its argument and only hides loading and shows the default error toast.
            if (!AppUtils.isNetworkConnected(this)) {
                onError(getString(R.string.error_default)).call(null);
            } else {
                showLoading();
                // Versions are read at click time, not when the screen opens.
                actualTermsVersion = ContextInfo.getInstance().getFlavorManager().getTermsOfUseCurrentVersion();
                actualPrivacyPolicyVersion = ContextInfo.getInstance().getFlavorManager().getPrivacyPolicyCurrentVersion();
                SyncModel syncModel = (SyncModel) ContextInfo.getInstance().getSyncManager();
                // Success stores the versions and closes the screen; an error shows the
                // terms-specific message and leaves the screen open, so the button can be pressed
                // again.
                syncModel.acceptTerms()
                        .subscribe(onSubscribeAddContent(), onError(getString(R.string.default_terms_accept_error)));
            }
        });

        descriptionTextView.setText(getString(R.string.terms_accept_description));

        // Creating text for terms
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(getString(R.string.terms_accept_initial_text));
        spanTxt.append(getString(R.string.terms_accept_terms));
        // Each span covers exactly the text just appended, starting at the builder length minus
        // that text's length; an initial text of 10 characters followed by a 5-character terms
        // label gives the range 10 to 15.
        spanTxt.setSpan(new TouchableSpan(getPrimaryColor(), AppUtils.getDarkenColor(getPrimaryColor()), Color.TRANSPARENT) {
                            public void onClick(View v) {
                                Intent intent = new Intent(TermsActivity.this, WebViewActivity.class);
                                intent.putExtra("EXTRA_TITLE", getString(R.string.webview_use_terms_title));
                                // The query parameter is appended to the URL from the flavor
                                // manager, and the WebView screen receives the title and URL
                                // through the two extras.
                                intent.putExtra("EXTRA_URL", ContextInfo.getInstance().getFlavorManager().getTermsOfUse() + "?app=android");
                                startActivity(intent);
                            }
                        },
                spanTxt.length() - getString(R.string.terms_accept_terms).length(), spanTxt.length(), 0);

        spanTxt.append(getString(R.string.terms_accept_middle_text));
        spanTxt.append(getString(R.string.terms_accept_privacy_policy));
        spanTxt.setSpan(new TouchableSpan(getPrimaryColor(), AppUtils.getDarkenColor(getPrimaryColor()), Color.TRANSPARENT) {
                            public void onClick(View v) {
                                Intent intent = new Intent(TermsActivity.this, WebViewActivity.class);
                                intent.putExtra("EXTRA_TITLE", getString(R.string.webview_privacy_title));
                                intent.putExtra("EXTRA_URL", ContextInfo.getInstance().getFlavorManager().getPrivacyPolicy() + "?app=android");
                                startActivity(intent);
                            }
                        },
                spanTxt.length() - getString(R.string.terms_accept_privacy_policy).length(), spanTxt.length(), 0);
        spanTxt.append(getString(R.string.terms_accept_end_text));
        // The custom movement method gives the spans pressed feedback and routes taps to their
        // onClick; the SPANNABLE buffer type hands it a Spannable whose selection it can change.
        acceptTextView.setMovementMethod(new LinkTouchMovementMethod());
        acceptTextView.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    private Action1<Boolean> onSubscribeAddContent() {
        // Runs when the request succeeds; the Boolean result itself is not checked.
        return result -> {
            hideLoading();

            // Update terms and privacy policy version
            TermsPreferences termsPreferences = new TermsPreferences(getApplicationContext());
            termsPreferences.lastTermsAcceptVersion().put(actualTermsVersion);
            termsPreferences.lastPrivacyPolicyAcceptVersion().put(actualPrivacyPolicyVersion);
            // This is the only place in this class that closes the screen.
            finish();
        };
    }

    /**
     * Builds an error action bound to a fixed message; the throwable it receives is never used, so
     * null is accepted.
     */
    private Action1<Throwable> onError(String message) {
        return error -> {
            hideLoading();
            DrarorenToast.showToast(this, message, Toast.LENGTH_SHORT);
        };
    }

    /**
     * Not calling super keeps the back button from finishing the activity.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * Posted to the UI thread so it can be called from subscription callbacks on any thread;
     * orientation stays locked until hideLoading unlocks it, which happens on both success and
     * error.
     */
    protected void showLoading() {
        runOnUiThread(() -> {
            progressBar.showProgressBar();
            lockOrientationChange();
        });
    }

    protected void hideLoading() {
        runOnUiThread(() -> {
            progressBar.hideProgressBar();
            unlockOrientationChange();
        });
    }
}

/*
 * Shows the final tutorial page, which asks the user to accept the terms of use and the privacy
 * policy. The accept text is one spannable string with two tappable spans, each opening its
 * document in WebViewActivity. The send button checks the network, reads the current versions and
 * subscribes to SyncModel.acceptTerms. On success it stores those versions, marks the tutorial
 * shown and passes control to StartBaseActivity; on error it shows a toast. onDestroyView cancels
 * a request still running.
 */
package br.com.gardelin.initializer.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.terms.LinkTouchMovementMethod;
import br.com.gardelin.authenticated.terms.TermsPreferences;
import br.com.gardelin.authenticated.terms.TouchableSpan;
import br.com.gardelin.initializer.sync.SyncModel;
import br.com.gardelin.initializer.ui.StartBaseActivity;
import br.com.gardelin.initializer.webview.WebViewActivity;
import br.com.gardelin.utils.UiUtils;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.DrarorenToast;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Used by TutorialFragment to recognize a final terms page, which changes how its button and page
 * selection behave.
 */
public class TutorialTermsPageFragment extends Fragment {

    private View root;
    private AppCompatTextView titleTextView;
    private AppCompatTextView descriptionTextView;
    private AppCompatTextView acceptTextView;
    private AppCompatButton sendButton;

    /**
     * Read when the request starts, and those same values are stored on success.
     */
    private long actualTermsVersion;
    private long actualPrivacyPolicyVersion;

    /**
     * Kept so onDestroyView can cancel a request still running.
     */
    private Subscription acceptSubscription;

    public static TutorialTermsPageFragment newInstance() {
        return new TutorialTermsPageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_tutorial_terms, container, false);
        injectViews(rootView);
        init();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The progress bar is hidden only for a request still running; a finished request has
        // already hidden it in its success or error action.
        if (acceptSubscription != null && !acceptSubscription.isUnsubscribed()) {
            acceptSubscription.unsubscribe();
            hideLoading();
        }
        acceptSubscription = null;
        super.onDestroyView();
    }

    private void injectViews(View rootView) {
        root = rootView.findViewById(R.id.root);
        titleTextView = rootView.findViewById(R.id.title);
        descriptionTextView = rootView.findViewById(R.id.description);
        acceptTextView = rootView.findViewById(R.id.accept_text_view);
        sendButton = rootView.findViewById(R.id.send_button);
    }

    private void init() {
        UiUtils.setCustomButtonShape(sendButton, getPrimaryColor(),
                AppUtils.getDarkenColor(getPrimaryColor()),
                getResources().getInteger(R.integer.default_corner));

        sendButton.setOnClickListener(view -> {
            if (!AppUtils.isNetworkConnected(requireContext())) {
                // The error action is called at once with a null throwable to show the toast; no
                // request starts and loading was never shown.
                onError(getString(R.string.error_default)).call(null);
                return;
            }

            showLoading();

            actualTermsVersion =
                    ContextInfo.getInstance().getFlavorManager().getTermsOfUseCurrentVersion();
            actualPrivacyPolicyVersion =
                    ContextInfo.getInstance().getFlavorManager().getPrivacyPolicyCurrentVersion();

            // Both actions are bound now, so the success action stores the versions read just
            // above.
            acceptSubscription = ((SyncModel) ContextInfo.getInstance().getSyncManager()).acceptTerms()
                    .subscribe(onSubscribeAddContent(),
                            onError(getString(R.string.default_terms_accept_error)));
        });

        titleTextView.setText(getString(R.string.tutorial_terms_accept_title));
        descriptionTextView.setText(getString(R.string.tutorial_terms_accept_description));

        final SpannableStringBuilder spanTxt =
                new SpannableStringBuilder(getString(R.string.tutorial_terms_accept_initial_text));

        final TouchableSpan termsSpan = new TouchableSpan(getPrimaryColor(),
                AppUtils.getDarkenColor(getPrimaryColor()), 0) {

            @Override
            public void onClick(View view) {
                Intent webActivity =
                        new Intent(getActivity(), WebViewActivity.class);
                webActivity
                        .putExtra("EXTRA_TITLE",
                                getString(R.string.webview_use_terms_title));
                webActivity.putExtra("EXTRA_URL",
                        ContextInfo.getInstance().getFlavorManager().getTermsOfUse() + "?app=android");
                startActivity(webActivity);
            }
        };
        spanTxt.append(getString(R.string.terms_accept_terms));
        // The span covers only the text just appended: e.g. with a builder of length 20 and a
        // terms label of length 5, the range is 20 to 25.
        spanTxt.setSpan(termsSpan, spanTxt.length() - getString(R.string.terms_accept_terms).length(),
                spanTxt.length(),
                0);
        spanTxt.append(getString(R.string.terms_accept_middle_text));

        final TouchableSpan policySpan = new TouchableSpan(getPrimaryColor(),
                AppUtils.getDarkenColor(getPrimaryColor()), 0) {

            @Override
            public void onClick(View view) {
                Intent webActivity =
                        new Intent(getActivity(), WebViewActivity.class);
                webActivity
                        .putExtra("EXTRA_TITLE",
                                getString(R.string.webview_privacy_title));
                webActivity.putExtra("EXTRA_URL",
                        ContextInfo.getInstance().getFlavorManager().getPrivacyPolicy() + "?app=android");
                startActivity(webActivity);
            }
        };
        spanTxt.append(getString(R.string.terms_accept_privacy_policy));
        // Same range rule as the terms span, applied to the privacy policy label just appended.
        spanTxt.setSpan(policySpan,
                spanTxt.length() - getString(R.string.terms_accept_privacy_policy).length(),
                spanTxt.length(),
                0);

        spanTxt.append(getString(R.string.terms_accept_end_text));

        // Needed so the spans in the text receive touches and their onClick runs.
        acceptTextView.setMovementMethod(new LinkTouchMovementMethod());
        acceptTextView.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    private int getPrimaryColor() {
        return ContextCompat.getColor(requireContext(), R.color.default_primary_color);
    }

    private Action1<Boolean> onSubscribeAddContent() {
        // The emitted Boolean is ignored, so any emission counts as accepted.
        return success -> {
            hideLoading();
            TermsPreferences termsPreferences =
                    new TermsPreferences(requireActivity().getApplicationContext());
            termsPreferences.lastTermsAcceptVersion().put(actualTermsVersion);
            termsPreferences.lastPrivacyPolicyAcceptVersion().put(actualPrivacyPolicyVersion);
            TutorialPreferences tutorialPrefs = new TutorialPreferences(requireContext());
            tutorialPrefs.hasShow().put(true);

            // A user already found gets onSuccess(true); otherwise the tutorial is ended through
            // onTutorialFinished.
            if (((StartBaseActivity) requireActivity()).isFoundUser()) {
                ((StartBaseActivity) requireActivity()).onSuccess(true);
            } else {
                ((StartBaseActivity) requireActivity()).onTutorialFinished();
            }
        };
    }

    private Action1<Throwable> onError(String message) {
        return throwable -> {
            hideLoading();
            DrarorenToast.showToast(getContext(), message, 0);
        };
    }

    /**
     * Relies on the host being a StartBaseActivity; the cast fails for any other activity.
     */
    protected void showLoading() {
        ((StartBaseActivity) requireActivity()).showProgressBar();
    }

    protected void hideLoading() {
        ((StartBaseActivity) requireActivity()).hideProgressBar();
    }
}

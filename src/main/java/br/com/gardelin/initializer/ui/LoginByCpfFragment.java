/*
 * Screen that collects a CPF or CNPJ document number, masks it as the user types and signs the
 * user in with it. onCreateView binds the views, reads the authentication method from the
 * arguments and then runs the entrance animation and the input setup. A valid submit disables the
 * form and either checks the profile, which can route to email login, phone login or sign-up, or
 * logs in directly. A direct login stores the token, syncs, and then reports success to the host.
 * Every failure goes through onError, which re-enables the form. The host activity must implement
 * OnFragmentListener and be a StartBaseActivity.
 */
package br.com.gardelin.initializer.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.animation.AnimateContent;
import br.com.gardelin.authenticated.animation.AnimateContentBase;
import br.com.gardelin.authenticated.animation.AnimationManager;
import br.com.gardelin.initializer.webview.WebViewActivity;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.masks.CnpjMask;
import br.com.gardelin.utils.masks.CpfCnpjMask;
import br.com.gardelin.utils.masks.CpfMask;
import br.com.gardelin.utils.validations.ValidationPolicy;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.repository.Repository;
import com.draroren.flavor.model.AuthenticationMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Hosted login step, built through newInstance so the arguments read by injectExtras are present.
 */
public class LoginByCpfFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDetach, so async callbacks check it for null before
     * reporting to the host.
     */
    protected OnFragmentListener onFragmentInteractionListener;
    protected AppCompatEditText documentEditText;
    protected View documentLayout;
    /**
     * Its action param picks the mask, the hint and the CNPJ length check, and its sign-up flag
     * picks between profile check and direct login.
     */
    private AuthenticationMethods authenticationMethods;
    private User user;
    protected AppCompatTextView sectionTitleText;
    protected AppCompatTextView send;
    protected AppCompatTextView forgotTextView;
    protected AppCompatTextView accessProblemPasswordEmail;
    protected AppCompatTextView accessProblemPasswordPassword;
    protected View root;
    protected Toolbar toolbar;

    /**
     * Null inputs leave their key out of the bundle entirely, so injectExtras leaves the matching
     * field null rather than reading a null parcelable.
     */
    public static LoginByCpfFragment newInstance(AuthenticationMethods authenticationMethods, User user) {
        LoginByCpfFragment fragment = new LoginByCpfFragment();
        Bundle args = new Bundle();

        if (authenticationMethods != null) {
            args.putParcelable("targetLoginOption", authenticationMethods);
        }

        if (user != null) {
            args.putParcelable("targetUser", user);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: init reads the views bound by injectViews, and setupDocumentLayout
        // reads authenticationMethods set by injectExtras.
        View view = inflater.inflate(getLayoutResource(), container, false);
        injectViews(view);
        injectExtras();
        init();
        return view;
    }

    /**
     * A layout returned by an overriding getLayoutResource must contain all of these ids, since
     * later steps use the views without null checks.
     */
    protected void injectViews(View root) {
        this.root = root.findViewById(R.id.root);
        documentLayout = root.findViewById(R.id.document_login_layout);
        documentEditText = root.findViewById(R.id.document_edit_text);
        send = root.findViewById(R.id.send);
        sectionTitleText = root.findViewById(R.id.text_section_title);
        accessProblemPasswordEmail = root.findViewById(R.id.access_problem_email);
        accessProblemPasswordPassword = root.findViewById(R.id.access_problem_password);
        forgotTextView = root.findViewById(R.id.forgot_password);
        toolbar = root.findViewById(R.id.toolbar);
    }

    protected void injectExtras() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("targetLoginOption")) {
                authenticationMethods = bundle.getParcelable("targetLoginOption");
            }

            if (bundle.containsKey("targetUser")) {
                user = bundle.getParcelable("targetUser");
            }
        }
    }

    private void init() {
        requireActivity().getWindow().setBackgroundDrawableResource(R.color.default_secondary_color);

        ImageUtil.setCursorColor(documentEditText, ContextCompat.getColor(requireContext(), R.color.default_tertiary_color));

        initToolbar();
        onShowDocumentLayout();
    }

    private void onShowDocumentLayout() {
        // Detects the soft keyboard by comparing the root view height with the bottom of the
        // visible window frame. The send button and help link stay hidden until the keyboard
        // opens.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect displayMeasures = new Rect();
                root.getWindowVisibleDisplayFrame(displayMeasures);

                int currentHeight = root.getRootView().getHeight();
                // For example, a 2000 px root whose visible frame ends at 1200 gives 800, above
                // the 300 px threshold, so the keyboard counts as open.
                int diffHeight = currentHeight - displayMeasures.bottom;

                // Keyboard is considered open when it covers more than 15% of the screen
                if (diffHeight > currentHeight * 0.15) {
                    send.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(send, View.ALPHA, 0f, 1f).setDuration(500).start();
                    accessProblemPasswordEmail.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(accessProblemPasswordEmail, View.ALPHA, 0f, 1f).setDuration(500).start();

                    // Removed after the first detection, so the button and link stay visible even
                    // if the keyboard later closes.
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    send.setVisibility(View.GONE);
                    accessProblemPasswordEmail.setVisibility(View.GONE);
                }
            }
        });

        documentLayout.setVisibility(View.VISIBLE);

        List<AnimateContent> animList = new ArrayList<>();

        // Both views start invisible so the animation can bring them in. The runnable below makes
        // them visible again once the last item finishes.
        sectionTitleText.setVisibility(View.INVISIBLE);
        documentEditText.setVisibility(View.INVISIBLE);

        animList.add(new AnimateContentBase(sectionTitleText));

        // The last item in the list does extra work when it finishes: it reveals the views and
        // opens the keyboard, which in turn triggers the layout listener above.
        animList.add(new AnimateContentBase(documentEditText) {
            @Override
            public Observable<Boolean> onAnimationFinished() {
                PublishSubject<Boolean> subject = PublishSubject.create();
                // Emission is posted rather than sent inline, so the subject is returned and can
                // be subscribed to before it emits true and completes.
                new Handler().post(() -> {
                    subject.onNext(true);
                    subject.onCompleted();

                    sectionTitleText.setVisibility(View.VISIBLE);
                    documentEditText.setVisibility(View.VISIBLE);

                    if (documentEditText.requestFocus()) {
                        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Forcing the soft input only after focus succeeds means the keyboard
                        // opens on the document field.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    }
                });

                return subject;
            }
        });

        new AnimationManager(getContext()).startAnimation(animList);

        setupDocumentLayout();
    }

    protected void setupDocumentLayout() {
        validateButtonAction();
        accessProblemPasswordEmail.setOnClickListener(v -> accessProblem());

        // Routes the keyboard's Done key through the send button, so it follows the same path as a
        // tap on send. Other editor actions are left unhandled.
        documentEditText.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                send.performClick();
                handled = true;
            }
            return handled;
        });

        sectionTitleText.setText(getDocumentLayoutTitle());
        documentEditText.setHint(getDocumentLayoutHint());
        send.setText(getDocumentLayoutButtonTitle());
    }

    /**
     * Sends the login request for the given document.
     *
     * @param document receives the unmasked document
     */
    private void sendLogin(String document) {
        // A CNPJ login rejects input shorter than 14 characters before any network check, showing
        // the error on the field and keeping focus there.
        if (authenticationMethods.getActionParam().equals("CNPJ") && document.length() < 14) {
            documentEditText.setError(UiUtils.getCustomFontSpannable(getContext(),
                    documentEditText.getContext().getString(R.string.validator_cnpj_invalid)));
            documentEditText.requestFocus();
            return;
        }

        if (!AppUtils.isNetworkConnected(requireContext())) {
            onError(new Throwable(), getString(R.string.error_default));
            return;
        }

        // Disabling happens only after the local checks pass, so those early returns leave the
        // form usable. Each async path below re-enables it through onError on failure.
        setViewsEnabled(false);

        // When sign-up is required, the profile is checked first with the current user token and
        // device id. Otherwise the document is sent straight to loginCpf with the session id.
        if (authenticationMethods != null && authenticationMethods.isSignUpRequired()) {
            Repository.with().forUser().checkProfile(ContextInfo.getInstance().getUserManager().getUser().getToken(), null,
                    document, ContextInfo.getInstance().getSecurityManager().getDeviceId())
                    .subscribe(this::onCheckProfileUser, throwable -> onError(throwable, getString(R.string.default_login_error)));
        } else {
            Repository.with().forUser().loginCpf(document, ContextInfo.getInstance().getSessionManager().getSessionId())
                    .subscribe(this::onSubscribeUserLogin, throwable ->
                            onError(throwable, getString(R.string.default_login_error)));
        }
    }

    /**
     * A found profile with an email goes to email login, and one with only a phone number goes to
     * phone login. A profile with neither, or no profile at all, falls back to loginCpf and then
     * sign-up.
     */
    private void onCheckProfileUser(User user) {
        if (user != null) {

            if (!TextUtils.isEmpty(user.getEmail())) {
                if (onFragmentInteractionListener != null) {
                    onFragmentInteractionListener.hideProgressBar();
                    ((StartBaseActivity) requireActivity()).onLoginByEmailPressed(user);
                }
            } else if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                if (onFragmentInteractionListener != null) {
                    onFragmentInteractionListener.hideProgressBar();
                    ((StartBaseActivity) requireActivity()).onLoginByPhonePressed(user);
                }
            } else {
                // The document is read again from the field rather than passed along. The field is
                // disabled while the request runs, so its text matches what was sent.
                Repository.with().forUser().loginCpf(CpfCnpjMask.unmask(Objects.requireNonNull(documentEditText.getText()).toString()),
                        ContextInfo.getInstance().getSessionManager().getSessionId())
                        .subscribe(this::onRestoreSuccess, throwable -> onError(throwable, getString(R.string.default_login_error)));
            }
        } else {
            Repository.with().forUser().loginCpf(CpfCnpjMask.unmask(Objects.requireNonNull(documentEditText.getText()).toString()),
                    ContextInfo.getInstance().getSessionManager().getSessionId())
                    .subscribe(this::onRestoreSuccess, throwable -> onError(throwable, getString(R.string.default_login_error)));
        }
    }

    private void onRestoreSuccess(User user) {
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.hideProgressBar();
            // The third argument, user data, is passed as null on this path.
            onFragmentInteractionListener.onSignUpRequired(user.getToken(), CpfCnpjMask.unmask(Objects.requireNonNull(documentEditText.getText()).toString()), null);
        }
    }

    /**
     * Success runs as a chain: store the token, then sync, then show the message and notify the
     * host. A failure at any step reports through onError.
     */
    private void onSubscribeUserLogin(User user) {
        if (user == null || onFragmentInteractionListener == null) {
            return;
        }

        ContextInfo.getInstance().getUserManager().setUserToken(user.getToken(), null, null)
                .subscribe(onTokenUpdate(() -> {
                    showMessage(getDefaultSuccessMsg());
                    onFragmentInteractionListener.onLoginSuccess(authenticationMethods);
                }), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable, getString(R.string.error_default));
                    }
                });
    }

    public String getDefaultSuccessMsg() {
        return getString(R.string.login_document_success);
    }

    /**
     * The boolean from setUserToken is not inspected; any emission starts a sync.
     */
    private Action1<Boolean> onTokenUpdate(Runnable runnable) {
        return success -> ContextInfo.getInstance().getSyncManager()
                .sync().subscribe(onSyncSubscribe(runnable), throwable -> onError(throwable, getString(R.string.error_default)));
    }

    private Action1<Boolean> onSyncSubscribe(Runnable runnable) {
        return syncSuccess -> {
            // The runnable runs only when sync reports true. A false result reports through onError.
            if (!syncSuccess) {
                onError(new Throwable(), getString(R.string.error_default));
                return;
            }
            if (runnable == null) {
                return;
            }
            runnable.run();
        };
    }

    /**
     * Re-enables the form before delegating, so a failed request leaves the document field
     * editable and the send button clickable again.
     */
    public void onError(Throwable throwable, String msg) {
        setViewsEnabled(true);
        ((StartBaseActivity) requireActivity()).onError(throwable, msg);
    }

    /**
     * CPF and CNPJ get their own masks, and any other action param gets the combined mask. The
     * value handed to sendLogin is always unmasked.
     */
    protected void validateButtonAction() {
        if (authenticationMethods.getActionParam().equals("CPF")) {
            documentEditText.addTextChangedListener(CpfMask.get(documentEditText));
        } else if (authenticationMethods.getActionParam().equals("CNPJ")) {
            documentEditText.addTextChangedListener(CnpjMask.get(documentEditText));
        } else {
            documentEditText.addTextChangedListener(CpfCnpjMask.get(documentEditText));
        }

        ValidationPolicy.validateCPFCNPJ(documentEditText, send, () -> sendLogin(CpfCnpjMask.unmask(Objects.requireNonNull(documentEditText.getText()).toString())));
    }

    protected String getDocumentLayoutTitle() {
        if (authenticationMethods == null) {
            return getString(R.string.login_by_document_CPF_CNPJ_title);
        }

        // Upper-casing uses the default locale.
        return authenticationMethods.getName().toUpperCase();
    }

    /**
     * The same three-way choice as the mask in validateButtonAction, so the hint matches the
     * format the field accepts.
     */
    protected String getDocumentLayoutHint() {
        if (authenticationMethods.getActionParam().equals("CPF")) {
            return getString(R.string.login_by_document_CPF_hint);
        } else if (authenticationMethods.getActionParam().equals("CNPJ")) {
            return getString(R.string.login_by_document_CNPJ_hint);
        } else {
            return getString(R.string.login_by_document_CPF_CNPJ_hint);
        }
    }

    protected String getDocumentLayoutButtonTitle() {
        return getString(R.string.login_by_document_button_title);
    }

    private void initToolbar() {
        Drawable navigationDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.icone_fechar);
        // Mutating gives this drawable its own state, so the color filter does not tint other uses
        // of the same icon resource.
        navigationDrawable.mutate();
        navigationDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.default_nav_tint_color), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navigationDrawable);
        toolbar.setTitle("");

        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        // Registers the toolbar as the activity's action bar and lets this fragment take part in
        // the options menu.
        setHasOptionsMenu(true);

        // Closes the keyboard before leaving, then performs the back press after a short delay.
        toolbar.setNavigationOnClickListener(v -> {
            hideKeyboard();
            // Delay the back press by 150ms after hiding the keyboard
            toolbar.postDelayed(() -> requireActivity().onBackPressed(), 150);
        });
    }

    private void accessProblem() {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.webview_faq_title));
        // The FAQ address comes from the flavor manager with the platform query appended, and the
        // web view activity opens it under the FAQ title.
        intent.putExtra("EXTRA_URL", ContextInfo.getInstance().getFlavorManager().getFAQ() + "?app=android");
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host lacks the listener interface, since progress, success and
        // sign-up all report through it.
        if (context instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Same check for the Activity overload, so the listener is set whichever attach callback the
     * platform invokes.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    protected void setViewsEnabled(boolean enable) {
        // Disabling shows progress and closes the keyboard, and enabling hides progress. The send
        // button, the back action and the field are always toggled together.
        if (enable) {
            if (onFragmentInteractionListener != null)
                onFragmentInteractionListener.hideProgressBar();
        } else {
            if (onFragmentInteractionListener != null)
                onFragmentInteractionListener.showProgressBar();
            hideKeyboard();
        }

        send.setClickable(enable);
        ((StartBaseActivity) requireActivity()).setBackDisabled(!enable);
        documentEditText.setEnabled(enable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes late network callbacks skip host notifications once the
        // fragment is detached.
        onFragmentInteractionListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public boolean onBackPressed() {
        // Clears any progress indicator left by a pending request and returns false.
        if (onFragmentInteractionListener != null)
            onFragmentInteractionListener.hideProgressBar();
        return false;
    }

    /**
     * Subclasses may supply another layout, as long as it keeps the ids bound in injectViews.
     */
    protected int getLayoutResource() {
        return R.layout.fragment_login_by_cpf;
    }

    /**
     * Host contract: progress display, login success with the chosen method, and sign-up hand-off
     * with token and unmasked document.
     */
    public interface OnFragmentListener {
        void onLoginSuccess(AuthenticationMethods authenticationMethods);

        void onSignUpRequired(String token, String document, String userData);

        void showProgressBar();

        void hideProgressBar();
    }
}

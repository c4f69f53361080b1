/*
 * Runs a two-step sign-in by mobile number. The user enters a phone number, and the fragment asks
 * the mobile-operator billing service whether that number is subscribed. It then requests a PIN
 * for the number and restores the subscription with the PIN the user types. One layout holds both
 * steps, and onShowCorrectLayout switches between them; isPhoneLayout, resendCode, serverPincode
 * and shouldSignInUser carry state from the phone step to the PIN step. Replies arrive either as
 * Rx subscriptions or through the MobileOperatorBillingListener callbacks, which move the screen
 * forward. The host activity must implement OnFragmentListener for progress and completion, and
 * several calls also cast it to StartBaseActivity.
 */
package br.com.gardelin.initializer.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import br.com.gardelin.login.presentation.LoginByEmailFragment;
import br.com.gardelin.utils.masks.PhoneMask;
import br.com.gardelin.utils.validations.PinCodeValidator;
import br.com.gardelin.utils.validations.ValidationPolicy;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contextinapp.mobileoperatorbilling.MobileOperatorBilling;
import com.draroren.contextinapp.mobileoperatorbilling.MobileOperatorBillingListener;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.storebilling.ACTION_TYPE;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.repository.Repository;
import com.draroren.flavor.model.AuthenticationMethods;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class LoginByPhoneFragment extends BaseFragment implements MobileOperatorBillingListener {

    /**
     * Argument keys written by newInstance and read back by injectExtras; the other two keys are
     * inline string literals that must match in both methods.
     */
    public static final String TARGET_IN_APP_ITEM    = "inAppItem";
    public static final String TARGET_IS_PHONE_LAYOUT = "isPhoneLayout";

    /**
     * PIN passed straight to mobileBilling.restore when the subscription check returns
     * "SUBSCRIBED-FAKE", so that case never shows the PIN step.
     */
    public static final String SUBSCRIPTION_FAKE_PIN  = "1234";
    /**
     * Together with the nine digits added in onActivityResult, this keeps at most the last 11
     * characters of a picked phone number.
     */
    public static final int    DDD_MAX_LENGTH         = 2;
    /**
     * Request code for the phone-number hint picker; onActivityResult ignores results carrying any
     * other code.
     */
    public static final int    PHONE_PICKER_TAG       = 59982;

    /**
     * Host activity, set in onAttach and cleared in onDetach, which is why every use is
     * null-checked.
     */
    protected OnFragmentListener onFragmentInteractionListener;

    protected AppCompatEditText    phoneEditText;
    protected AppCompatEditText    pinEditText;
    protected AppCompatTextView    resendTextView;
    protected AppCompatTextView    send;
    protected AppCompatTextView    sectionTitleText;
    protected AppCompatTextView    accessProblemPasswordPhone;
    protected AppCompatTextView    accessProblemPasswordPin;
    protected Toolbar              toolbar;
    /**
     * True while the phone step is shown; onBackPressed reads it to decide between returning to
     * the phone step and letting the host handle back.
     */
    protected boolean              isPhoneLayout;
    /**
     * Set true by the resend link and false by a normal phone submit; when true, a new PIN only
     * shows a toast and the PIN layout skips its entry animation.
     */
    protected boolean              resendCode;
    /**
     * PIN reported by onMobileOperatorRestoreCheckingSuccess; while it is null, sendPin skips
     * local checking and sends whatever was typed.
     */
    protected String               serverPincode;
    protected InAppItem            inAppItem;
    protected MobileOperatorBilling mobileBilling;
    protected View root;
    protected View phoneLayout;
    protected View pinLayout;
    private AuthenticationMethods authenticationMethods;
    private User                  user;
    /**
     * Set once the profile check runs or the user backs out of the PIN step, so returning to the
     * phone step does not open the hint picker again.
     */
    private boolean               disablePhonePicker = false;
    /**
     * Chosen in onCheckProfileUser from isSignUpRequired; decides whether sendPin restores through
     * the in-app repository or through mobileBilling.
     */
    private boolean               shouldSignInUser   = false;

    /**
     * Builds the fragment with its arguments; null values are left out of the bundle, so
     * injectExtras leaves those fields null.
     */
    public static LoginByPhoneFragment newInstance(boolean isPhoneLayout, InAppItem inAppItem,
                                                    AuthenticationMethods options, User targetUser) {
        LoginByPhoneFragment frg = new LoginByPhoneFragment();
        Bundle args = new Bundle();
        args.putBoolean(TARGET_IS_PHONE_LAYOUT, isPhoneLayout);
        if (inAppItem != null) args.putParcelable(TARGET_IN_APP_ITEM, inAppItem);
        if (options   != null) args.putParcelable("targetLoginOption", options);
        if (targetUser != null) args.putParcelable("targetUser", targetUser);
        frg.setArguments(args);
        return frg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views must be bound and extras read before init, which touches the views and later
        // computes titles from authenticationMethods.
        View view = inflater.inflate(getLayoutResource(), container, false);
        injectViews(view);
        injectExtras();
        init();
        return view;
    }

    protected void injectViews(View v) {
        root                = v.findViewById(R.id.root);
        phoneLayout         = v.findViewById(R.id.phone_login_layout);
        pinLayout           = v.findViewById(R.id.phone_pin_login_layout);
        phoneEditText       = v.findViewById(R.id.phone_edit_text);
        pinEditText         = v.findViewById(R.id.pin_edit_text);
        send                = v.findViewById(R.id.send);
        sectionTitleText    = v.findViewById(R.id.text_section_title);
        resendTextView      = v.findViewById(R.id.resend_pin);
        toolbar             = v.findViewById(R.id.toolbar);
        accessProblemPasswordPhone = v.findViewById(R.id.access_problem_phone);
        accessProblemPasswordPin   = v.findViewById(R.id.access_problem_pin);
    }

    protected void injectExtras() {
        Bundle args = getArguments();
        if (args == null) return;
        if (args.containsKey(TARGET_IS_PHONE_LAYOUT))             isPhoneLayout       = args.getBoolean(TARGET_IS_PHONE_LAYOUT);
        if (args.containsKey(TARGET_IN_APP_ITEM))                 inAppItem           = args.getParcelable(TARGET_IN_APP_ITEM);
        if (args.containsKey("targetLoginOption"))  authenticationMethods = args.getParcelable("targetLoginOption");
        if (args.containsKey("targetUser"))          user                = args.getParcelable("targetUser");
    }

    private void init() {
        getActivity().getWindow().setBackgroundDrawableResource(R.color.default_secondary_color);
        ImageUtil.setCursorColor(phoneEditText, ContextCompat.getColor(getContext(), R.color.default_tertiary_color));
        ImageUtil.setCursorColor(pinEditText,   ContextCompat.getColor(getContext(), R.color.default_tertiary_color));
        // The screen starts on the phone step here, whatever value injectExtras read from the
        // arguments.
        isPhoneLayout = true;
        onShowCorrectLayout(true);
        initToolbar();
        // The billing client reports its results back through this fragment's listener methods.
        mobileBilling = new MobileOperatorBilling(getActivity(), this);
        // PhoneMask formats the digits as they are typed; every send path calls PhoneMask.unmask
        // on the field text before using it.
        phoneEditText.addTextChangedListener(PhoneMask.get(phoneEditText));
    }

    private void initToolbar() {
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.icone_fechar);
        // mutate gives this drawable its own state, so the color filter does not tint other uses
        // of the same icon resource.
        icon.mutate();
        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.default_nav_tint_color), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(icon);
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        toolbar.setNavigationOnClickListener(view -> {
            hideKeyboard();
            // The back press runs 150 ms after hiding the keyboard rather than at once.
            toolbar.postDelayed(() -> requireActivity().onBackPressed(), 150L);
        });
    }

    /**
     * Hides the title, both step layouts and the button, and stops any entry animation still
     * running. It then posts the show step to the current thread's looper, so it runs after this
     * pass.
     */
    protected void onShowCorrectLayout(boolean showingPhoneLayout) {
        sectionTitleText.clearAnimation();
        sectionTitleText.setVisibility(View.GONE);
        phoneEditText.clearAnimation();
        phoneLayout.setVisibility(View.GONE);
        pinEditText.clearAnimation();
        pinLayout.setVisibility(View.GONE);
        send.clearAnimation();
        send.setVisibility(View.GONE);
        new Handler().post(() -> {
            if (showingPhoneLayout) onShowPhoneLayout();
            else                    onShowPinLayout();
        });
    }

    private void onShowPhoneLayout() {
        phoneLayout.setVisibility(View.VISIBLE);
        List<AnimateContent> contents = new ArrayList<>();
        // Title and field stay INVISIBLE, keeping their space, until the overridden
        // onAnimationFinished below makes them visible.
        sectionTitleText.setVisibility(View.INVISIBLE);
        phoneEditText.setVisibility(View.INVISIBLE);
        send.setVisibility(View.VISIBLE);
        accessProblemPasswordPhone.setVisibility(View.VISIBLE);
        contents.add(new AnimateContentBase(sectionTitleText));
        contents.add(new AnimateContentBase(phoneEditText) {
            @Override
            public Observable<Boolean> onAnimationFinished() {
                // The subject emits true and completes on a later looper pass, and that same
                // posted task makes the title and phone field visible.
                PublishSubject<Boolean> hasFinishedSubject = PublishSubject.create();
                new Handler().post(() -> {
                    hasFinishedSubject.onNext(true);
                    hasFinishedSubject.onCompleted();
                    sectionTitleText.setVisibility(View.VISIBLE);
                    phoneEditText.setVisibility(View.VISIBLE);
                });
                return hasFinishedSubject;
            }
        });
        new AnimationManager(getContext()).startAnimation(contents);
        pinLayout.setVisibility(View.GONE);
        // Clears any PIN error left over from a previous PIN attempt.
        pinEditText.setError(null);
        setupPhoneLayout();
    }

    protected void setupPhoneLayout() {
        accessProblemPasswordPhone.setOnClickListener(view -> accessProblem());
        // The action given here clears resendCode and then calls sendPhone, so a submit from the
        // phone step always counts as a first send.
        ValidationPolicy.validatePhoneNumber(phoneEditText, send, () -> {
            resendCode = false;
            sendPhone();
        });
        // Keyboard Done acts like tapping the send button; other editor actions return false and
        // keep their default handling.
        phoneEditText.setOnEditorActionListener((view, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                send.performClick();
                return true;
            }
            return false;
        });
        sectionTitleText.setText(getPhoneLayoutTitle());
        send.setText(getPhoneLayoutButtonTitle());
        // The hint picker opens only until disablePhonePicker is set.
        if (!disablePhonePicker) requestHint();
    }

    private void requestHint() {
        if (onFragmentInteractionListener != null) onFragmentInteractionListener.showProgressBar();
        // Requests a phone-number hint through the Google Play services credentials API. The
        // picker answers in onActivityResult under PHONE_PICKER_TAG, which hides the progress bar
        // shown above.
        HintRequest hintRequest = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build();
        Activity activity = requireActivity();
        PendingIntent intent = Credentials.getClient(activity).getHintPickerIntent(hintRequest);
        try {
            Bundle options = new Bundle();
            startIntentSenderForResult(intent.getIntentSender(), PHONE_PICKER_TAG, null, 0, 0, 0, options);
        } catch (IntentSender.SendIntentException e) {
            if (onFragmentInteractionListener != null) onFragmentInteractionListener.hideProgressBar();
            new Handler().postDelayed(() -> {
                if (phoneEditText.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }, 500);
        }
    }

    protected void accessProblem() {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.webview_faq_title));
        // FAQ address from the flavor manager, with "?app=android" appended as its query.
        intent.putExtra("EXTRA_URL", ContextInfo.getInstance().getFlavorManager().getFAQ() + "?app=android");
        startActivity(intent);
    }

    public void sendPhone() {
        if (phoneEditText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
        }
        if (onFragmentInteractionListener != null) onFragmentInteractionListener.showProgressBar();
        // Sends the unmasked number; the reply is a status string that is checked in the steps
        // below.
        mobileBilling.isMsisdnSubscribed(PhoneMask.unmask(phoneEditText.getText().toString()))
                .subscribe(status -> {
                    // Status "SUBSCRIBED" in any case, such as "subscribed", leads to a profile
                    // check with the user token, number and device id. "SUBSCRIBED-FAKE" restores
                    // with the constant PIN. Anything else, including null or empty, shows the
                    // no-subscription error.
                    if (isUserSubscribed(status)) {
                        Repository.with()
                                .forUser()
                                .checkProfile(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                                        PhoneMask.unmask(phoneEditText.getText().toString()),
                                        null, ContextInfo.getInstance().getSecurityManager().getDeviceId())
                                .subscribe(onCheckProfileUser(),
                                        e -> onError(e, getString(R.string.default_login_error)));
                    } else if (!TextUtils.isEmpty(status) &&
                            status.toUpperCase().equals("SUBSCRIBED-FAKE")) {
                        mobileBilling.restore(PhoneMask.unmask(phoneEditText.getText().toString()), SUBSCRIPTION_FAKE_PIN);
                    } else {
                        onError(null, getString(R.string.subscription_does_not_exist_error));
                    }
                }, e -> onError(e, getString(R.string.default_login_error)));
    }

    /**
     * Case-insensitive match of the whole string, so null and empty give false and
     * "SUBSCRIBED-FAKE" also gives false.
     */
    public boolean isUserSubscribed(String status) {
        if (TextUtils.isEmpty(status)) return false;
        return status.toUpperCase().equals("SUBSCRIBED");
    }

    protected String getPhoneLayoutTitle() {
        // Without an authentication method, the title falls back to the string resource; otherwise
        // it is the method's name in upper case.
        if (authenticationMethods == null) return getString(R.string.authenticate_by_phone_description);
        return authenticationMethods.getName().toUpperCase();
    }

    protected String getPhoneLayoutButtonTitle() {
        return getString(R.string.login_by_phone_button_title);
    }

    private void onShowPinLayout() {
        isPhoneLayout = false;
        // Watches layout changes to detect the soft keyboard. The button, resend link and help
        // link appear only once the keyboard is up.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once the PIN layout is no longer shown, the listener removes itself without
                // touching any views.
                if (pinLayout.getVisibility() != View.VISIBLE) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                // The keyboard counts as open when the hidden part is over 15% of the root height.
                // For example, with a 2000 px root and a visible frame bottom of 1400, 600 > 300,
                // so the controls fade in over 500 ms and the listener is removed. With a bottom
                // of 1900, 100 < 300 keeps them hidden and the listener stays.
                if (keypadHeight > screenHeight * 0.15) {
                    send.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(send, View.ALPHA, 0f, 1f).setDuration(500).start();
                    resendTextView.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(resendTextView, View.ALPHA, 0f, 1f).setDuration(500).start();
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    accessProblemPasswordPin.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(accessProblemPasswordPin, View.ALPHA, 0f, 1f).setDuration(500).start();
                } else {
                    send.setVisibility(View.GONE);
                    resendTextView.setVisibility(View.GONE);
                    accessProblemPasswordPin.setVisibility(View.GONE);
                }
            }
        });
        pinLayout.setVisibility(View.VISIBLE);
        // Animate the title and pin field only on first entry, not when resending the code.
        if (!resendCode) {
            List<AnimateContent> contents = new ArrayList<>();
            sectionTitleText.setVisibility(View.INVISIBLE);
            pinEditText.setVisibility(View.INVISIBLE);
            contents.add(new AnimateContentBase(sectionTitleText));
            contents.add(new AnimateContentBase(pinEditText) {
                @Override
                public Observable<Boolean> onAnimationFinished() {
                    PublishSubject<Boolean> hasFinishedSubject = PublishSubject.create();
                    new Handler().post(() -> {
                        hasFinishedSubject.onNext(true);
                        hasFinishedSubject.onCompleted();
                        sectionTitleText.setVisibility(View.VISIBLE);
                        pinEditText.setVisibility(View.VISIBLE);
                        // After the fields appear, this focuses the PIN field and forces the
                        // keyboard open, so the layout listener above can reveal the controls.
                        if (pinEditText.requestFocus()) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    });
                    return hasFinishedSubject;
                }
            });
            new AnimationManager(getContext()).startAnimation(contents);
        }
        phoneLayout.setVisibility(View.GONE);
        setupPinLayout();
        // Re-enables the inputs and hides the progress bar left over from the PIN request.
        setViewsEnabled(true);
    }

    protected void setupPinLayout() {
        accessProblemPasswordPin.setOnClickListener(view -> accessProblem());
        // When the PIN passes ValidationPolicy, the button runs sendPin.
        ValidationPolicy.validatePinCode(pinEditText, send, this::sendPin);
        // Resend sets resendCode first, so the new PIN only updates serverPincode and shows a
        // toast instead of rebuilding the layout.
        resendTextView.setOnClickListener(v -> {
            resendCode = true;
            resend();
        });
        pinEditText.setOnEditorActionListener((view, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                send.performClick();
                return true;
            }
            return false;
        });
        sectionTitleText.setText(getPinLayoutTitle());
        send.setText(getPinLayoutButtonTitle());
    }

    public void sendPin() {
        if (pinEditText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pinEditText.getWindowToken(), 0);
        }
        String expected = serverPincode;
        // When a server PIN is known, the typed PIN must pass PinCodeValidator against it, which
        // also gets the error message to show; with no server PIN, the request goes ahead
        // unchecked.
        if (expected == null || PinCodeValidator.validateIt(pinEditText, expected, getDefaultPinErrorMsg())) {
            if (onFragmentInteractionListener != null) onFragmentInteractionListener.showProgressBar();
            // When sign-up is required, the restore goes through the in-app repository and the
            // returned token goes to onSignUpRequired. Otherwise mobileBilling.restore answers
            // through onMobileOperatorRestoreSuccess or onMobileOperatorError.
            if (shouldSignInUser) {
                ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_PINCODE_SUBMIT");
                com.draroren.contextinapp.repository.Repository.with()
                        .forInApp()
                        .restore(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                                PhoneMask.unmask(phoneEditText.getText().toString()),
                                pinEditText.getText().toString(),
                                ContextInfo.getInstance().getSessionManager().getSessionId())
                        .subscribe(onRestoreSuccess(), e -> onError(e, getActivity().getString(R.string.default_login_error)));
            } else {
                mobileBilling.restore(PhoneMask.unmask(phoneEditText.getText().toString()),
                        pinEditText.getText().toString());
            }
        }
    }

    protected String getDefaultPinErrorMsg() {
        return getString(R.string.login_mobileoperator_error_sms_invalid);
    }

    /**
     * Hides progress and asks the host to start sign-up with the restored user's token and the
     * unmasked phone, passing null for the email; nothing happens while detached.
     */
    private Action1<BaseUser> onRestoreSuccess() {
        return baseUser -> {
            if (onFragmentInteractionListener != null) {
                onFragmentInteractionListener.hideProgressBar();
                onFragmentInteractionListener.onSignUpRequired(baseUser.getToken(), null,
                        PhoneMask.unmask(phoneEditText.getText().toString()));
            }
        };
    }

    /**
     * First resets to a clean PIN state and turns the picker off. A profile with a phone number, a
     * profile with no phone, email or document, or a null profile all request a PIN. A profile
     * with an email goes to the email login, and one with only a document goes to the document
     * login; phone wins over email, and email wins over document.
     */
    private Action1<User> onCheckProfileUser() {
        return user -> {
            disablePhonePicker = true;
            isPhoneLayout = true;
            pinEditText.setText("");
            pinEditText.setError(null);
            if (user != null) {
                if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                    shouldSignInUser = authenticationMethods != null && authenticationMethods.isSignUpRequired();
                    mobileBilling.checkAndRequestPinCodeForRestore(PhoneMask.unmask(phoneEditText.getText().toString()), getAccessPlan());
                } else if (!TextUtils.isEmpty(user.getEmail())) {
                    if (onFragmentInteractionListener != null) {
                        onFragmentInteractionListener.hideProgressBar();
                        ((StartBaseActivity) requireActivity()).onLoginByEmailPressed(user);
                    }
                } else if (!TextUtils.isEmpty(user.getDocument())) {
                    if (onFragmentInteractionListener != null) {
                        onFragmentInteractionListener.hideProgressBar();
                        ((StartBaseActivity) requireActivity()).onLoginByDocumentPressed(user);
                    }
                } else {
                    shouldSignInUser = authenticationMethods != null && authenticationMethods.isSignUpRequired();
                    mobileBilling.checkAndRequestPinCodeForRestore(PhoneMask.unmask(phoneEditText.getText().toString()), getAccessPlan());
                }
            } else {
                shouldSignInUser = authenticationMethods != null && authenticationMethods.isSignUpRequired();
                mobileBilling.checkAndRequestPinCodeForRestore(PhoneMask.unmask(phoneEditText.getText().toString()), getAccessPlan());
            }
        };
    }

    protected String getPinLayoutTitle() {
        if (authenticationMethods == null) return getString(R.string.login_by_phone_pin_description);
        return authenticationMethods.getName().toUpperCase();
    }

    protected String getPinLayoutButtonTitle() {
        return getString(R.string.login_by_phone_pin_button_title);
    }

    /**
     * Plan name passed to checkAndRequestPinCodeForRestore; subclasses may return another value.
     */
    protected String getAccessPlan() {
        return "mobileoperator";
    }

    /**
     * Without a network connection, this shows the default error and stops. Otherwise it repeats
     * the phone submission with resendCode already true.
     */
    protected void resend() {
        if (!AppUtils.isNetworkConnected(getContext())) {
            onError(new Throwable(), getString(R.string.error_default));
            return;
        }
        sendPhone();
    }

    /**
     * Re-enables the views and hides progress before handing the error to StartBaseActivity;
     * throwable may be null, as in the no-subscription case.
     */
    public void onError(Throwable throwable, String message) {
        setViewsEnabled(true);
        ((StartBaseActivity) getActivity()).onError(throwable, message);
    }

    public String getDefaultSuccessMsg() {
        return getString(R.string.login_email_success);
    }

    private void onSubscribeUserLogin(User user) {
        if (user == null || onFragmentInteractionListener == null) return;
        ContextInfo.getInstance().getUserManager()
                .setUserToken(user.getToken(), null, null)
                .subscribe(onTokenUpdate(() -> {
                    showMessage(getDefaultSuccessMsg());
                    onFragmentInteractionListener.onLoginSuccess(authenticationMethods);
                }), e -> onError((Throwable) e, getString(R.string.error_default)));
    }

    /**
     * Runs the toast on the UI thread, so Rx callbacks can call it; null or empty messages show
     * nothing.
     */
    @Override
    public void showMessage(String message) {
        getActivity().runOnUiThread(() -> {
            if (message != null && !message.isEmpty()) {
                DrarorenToast.showToast(getActivity(), message, Toast.LENGTH_LONG);
            }
        });
    }

    private Action1<Boolean> onTokenUpdate(Runnable runnable) {
        return isUpdate -> ContextInfo.getInstance()
                .getSyncManager()
                .sync()
                .subscribe(onSyncSubscribe(runnable),
                        e -> onError(e, getString(R.string.error_default)));
    }

    private Action1<Boolean> onSyncSubscribe(Runnable runnable) {
        return isSuccess -> {
            if (isSuccess && runnable != null) runnable.run();
        };
    }

    /**
     * Both attach overloads store the host as the listener and throw if it does not implement
     * OnFragmentListener, so the fragment cannot run without one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * With false, this shows progress, hides the keyboard and blocks back in the host; with true,
     * it hides progress. In both cases, the button's clickability and both fields follow the flag.
     */
    protected void setViewsEnabled(boolean isEnable) {
        if (isEnable) {
            if (onFragmentInteractionListener != null) onFragmentInteractionListener.hideProgressBar();
        } else {
            if (onFragmentInteractionListener != null) onFragmentInteractionListener.showProgressBar();
            hideKeyboard();
        }
        send.setClickable(isEnable);
        ((StartBaseActivity) getActivity()).setBackDisabled(!isEnable);
        phoneEditText.setEnabled(isEnable);
        pinEditText.setEnabled(isEnable);
    }

    /**
     * Returns true when it handled back. On the PIN step, it clears the PIN and shows the phone
     * step again without the picker. On the phone step, it hides progress and returns false so the
     * host handles back.
     */
    @Override
    public boolean onBackPressed() {
        if (!isPhoneLayout) {
            disablePhonePicker = true;
            isPhoneLayout = true;
            pinEditText.setText("");
            pinEditText.setError(null);
            onShowCorrectLayout(isPhoneLayout);
            return true;
        } else {
            if (onFragmentInteractionListener != null) onFragmentInteractionListener.hideProgressBar();
            return false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentInteractionListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Both success callbacks show the success toast and report login success with the current
     * authentication method.
     */
    @Override
    public void onMobileOperatorRestoreSuccess() {
        showMessage(getDefaultSuccessMsg());
        onSuccess();
    }

    @Override
    public void onMobileOperatorSubscriptionSuccess() {
        showMessage(getDefaultSuccessMsg());
        onSuccess();
    }

    /**
     * Stores the PIN for sendPin. On a first request it switches to the PIN step; on a resend the
     * PIN step is already shown, so it only shows a toast.
     */
    @Override
    public void onMobileOperatorRestoreCheckingSuccess(String pinCode) {
        if (onFragmentInteractionListener != null) onFragmentInteractionListener.hideProgressBar();
        serverPincode = pinCode;
        isPhoneLayout = false;
        if (resendCode) showMessage(getString(R.string.resend_pin_success));
        else onShowCorrectLayout(isPhoneLayout);
    }

    @Override
    public void onMobileOperatorError(String message, ACTION_TYPE action) {
        // Hides progress and shows the service message, leaving the screen on its current step.
        if (onFragmentInteractionListener != null) onFragmentInteractionListener.hideProgressBar();
        showMessage(message);
    }

    @Override
    public void onMobileOperatorSubscriptionCheckingSuccess(String token) {}

    @Override
    public void onMobileOperatorCancelledSuccess() {}

    public void onSuccess() {
        if (onFragmentInteractionListener != null)
            onFragmentInteractionListener.onLoginSuccess(authenticationMethods);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHONE_PICKER_TAG) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns a Credential whose id holds the number, and only its last 11
                // characters are kept. For example, "+12345678901234" (15 characters) starts at
                // index 15 − 11 = 4 and becomes "45678901234"; Math.max keeps a shorter id whole.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                String phoneNumber = credential.getId();
                phoneEditText.setText(phoneNumber.substring(Math.max(0, phoneNumber.length() - DDD_MAX_LENGTH - 9)));
                send.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(send, View.ALPHA, 0f, 1f).setDuration(500).start();
                accessProblemPasswordPhone.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(accessProblemPasswordPhone, View.ALPHA, 0f, 1f).setDuration(500).start();
            } else {
                // On cancel or any other result, this focuses the phone field and opens the
                // keyboard after 500 ms.
                new Handler().postDelayed(() -> {
                    if (phoneEditText.requestFocus()) {
                        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                }, 500);
            }
            // Hides the progress bar shown by requestHint, whichever result came back.
            if (onFragmentInteractionListener != null) onFragmentInteractionListener.hideProgressBar();
        }
    }

    /**
     * Layout hook; any replacement layout must keep the view ids read in injectViews.
     */
    protected int getLayoutResource() {
        return R.layout.fragment_login_by_phone;
    }

    /**
     * Contract the host activity must implement, enforced in onAttach; onSignUpRequired receives a
     * null email from this fragment.
     */
    public interface OnFragmentListener {
        void hideProgressBar();
        void showProgressBar();
        void onLoginSuccess(AuthenticationMethods options);
        void onSignUpRequired(String userToken, String userEmail, String userPhone);
    }
}

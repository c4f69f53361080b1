/*
 * Phone login variant that takes a voucher code in the pin field; it reuses LoginByPhoneFragment's
 * flow and overrides only the pin layout wiring, the texts, the access plan and the subscription
 * check.
 */
package br.com.gardelin.initializer.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Nullable;

import br.com.gardelin.R;
import br.com.gardelin.utils.validations.ValidationPolicy;

import com.draroren.contextinapp.mobileoperatorbilling.MobileOperatorBillingListener;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextuserb2c.model.User;
import com.draroren.flavor.model.AuthenticationMethods;

public class LoginByPhoneFixedFragment extends LoginByPhoneFragment implements MobileOperatorBillingListener {

    public LoginByPhoneFixedFragment() {}

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment LoginByPhoneFixedFragment.
     */
    public static LoginByPhoneFixedFragment newInstance(boolean isPhoneLayout, InAppItem inAppItem, AuthenticationMethods authenticationMethods, User user) {
        // Optional arguments are stored only when non-null, so a missing key means that value was
        // not given.
        LoginByPhoneFixedFragment fragment = new LoginByPhoneFixedFragment();
        Bundle args = new Bundle();
        args.putBoolean("isPhoneLayout", isPhoneLayout);
        if (inAppItem != null)
            args.putParcelable("inAppItem", inAppItem);
        if (authenticationMethods != null)
            args.putParcelable("targetLoginOption", authenticationMethods);

        if (user != null)
            args.putParcelable("targetUser", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupPinLayout() {
        accessProblemPasswordPin.setOnClickListener(view -> accessProblem());

        // Checking of the code field is handed to ValidationPolicy.validateVoucher, together with
        // the send button and sendPin.
        ValidationPolicy.validateVoucher(pinEditText, send, this::sendPin);
        resendTextView.setOnClickListener(view -> {
            // The resendCode flag is set before resend() is called.
            resendCode = true;
            resend();
        });

        pinEditText.setOnEditorActionListener((view, actionId, event) -> {
            // The keyboard's Done action clicks send, so submitting from the keyboard follows the
            // same path as the button; other actions return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                send.performClick();
                return true;
            } else {
                return false;
            }
        });

        sectionTitleText.setText(getPinLayoutTitle());
        send.setText(getPinLayoutButtonTitle());
    }

    @Override
    public boolean isUserSubscribed(@Nullable String plan) {
        if (TextUtils.isEmpty(plan)) {
            return false;
        } else {
            return plan.toUpperCase().equals("VOUCHER");
        }
    }

    @Override
    protected String getDefaultPinErrorMsg() {
        return getString(R.string.login_mobileoperator_error_sms_invalid);
    }

    @Override
    protected String getPinLayoutTitle() {
        return getString(R.string.login_by_phone_fixed_description);
    }

    @Override
    protected String getAccessPlan() {
        // Lower case; isUserSubscribed upper-cases before comparing, so this value passes its
        // check.
        return "voucher";
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_login_by_phone_fixed;
    }
}

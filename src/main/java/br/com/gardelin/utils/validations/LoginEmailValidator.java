/*
 * Applies the same trimmed e-mail pattern check as the plain e-mail rule. The text comes from the
 * EditText inside the layout, and the error is set on the layout. validateIt stores the layout
 * that onError and onSuccess use, so it must be called first.
 */
package br.com.gardelin.utils.validations;

import android.util.Patterns;

import com.google.android.material.textfield.TextInputLayout;

import br.com.gardelin.R;
import br.com.bloder.blormlib.validation.Validate;
import br.com.bloder.blormlib.validation.Validation;

/**
 * The login's e-mail rule. Its field is the TextInputLayout around the input, which shows the error.
 */
public class LoginEmailValidator extends Validation implements Validate {

    private TextInputLayout inputLayout;

    @Override
    public boolean validateIt() {
        inputLayout = (TextInputLayout) getField();
        return Patterns.EMAIL_ADDRESS.matcher(getText()).matches();
    }

    @Override
    public void onError() {
        String s = getErrorMessage();
        s = s == null || s.isEmpty() ? (getText().isEmpty() ? inputLayout.getContext().getString(R.string.login_email_error_required) : inputLayout.getContext().getString(R.string.login_email_error_invalid)) : s;
        inputLayout.setError(s);
    }

    @Override
    public void onSuccess() {
        inputLayout.setError(null);
    }

    @Override
    public Validate validate() {
        return this;
    }

    /**
     * Both the check and the choice of message read this trimmed text, so they agree on what
     * counts as empty. If the layout wraps no EditText, this call throws.
     */
    private String getText() {
        return inputLayout.getEditText().getText().toString().trim();
    }
}

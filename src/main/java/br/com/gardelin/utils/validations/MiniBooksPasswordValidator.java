package br.com.gardelin.utils.validations;

import android.widget.EditText;

import br.com.gardelin.R;
import br.com.bloder.blormlib.validation.Validate;
import br.com.bloder.blormlib.validation.Validation;

/**
 * Accepts a password that is not blank and has at least MIN_LENGTH characters.
 */
public class MiniBooksPasswordValidator extends Validation implements Validate {

    // The same minimum as ValidationPolicy.getPasswordMinLength(), which all password fields share.
    private static final int MIN_LENGTH = 8;

    private EditText editText;

    public MiniBooksPasswordValidator() {

    }

    public MiniBooksPasswordValidator(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean validateIt() {

        // With the no-argument constructor, the field comes from getField() on the first call.
        if (editText == null)
            editText = (EditText) getField();

        String password = editText.getText().toString();
        return !password.trim().isEmpty() && password.length() >= MIN_LENGTH;
    }

    @Override
    public void onError() {
        String s = getErrorMessage();
        String password = editText.getText().toString();
        s = s == null || s.isEmpty() ? (password.isEmpty() ? editText.getContext().getString(R.string.type_password) : (password.length() < MIN_LENGTH ? editText.getContext().getString(R.string.type_password_min, MIN_LENGTH) : editText.getContext().getString(R.string.type_password_invalid))) : s;
        editText.setError(s);
    }

    @Override
    public void onSuccess() {
        editText.setError(null);
    }

    @Override
    public Validate validate() {
        return this;
    }
}

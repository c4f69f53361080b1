/*
 * Checks a field against Android's e-mail pattern after trimming. validateIt stores the field that
 * onError and onSuccess write the error to, so it must run before them.
 */
package br.com.gardelin.utils.validations;

import android.util.Patterns;
import android.widget.EditText;

import br.com.gardelin.R;
import br.com.bloder.blormlib.validation.Validate;
import br.com.bloder.blormlib.validation.Validation;

/**
 * Accepts an e-mail address, ignoring spaces around it.
 */
public class EmailValidator extends Validation implements Validate {

    private EditText editText;

    @Override
    public boolean validateIt() {
        editText = (EditText) getField();
        return Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches();
    }

    @Override
    public void onError() {
        String s = getErrorMessage();
        // Whitespace alone counts as empty and gets type_email instead of type_email_invalid; a
        // message set on the validation overrides both.
        s = s == null || s.isEmpty() ? (editText.getText().toString().trim().isEmpty() ? editText.getContext().getString(R.string.type_email) : editText.getContext().getString(R.string.type_email_invalid)) : s;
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

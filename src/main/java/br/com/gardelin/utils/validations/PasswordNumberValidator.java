/*
 * Validates a numeric password field for the Blorm form library. validateIt accepts non-blank text
 * that reaches the policy minimum length and holds only digits. onError shows a message for the
 * first rule that failed, unless a custom error message was set. The EditText comes from the
 * constructor or, if none was given, from the bound field on the first validateIt call, so onError
 * and onSuccess need one of those to have happened first.
 */
package br.com.gardelin.utils.validations;

import android.text.TextUtils;
import android.widget.EditText;

import br.com.gardelin.R;
import br.com.gardelin.utils.UiUtils;
import br.com.bloder.blormlib.validation.Validate;
import br.com.bloder.blormlib.validation.Validation;

public class PasswordNumberValidator extends Validation implements Validate {

    private EditText editText;

    public PasswordNumberValidator() {

    }

    public PasswordNumberValidator(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean validateIt() {

        if (editText == null)
            editText = (EditText) getField();

        // With a minimum of 8, "1234567" fails because 7 > 7 is false, "12345678" passes, and
        // "1234567a" fails the digits-only check.
        return !(editText.getText().toString().isEmpty() || editText.getText().toString().trim().equals(""))
            && editText.getText().toString().length() > ValidationPolicy.getPasswordMinLength() - 1
            && TextUtils.isDigitsOnly(editText.getText().toString());
    }

    @Override
    public void onError() {
        String s = getErrorMessage();
        EditText editTextRef = editText;
        // Without a custom message, the checks run in the order empty, too short, non-digit; the
        // final invalid message is reached only by text that passes all three.
        s = s == null || s.isEmpty() ? (editText.getText().toString().isEmpty() ? editText.getContext().getString(R.string.type_password) : (editText.getText().toString().length() < ValidationPolicy.getPasswordMinLength() ? editText.getContext().getString(R.string.type_password_min, ValidationPolicy.getPasswordMinLength()) : (!TextUtils.isDigitsOnly(editText.getText().toString()) ? editText.getContext().getString(R.string.type_password_only_numbers) : editText.getContext().getString(R.string.type_password_invalid)))) : s;
        editTextRef.setError(UiUtils.getCustomFontSpannable(getField().getContext(), s));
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

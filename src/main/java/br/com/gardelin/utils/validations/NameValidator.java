/*
 * Checks a name field. validateIt stores the field and tests its trimmed text, and onError and
 * onSuccess then set or clear the error on that stored field.
 */
package br.com.gardelin.utils.validations;

import android.widget.EditText;

import br.com.gardelin.R;
import br.com.bloder.blormlib.validation.Validate;
import br.com.bloder.blormlib.validation.Validation;

/**
 * Accepts a name made of letters (accented ones too), spaces, apostrophes, hyphens and dots.
 */
public class NameValidator extends Validation implements Validate {

    private EditText editText;

    @Override
    public boolean validateIt() {
        editText = (EditText) getField();
        String name = editText.getText().toString().trim();
        // The second pattern requires at least one letter, so ".", "-" or "'" alone fails, and any
        // digit fails the first. For example, "Maria-José Sá" passes.
        return name.matches("[\\p{L} .'-]+") && name.matches(".*\\p{L}.*");
    }

    @Override
    public void onError() {
        String s = getErrorMessage();
        // Whitespace alone gets type_name, any other failure type_name_invalid, unless the
        // validation has its own message.
        s = s == null || s.isEmpty() ? (editText.getText().toString().trim().isEmpty() ? editText.getContext().getString(R.string.type_name) : editText.getContext().getString(R.string.type_name_invalid)) : s;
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

/*
 * Passes when a text field holds any non-whitespace character; otherwise onError shows a fixed
 * "type text" resource message.
 */
package br.com.gardelin.utils.validations;

import android.widget.EditText;

import br.com.gardelin.R;
import br.com.gardelin.utils.UiUtils;
import br.com.bloder.blormlib.validation.Validate;
import br.com.bloder.blormlib.validation.Validation;

public class TextValidator extends Validation implements Validate {

    private EditText editText;

    @Override
    public boolean validateIt() {

        // Read again on each call, and onError and onSuccess depend on this value.
        editText = (EditText) getField();

        return !(editText.getText().toString().isEmpty() || editText.getText().toString().trim().equals(""));
    }

    @Override
    public void onError() {
        // Any custom error message is ignored here.
        editText.setError(UiUtils.getCustomFontSpannable(getField().getContext(), editText.getContext().getString(R.string.type_text)));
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

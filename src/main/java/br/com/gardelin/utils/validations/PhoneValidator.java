/*
 * Checks that a phone field holds exactly 11 characters once PhoneMask.unmask strips its mask, and
 * otherwise shows a resource message on the field.
 */
package br.com.gardelin.utils.validations;

import android.widget.EditText;

import br.com.gardelin.R;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.masks.PhoneMask;
import br.com.bloder.blormlib.validation.Validate;
import br.com.bloder.blormlib.validation.Validation;

public class PhoneValidator extends Validation implements Validate {

    private EditText editText;

    @Override
    public boolean validateIt() {
        // The field is read again on every call, and onError and onSuccess use the value stored
        // here, so validateIt must run before them.
        editText = (EditText) getField();
        if (editText == null) return false;
        String stringWithoutMask = PhoneMask.unmask(editText.getText().toString().trim());
        return stringWithoutMask.length() == 11;
    }

    @Override
    public void onError() {
        String s = getErrorMessage();
        // Unlike in validateIt, the text is unmasked here without trimming; an empty result
        // selects the "type phone" message, and anything else selects the invalid one.
        s = s == null || s.isEmpty() ? (PhoneMask.unmask(editText.getText().toString()).isEmpty() ? editText.getContext().getString(R.string.type_phone) : editText.getContext().getString(R.string.type_phone_invalid)) : s;
        editText.setError(UiUtils.getCustomFontSpannable(getField().getContext(), s));
        editText.requestFocus();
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

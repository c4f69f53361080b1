/*
 * Checks a PIN entry in two separate ways. As a form rule, validateIt only requires non-blank
 * text. The static validateIt compares the SHA-256 hex digest of the entered text with an expected
 * digest and sets a message on mismatch. The form rule takes the EditText from the bound field on
 * first use, and onError and onSuccess reuse it.
 */
package br.com.gardelin.utils.validations;

import android.widget.EditText;

import br.com.gardelin.R;
import br.com.gardelin.utils.UiUtils;
import br.com.bloder.blormlib.validation.Validate;
import br.com.bloder.blormlib.validation.Validation;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PinCodeValidator extends Validation implements Validate {

    private EditText editText;

    @Override
    public boolean validateIt() {

        if (editText == null)
            editText = (EditText) getField();

        return (editText != null && !editText.getText().toString().trim().equals(""));
    }

    @Override
    public void onError() {
        String s = getErrorMessage();
        EditText editTextRef = editText;
        s = s == null || s.isEmpty() ? (editText.getText().toString().isEmpty() ? editText.getContext().getString(R.string.type_pin_code) : editText.getContext().getString(R.string.type_pin_code_invalid)) : s;
        editTextRef.setError(UiUtils.getCustomFontSpannable(getField().getContext(), s));
    }

    @Override
    public void onSuccess() {
        editText.setError(null);
    }

    public static boolean validateIt(EditText editText, String pin, String message) {

        boolean ret;
        // The input is uppercased before hashing, so "abc" and "ABC" give the same digest, and the
        // hex comparison ignores case. A null pin always fails, and a match leaves any earlier
        // error in place.
        if (pin == null || !bin2hex(editText.getText().toString().toUpperCase()).equals(pin.toUpperCase())) {
            ret = false;
            editText.setError(UiUtils.getCustomFontSpannable(editText.getContext(), message));
        } else
            ret = true;
        return ret;
    }

    private static String bin2hex(String data) {
        byte[] bytes = getHash(data);
        // SHA-256 yields 32 bytes, so the format is "%064X"; the padding keeps leading zero bytes
        // that BigInteger drops, so the result always has 64 hex digits.
        return String.format("%0" + (bytes.length * 2) + "X", new BigInteger(1, bytes)).toUpperCase();
    }

    private static byte[] getHash(String variant) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.reset();
        // String.getBytes() uses the platform default charset, so the expected digest must come
        // from the same encoding.
        return md.digest(variant.getBytes());
    }

    @Override
    public Validate validate() {
        return this;
    }
}

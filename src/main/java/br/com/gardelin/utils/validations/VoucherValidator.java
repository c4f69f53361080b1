/*
 * Checks a voucher field as a Blorm rule that only requires non-blank text, and shows the custom
 * error message or a "type voucher" resource message. A separate static validateIt compares the
 * SHA-256 hex digest of the uppercased entry with an expected hex string, ignoring case. On
 * mismatch it sets the invalid PIN code message on the field.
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

public class VoucherValidator extends Validation implements Validate {

    private EditText editText;

    @Override
    public boolean validateIt() {

        // Taken from the bound field on the first call only; onError and onSuccess reuse it.
        if (editText == null)
            editText = (EditText) getField();

        return (editText != null && !editText.getText().toString().trim().equals(""));
    }

    @Override
    public void onError() {
        String s = getErrorMessage();
        s = s == null || s.isEmpty() ? editText.getContext().getString(R.string.type_voucher) : s;
        editText.setError(UiUtils.getCustomFontSpannable(getField().getContext(), s));
    }

    @Override
    public void onSuccess() {
        editText.setError(null);
    }

    public static boolean validateIt(EditText editText, String pin) {

        boolean ret;
        // A null pin always fails, and a match leaves any earlier error on the field.
        if (pin == null || !bin2hex(editText.getText().toString().toUpperCase()).equals(pin.toUpperCase())) {
            ret = false;
            editText.setError(UiUtils.getCustomFontSpannable(editText.getContext(), editText.getContext().getString(R.string.type_pin_code_invalid)));
        } else
            ret = true;
        return ret;
    }

    private static String bin2hex(String data) {
        byte[] bytes = getHash(data);
        // The 32 digest bytes give the format "%064X", so leading zero bytes survive as "00" and
        // the result always has 64 hex digits.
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
        // The hash input uses String.getBytes() with the platform default charset, so the expected
        // digest must come from the same encoding.
        return md.digest(variant.getBytes());
    }

    @Override
    public Validate validate() {
        return this;
    }
}

package br.com.gardelin.utils.validations;

import android.widget.EditText;

import br.com.gardelin.R;
import br.com.gardelin.utils.masks.CpfCnpjMask;
import br.com.bloder.blormlib.validation.Validate;
import br.com.bloder.blormlib.validation.Validation;

/**
 * Accepts a document, masked or not, that is a CPF (11 digits) or a CNPJ (14 digits) with the right
 * check digits.
 */
public class CpfCnpjValidator extends Validation implements Validate {

    private EditText editText;

    @Override
    public boolean validateIt() {
        editText = (EditText) getField();
        return isValid(CpfCnpjMask.unmask(editText.getText().toString()));
    }

    @Override
    public void onError() {
        String s = getErrorMessage();
        s = s == null || s.isEmpty() ? (CpfCnpjMask.unmask(editText.getText().toString()).isEmpty() ? editText.getContext().getString(R.string.validator_cpfcnpfj_required) : editText.getContext().getString(R.string.validator_cpfcnpj_invalid)) : s;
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

    /**
     * Takes the digits only.
     */
    public static boolean isValid(String digits) {
        return CpfValidator.isCpf(digits) || isCnpj(digits);
    }

    /**
     * 14 digits, not all the same, the last two being the mod-11 check digits of the ones before,
     * weighted 2 to 9 from the right.
     */
    private static boolean isCnpj(String digits) {
        if (digits == null || !digits.matches("\\d{14}") || digits.matches("(\\d)\\1{13}"))
            return false;
        return checkDigit(digits, 12) == digits.charAt(12) - '0'
                && checkDigit(digits, 13) == digits.charAt(13) - '0';
    }

    private static int checkDigit(String digits, int length) {
        int sum = 0;
        for (int i = length - 1, weight = 2; i >= 0; i--, weight = weight == 9 ? 2 : weight + 1)
            sum += (digits.charAt(i) - '0') * weight;
        int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }
}

/*
 * Checks a CPF field for the validation library. validateIt stores the field and tests its
 * unmasked digits, and onError and onSuccess write to that stored field, so validateIt has to run
 * before either of them. isCpf is package-private and is also used by CpfCnpjValidator.
 */
package br.com.gardelin.utils.validations;

import android.widget.EditText;

import br.com.gardelin.R;
import br.com.gardelin.utils.masks.CpfCnpjMask;
import br.com.bloder.blormlib.validation.Validate;
import br.com.bloder.blormlib.validation.Validation;

/**
 * Accepts a CPF, masked or not, whose two check digits are right.
 */
public class CpfValidator extends Validation implements Validate {

    private EditText editText;

    @Override
    public boolean validateIt() {
        editText = (EditText) getField();
        return isCpf(CpfCnpjMask.unmask(editText.getText().toString()));
    }

    @Override
    public void onError() {
        String s = getErrorMessage();
        // Unless the validation has its own message, no digits at all gives type_cpf and anything
        // else gives type_cpf_invalid; punctuation alone counts as empty.
        s = s == null || s.isEmpty() ? (CpfCnpjMask.unmask(editText.getText().toString()).isEmpty() ? editText.getContext().getString(R.string.type_cpf) : editText.getContext().getString(R.string.type_cpf_invalid)) : s;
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
     * 11 digits, not all the same, the last two being the mod-11 check digits of the ones before.
     */
    static boolean isCpf(String digits) {
        // A string of one repeated digit would pass the sums (eleven zeros give 0 and 0), so it is
        // rejected before they run.
        if (digits == null || !digits.matches("\\d{11}") || digits.matches("(\\d)\\1{10}"))
            return false;
        return checkDigit(digits, 9, 10) == digits.charAt(9) - '0'
                && checkDigit(digits, 10, 11) == digits.charAt(10) - '0';
    }

    /**
     * Weights count down from firstWeight, one per digit: 10 to 2 over nine digits, then 11 to 2
     * over ten, so the second sum includes the first check digit. For 111444777 the first sum is
     * 162, 162 % 11 = 8, so the digit is 11 - 8 = 3. A rest of 0 or 1 gives 0.
     */
    private static int checkDigit(String digits, int length, int firstWeight) {
        int sum = 0;
        for (int i = 0; i < length; i++)
            sum += (digits.charAt(i) - '0') * (firstWeight - i);
        int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }
}

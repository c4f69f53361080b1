/*
 * Checks a field that holds only an area code. validateIt stores the field and looks its digits up
 * in a fixed list, and onError and onSuccess set or clear the error on the stored field, so
 * validateIt must come first.
 */
package br.com.gardelin.utils.validations;

import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import br.com.gardelin.R;
import br.com.gardelin.utils.masks.PhoneMask;
import br.com.bloder.blormlib.validation.Validate;
import br.com.bloder.blormlib.validation.Validation;

/**
 * Accepts a two-digit Brazilian area code (DDD) that is in use.
 */
public class DDDValidator extends Validation implements Validate {

    /**
     * The lookup is an exact string match, so a single digit, three digits or a whole phone number
     * fails, and so does any code not in this list.
     */
    private static final List<String> DDD = Arrays.asList(
            "11", "12", "13", "14", "15", "16", "17", "18", "19",
            "21", "22", "24", "27", "28",
            "31", "32", "33", "34", "35", "37", "38",
            "41", "42", "43", "44", "45", "46", "47", "48", "49",
            "51", "53", "54", "55",
            "61", "62", "63", "64", "65", "66", "67", "68", "69",
            "71", "73", "74", "75", "77", "79",
            "81", "82", "83", "84", "85", "86", "87", "88", "89",
            "91", "92", "93", "94", "95", "96", "97", "98", "99");

    private EditText editText;

    @Override
    public boolean validateIt() {
        editText = (EditText) getField();
        // Unmasking drops punctuation and spaces first, so "(11)" is tested as "11".
        return DDD.contains(PhoneMask.unmask(editText.getText().toString()));
    }

    @Override
    public void onError() {
        String s = getErrorMessage();
        // A message set on the validation wins; otherwise an empty field gets type_ddd and a wrong
        // code gets type_ddd_invalid.
        s = s == null || s.isEmpty() ? (PhoneMask.unmask(editText.getText().toString()).isEmpty() ? editText.getContext().getString(R.string.type_ddd) : editText.getContext().getString(R.string.type_ddd_invalid)) : s;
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

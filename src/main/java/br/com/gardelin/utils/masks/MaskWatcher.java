package br.com.gardelin.utils.masks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Rewrites a field's text as its digits laid into a pattern ('#' takes one digit) on each change.
 * The pattern may depend on how many digits there are; digits past the pattern are dropped, and the
 * text ends at the last digit, so deleting works across the mask's punctuation.
 */
class MaskWatcher implements TextWatcher {

    interface Pattern {
        String forDigits(int count);
    }

    private final TextView textView;
    private final Pattern pattern;
    private boolean updating;

    MaskWatcher(TextView textView, Pattern pattern) {
        this.textView = textView;
        this.pattern = pattern;
    }

    static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    static String apply(String mask, String digits) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            char c = mask.charAt(i);
            out.append(c == '#' ? digits.charAt(next++) : c);
        }
        return out.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }
        String digits = digits(s.toString());
        String masked = apply(pattern.forDigits(digits.length()), digits);
        if (!masked.equals(s.toString())) {
            updating = true;
            s.replace(0, s.length(), masked);
            updating = false;
            if (textView instanceof EditText) {
                ((EditText) textView).setSelection(s.length());
            }
        }
    }
}

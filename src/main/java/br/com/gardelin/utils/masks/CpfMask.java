/*
 * Returns a MaskWatcher with the fixed CPF mask; CpfCnpjMask also uses CPF for up to eleven
 * digits.
 */
package br.com.gardelin.utils.masks;

import android.text.TextWatcher;
import android.widget.TextView;

/**
 * CPF as 000.000.000-00.
 */
public class CpfMask {

    static final String CPF = "###.###.###-##";

    public static TextWatcher get(TextView textView) {
        return new MaskWatcher(textView, count -> CPF);
    }
}

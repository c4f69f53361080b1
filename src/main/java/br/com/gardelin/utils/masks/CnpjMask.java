/*
 * Returns a MaskWatcher that uses the same CNPJ mask whatever the digit count.
 */
package br.com.gardelin.utils.masks;

import android.text.TextWatcher;
import android.widget.TextView;

/**
 * CNPJ as 00.000.000/0000-00.
 */
public class CnpjMask {

    static final String CNPJ = "##.###.###/####-##";

    public static TextWatcher get(TextView textView) {
        return new MaskWatcher(textView, count -> CNPJ);
    }
}

package br.com.gardelin.utils.masks;

import android.text.TextWatcher;
import android.widget.TextView;

/**
 * A CPF while the text has up to 11 digits, a CNPJ from the 12th on.
 */
public class CpfCnpjMask {

    public static TextWatcher get(TextView textView) {
        return new MaskWatcher(textView, count -> count <= 11 ? CpfMask.CPF : CnpjMask.CNPJ);
    }

    /**
     * The digits only, as the server and the validators take a document.
     */
    public static String unmask(String text) {
        return MaskWatcher.digits(text);
    }
}

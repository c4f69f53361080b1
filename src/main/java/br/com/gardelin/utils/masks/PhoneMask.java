package br.com.gardelin.utils.masks;

import android.text.TextWatcher;
import android.widget.TextView;

/**
 * A Brazilian phone number with its area code (DDD): (00) 0000-0000 for a landline, (00) 00000-0000
 * once there are 11 digits (a mobile).
 */
public class PhoneMask {

    public static TextWatcher get(TextView textView) {
        return new MaskWatcher(textView, count -> count <= 10 ? "(##) ####-####" : "(##) #####-####");
    }

    /**
     * The digits only, DDD first, as the server and the validators take a phone number.
     */
    public static String unmask(String text) {
        return MaskWatcher.digits(text);
    }
}

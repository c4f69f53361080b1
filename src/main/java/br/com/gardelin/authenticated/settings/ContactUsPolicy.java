/*
 * Builds the explicit intent that opens the contact screen; the caller starts it.
 */
package br.com.gardelin.authenticated.settings;

import android.content.Context;
import android.content.Intent;

public class ContactUsPolicy {

    public static Intent getContactUsIntent(Context context) {
        return new Intent(context, ContactUsActivity.class);
    }

}

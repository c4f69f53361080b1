package com.draroren.content.base.security;

import android.content.Context;

import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.SharedPreferencesHelper;
import com.draroren.content.base.preferences.StringPrefField;

/**
 * The private "SecurityPreferences" file: whether the server holds this device's public key, the
 * device id sent with it, and the DRM password the server returned (encrypted with that key).
 */
public class SecurityPreferences extends SharedPreferencesHelper {

    public SecurityPreferences(Context context) {
        super(context.getSharedPreferences("SecurityPreferences", Context.MODE_PRIVATE));
    }

    public BooleanPrefField publicKeySaved() {
        return booleanField("publicKeySaved", false);
    }

    public StringPrefField deviceId() {
        return stringField("deviceId", "");
    }

    public StringPrefField drmPassword() {
        return stringField("drmPassword", "");
    }
}

/*
 * Payment-wall audio hooks: the asset descriptor getter returns null, and starting and finishing
 * the audio service do nothing.
 */
package br.com.gardelin.utils.custom;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

public class PaymentWallPolicy {

public static AssetFileDescriptor getAssetFileDescriptor(Context context) {
    return null;
}

public static void startAudioService(Context context) {
}

public static void finishAudioService(Context context) {
}

}

package br.com.gardelin.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.text.Normalizer;
import java.util.Locale;

/**
 * Device checks of the start and text helpers of the analytics events.
 */
public class AppUtils {

    /* where a su binary lives on a rooted device */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/system/app/Superuser.apk"
    };

    /* analytics parameter names are at most 40 characters */
    private static final int MAX_PARAM_LENGTH = 40;

    private AppUtils() {
    }

    /**
     * True on the SDK's emulators and on Genymotion, read from the build's identity.
     */
    public static boolean isAnEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk_gphone")
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * True when the system is signed with test keys or a su binary is on the device.
     */
    public static boolean isAnRootDevice(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text without its accents and cedillas: "Ficção" gives "Ficcao".
     */
    public static String removeSpellingSigns(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * A category name as an analytics parameter name: lower case, no accents, "_" for anything
     * but letters and digits, at most 40 characters. "Ficção Científica" gives "ficcao_cientifica".
     */
    public static String getParamValueCategoryText(String categoryName, Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String param = removeSpellingSigns(categoryName.toLowerCase(locale))
                .replaceAll("[^a-z0-9]+", "_")
                .replaceAll("^_+|_+$", "");
        return param.length() > MAX_PARAM_LENGTH ? param.substring(0, MAX_PARAM_LENGTH) : param;
    }
}

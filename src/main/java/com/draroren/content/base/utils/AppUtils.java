/*
 * Static helpers for the module: unit and color conversions, screen orientation, network state,
 * hashing and normalizing text, and tinting the system bars and the overflow button. They keep no
 * state; each reads what it needs from the Context, Window or Activity passed in.
 */
package com.draroren.content.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.draroren.content.base.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.ArrayList;

public final class AppUtils {

    private AppUtils() {
    }

    public static float convertDpToPixel(float dp, Context context) {
        // Scales by densityDpi over the 160 dpi baseline: 10 dp on a 480 dpi screen gives 10 * 480
        // / 160 = 30 px.
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Megabytes the app's heap may still grow by before it runs out of memory.
     */
    public static long getAvailableMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        // This is the heap now in use: what the runtime has taken minus the part still free.
        // Subtracting it from maxMemory counts that free part plus the room the heap may still
        // grow into. With max 256 MB, total 100 MB and free 20 MB, the result is 256 - 80 = 176.
        long used = runtime.totalMemory() - runtime.freeMemory();
        return (runtime.maxMemory() - used) / (1024 * 1024);
    }

    /**
     * The same color at 80% of its brightness, alpha kept.
     */
    public static int getDarkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the HSV value channel is scaled and hue and saturation stay, so a color with value
        // 1.0 ends at 0.8.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * The screen's current orientation as an ActivityInfo.SCREEN_ORIENTATION_* value (PORTRAIT,
     * LANDSCAPE, REVERSE_PORTRAIT or REVERSE_LANDSCAPE), from the display's rotation and the
     * device's natural orientation.
     */
    public static int getOrientation(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int rotation = display.getRotation();
        boolean rotated = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        // Width and height already reflect the rotation. At 90 or 270 degrees, a display wider
        // than tall means the device is naturally portrait; at 0 or 180, a display at least as
        // tall as wide does.
        boolean naturalPortrait = rotated ? metrics.widthPixels > metrics.heightPixels
                : metrics.heightPixels >= metrics.widthPixels;
        // A naturally portrait phone at ROTATION_90 gives LANDSCAPE; a naturally landscape tablet
        // at ROTATION_90 gives REVERSE_PORTRAIT.
        switch (rotation) {
            case Surface.ROTATION_90:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case Surface.ROTATION_180:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case Surface.ROTATION_270:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            default:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    public static int getSeekBaseColor(Context context) {
        return ContextCompat.getColor(context, R.color.seekbar_base_color);
    }

    public static int getSeekBlockedColor(Context context) {
        return ContextCompat.getColor(context, R.color.seekbar_blocked_color);
    }

    public static int getSeekEndColor(Context context) {
        return ContextCompat.getColor(context, R.color.seekbar_end_color);
    }

    public static int getSeekThumbColor(Context context) {
        return ContextCompat.getColor(context, R.color.seekbar_thumb_color);
    }

    /**
     * The SHA-1 of the UTF-8 bytes of the text, as 40 lower-case hex digits.
     */
    public static String getSha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Java bytes are signed, but %02x on a Byte prints its unsigned value as two
                // digits, e.g. -1 as ff and 10 as 0a.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No connectivity service or no active network counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * True when the active connection is a connected mobile-data one.
     */
    public static boolean isMobileNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the system gives no ConnectivityManager; both callers treat that as no
        // connection.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * The text without its accents and other combining marks: "ação" gives "acao".
     */
    public static String removeSpellingSigns(String text) {
        // NFD splits each accented letter into its base letter plus combining marks, which the
        // pattern then strips.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static void setNavigationColor(Window window, int color) {
        window.setNavigationBarColor(color);
    }

    public static void setStatusColor(Window window, int color) {
        // Clearing the translucent flag and asking the window to draw the system bar backgrounds
        // are needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Tints the action bar's overflow ("more options") button once it is laid out; it is found by
     * its content description.
     */
    public static void setOverflowButtonColor(Activity activity, int color) {
        // The overflow button is found only by the content description appcompat gives it, in the
        // activity's language.
        String description = activity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ArrayList<View> views = new ArrayList<>();
                decorView.findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                // Layout may run before the button exists; the listener then stays registered and
                // tries again on the next layout pass.
                if (views.isEmpty()) {
                    return;
                }
                for (View view : views) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setColorFilter(color);
                    }
                }
                // Removed once views with the description were found, so later layout passes do
                // not repeat the search.
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}

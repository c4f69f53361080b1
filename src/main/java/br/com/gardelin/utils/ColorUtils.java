/*
 * Resolves the app's three theme colors and builds a grayscale filter. Each color getter asks the
 * flavor manager for its color only while a user is logged in. Otherwise it falls back to the
 * bundled colorPrimary, colorSecondary or colorTertiary resource.
 */
package br.com.gardelin.utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import br.com.gardelin.R;

import com.draroren.content.base.ContextInfo;

public class ColorUtils {
    public static int getPrimaryColor(Context context) {
        if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
            return ContextInfo.getInstance().getFlavorManager().getPrimaryColor(context);
        }
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public static int getSecondaryColor(Context context) {
        if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
            return ContextInfo.getInstance().getFlavorManager().getSecondaryColor(context);
        }
        return ContextCompat.getColor(context, R.color.colorSecondary);
    }

    public static int getTertiaryColor(Context context) {
        if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
            return ContextInfo.getInstance().getFlavorManager().getTertiaryColor(context);
        }
        return ContextCompat.getColor(context, R.color.colorTertiary);
    }

    public static void applyBlackAndWhiteFilter(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps every pixel to its luminance, so the image is drawn in gray and alpha
        // is unchanged.
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        view.setColorFilter(filter);
    }
}

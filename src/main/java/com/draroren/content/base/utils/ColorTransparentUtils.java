package com.draroren.content.base.utils;

import android.graphics.Color;

public final class ColorTransparentUtils {

    private ColorTransparentUtils() {
    }

    /**
     * The color at the given opacity, from 0 (clear) to 100 (solid), as "#AARRGGBB" for
     * Color.parseColor. Black at 30 gives "#4D000000".
     */
    public static String getTransparentColor(int color, int percent) {
        int alpha = Math.round(255 * Math.max(0, Math.min(100, percent)) / 100f);
        return String.format("#%02X%06X", alpha, color & 0xFFFFFF);
    }
}

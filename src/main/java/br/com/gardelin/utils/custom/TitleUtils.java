/*
 * Builds the styled app name and supplies the status bar color and font asset names. Both title
 * builders color the whole name, the first with the flavor's primary color and the second with
 * white. Each sets the light font on all but the last two characters and the extra-bold font on
 * those two. Fonts are loaded from assets on every call, and Typeface.createFromAsset throws if a
 * file is missing.
 */
package br.com.gardelin.utils.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import br.com.gardelin.R;
import br.com.gardelin.utils.BoldTypefaceSpan;
import br.com.gardelin.utils.CustomTypefaceSpan;

import com.draroren.content.base.ContextInfo;

public class TitleUtils {


    /**
     * The title builders assume this name has at least two characters, because their spans end or
     * start at length - 2.
     */
    private static String APP_NAME = "livrOh";

/**
 * For a six-character name, the color span covers 0–6, the light font 0–4 and the bold font 4–6.
 * INCLUSIVE_EXCLUSIVE lets a font span grow with text inserted at its start but not at its end.
 */
public static SpannableStringBuilder getSpannableTitle(Context mActivity) {
    SpannableStringBuilder spannedTitle = new SpannableStringBuilder(APP_NAME);

    Typeface appTypeface = Typeface.createFromAsset(mActivity.getAssets(), TitleUtils.getFontName());
    Typeface appTypefaceBold = Typeface.createFromAsset(mActivity.getAssets(), TitleUtils.getFontNameBold());
    Typeface appTypefaceRegular = Typeface.createFromAsset(mActivity.getAssets(), TitleUtils.getFontNameRegular());
    spannedTitle.setSpan(new ForegroundColorSpan(ContextInfo.getInstance().getFlavorManager().getPrimaryColor(mActivity)), 0, spannedTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    spannedTitle.setSpan(new CustomTypefaceSpan("", appTypeface), 0, spannedTitle.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    spannedTitle.setSpan(new BoldTypefaceSpan("", appTypefaceBold), spannedTitle.length() - 2, spannedTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannedTitle;
}
/**
 * Same layout as getSpannableTitle, except the whole name is white instead of the flavor's primary
 * color.
 */
public static SpannableStringBuilder getSpannableTitleLight(Context mActivity) {
    SpannableStringBuilder spannedTitle = new SpannableStringBuilder(APP_NAME);

    Typeface appTypeface = Typeface.createFromAsset(mActivity.getAssets(), TitleUtils.getFontName());
    Typeface appTypefaceBold = Typeface.createFromAsset(mActivity.getAssets(), TitleUtils.getFontNameBold());
    Typeface appTypefaceRegular = Typeface.createFromAsset(mActivity.getAssets(), TitleUtils.getFontNameRegular());
    spannedTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannedTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    spannedTitle.setSpan(new CustomTypefaceSpan("", appTypeface), 0, spannedTitle.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    spannedTitle.setSpan(new BoldTypefaceSpan("", appTypefaceBold), spannedTitle.length() - 2, spannedTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannedTitle;
}

/**
 * Reads the color resource through ContextCompat, which handles themed colors on all API levels.
 */
public static int getStatusBarColor(Context context) {
    return ContextCompat.getColor(context, R.color.draroren_background);
}

/**
 * The name is a path relative to the assets root, as passed to createFromAsset above.
 */
public static String getFontName() {
    return "Origin-Light.ttf";
}
public static String getFontNameBold() {
    return "Origin-ExtraBold.ttf";
}
public static String getFontNameRegular() {
    return "Origin-Regular.ttf";
}
}

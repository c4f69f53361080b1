/*
 * Applies Helvetica typefaces loaded from the app's assets to text views. setCustomFont on a
 * single TextView records its id in the shared static ignoreViewList. The tree walk started by
 * setCustomFont on a ViewGroup skips each TextView with a recorded id, so a single-view choice
 * survives a whole-layout pass. fontChangeSize walks a tree the same way to set text sizes.
 */
package br.com.gardelin.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class FontChanger {

    /**
     * Ids are never removed, so any later view that reuses a recorded id is also skipped by the
     * tree pass.
     */
    static private Set<Integer> ignoreViewList = new HashSet<Integer>();

    public static void setCustomFont(Context ctx, TextView textView) {
        String fontPath = "Helvetica.ttf";
        setCustomFont(ctx, textView, fontPath);
    }

    public static void setCustomFont(Context ctx,
            TextView textView, String fontPath) {
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), fontPath);
        textView.setTypeface(tf);
        if (textView.getId() != View.NO_ID) ignoreViewList.add(textView.getId());
    }

    public static Typeface GetCustomFont(Context ctx) {
        String fontPath = "Helvetica.ttf";
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), fontPath);
        return tf;
    }

    public static void setCustomFont(Context ctx,
            ViewGroup root) {
        String fontRegular = "Helvetica.ttf";
        String fontBold = "Helvetica-Bold.ttf";
        String fontOblique = "Helvetica-Oblique.ttf";
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), fontRegular);
        Typeface tfBold = Typeface.createFromAsset(ctx.getAssets(), fontBold);
        Typeface tfOblique = Typeface.createFromAsset(ctx.getAssets(), fontOblique);
        // The bold face is also passed as the face for the action bar title.
        setAllFontsToCustom(tf, tfBold, tfOblique, tfBold, root);
    }

    private static void setAllFontsToCustom(Typeface regular,
                                            Typeface bold, Typeface oblique, Typeface action_bar, final View view) {

        if (view instanceof TextView) {
            int action_bar_title = view.getResources().getIdentifier("action_bar_title", "id", "android");
            if (ignoreViewList.contains(view.getId())) return;
            // Only exact styles match. BOLD_ITALIC has style 3, which equals neither BOLD (1) nor
            // ITALIC (2), so it falls through to regular, as does a null typeface.
            if (view.getId() == action_bar_title) {
                ((TextView) view).setTypeface(action_bar);
            } else if (((TextView) view).getTypeface() != null &&
                    ((TextView) view).getTypeface().getStyle() == Typeface.BOLD) {
                ((TextView) view).setTypeface(bold);
            } else if (((TextView) view).getTypeface() != null &&
                    ((TextView) view).getTypeface().getStyle() == Typeface.ITALIC) {
                ((TextView) view).setTypeface(oblique);
            } else {
                ((TextView) view).setTypeface(regular);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setAllFontsToCustom(regular, bold, oblique, action_bar, innerView);
            }
        }
    }

    /**
     * textSize is in raw pixels because of COMPLEX_UNIT_PX. The ViewGroup branch recurses, so
     * TextViews at any depth are resized.
     */
    public static void fontChangeSize(View view, float textSize) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                fontChangeSize(innerView, textSize);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}

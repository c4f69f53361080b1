/*
 * Stand-in for the SubtitleCollapsingToolbarLayout library (a CollapsingToolbarLayout with a
 * subtitle), which no registry here serves. Written from the app's callers: only what they use.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Material 1.4.0's CollapsingToolbarLayout that also draws a subtitle under the expanded title, in
 * the expanded title's colour and typeface, fading it out in the first half of the collapse.
 */
public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private final TextPaint subtitlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private CharSequence subtitle;

    public SubtitleCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 0 while expanded, 1 once collapsed (the title's own helper of this package).
        float collapsed = collapsingTextHelper.getExpansionFraction();
        if (!isTitleEnabled() || TextUtils.isEmpty(subtitle) || collapsed >= 0.5f) {
            return;
        }
        subtitlePaint.setColor(collapsingTextHelper.getExpandedTextColor().getDefaultColor());
        subtitlePaint.setAlpha(Math.round(subtitlePaint.getAlpha() * (1f - 2f * collapsed)));
        subtitlePaint.setTypeface(getExpandedTitleTypeface());
        float start = getExpandedTitleMarginStart();
        float width = getWidth() - start - getExpandedTitleMarginEnd();
        CharSequence text = TextUtils.ellipsize(subtitle, subtitlePaint, width, TextUtils.TruncateAt.END);
        float baseline = getHeight() - getExpandedTitleMarginBottom() - subtitlePaint.ascent() * 1.2f;
        canvas.drawText(text, 0, text.length(), start, baseline, subtitlePaint);
    }
}

/*
 * Stand-in for the SubtitleCollapsingToolbarLayout library (a CollapsingToolbarLayout with a
 * subtitle), which no registry here serves. Written from the app's callers: only what they use.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewParent;

/**
 * Material 1.4.0's CollapsingToolbarLayout that also draws a subtitle under the expanded title,
 * fading it out as the bar collapses.
 */
public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private final TextPaint subtitlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final AppBarLayout.OnOffsetChangedListener offsetListener = (appBar, offset) -> {
        int range = getHeight() - getMinimumHeight();
        float expanded = range <= 0 ? 1f : 1f + offset / (float) range;
        setSubtitleAlpha(Math.max(0f, 2f * expanded - 1f));
    };
    private CharSequence subtitle;

    public SubtitleCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray colors = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        subtitlePaint.setColor(colors.getColor(0, Color.GRAY));
        colors.recycle();
        subtitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        invalidate();
    }

    private void setSubtitleAlpha(float alpha) {
        subtitlePaint.setAlpha(Math.round(255 * alpha));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).addOnOffsetChangedListener(offsetListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).removeOnOffsetChangedListener(offsetListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!isTitleEnabled() || TextUtils.isEmpty(subtitle) || subtitlePaint.getAlpha() == 0) {
            return;
        }
        subtitlePaint.setTypeface(getExpandedTitleTypeface());
        float start = getExpandedTitleMarginStart();
        float width = getWidth() - start - getExpandedTitleMarginEnd();
        CharSequence text = TextUtils.ellipsize(subtitle, subtitlePaint, width, TextUtils.TruncateAt.END);
        float baseline = getHeight() - getExpandedTitleMarginBottom() - subtitlePaint.ascent() * 1.2f;
        canvas.drawText(text, 0, text.length(), start, baseline, subtitlePaint);
    }
}

package com.draroren.epublib.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The reader's page bar. Its track has three colours: the pages read, the pages still to read
 * and, past the pages the user may read (setProgressLimit), the blocked ones.
 */
public class MultipleColorSeekBar extends AppCompatSeekBar {

    private static final float BLOCKED_TRACK_DP = 3;

    private final Paint blockedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int total;
    private int allowed;

    public MultipleColorSeekBar(Context context) {
        super(context);
    }

    public MultipleColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void colorize(int baseColor, int blockedColor, int thumbColor, int endColor) {
        setProgressBackgroundTintList(ColorStateList.valueOf(baseColor));
        setProgressTintList(ColorStateList.valueOf(endColor));
        setThumbTintList(ColorStateList.valueOf(thumbColor));
        blockedPaint.setColor(blockedColor);
        invalidate();
    }

    /**
     * Of total pages only the first allowed may be read. May be called from any thread.
     */
    public void setProgressLimit(int total, int allowed) {
        this.total = total;
        this.allowed = allowed;
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (total > 0 && allowed < total) {
            float left = getPaddingLeft();
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float half = BLOCKED_TRACK_DP * getResources().getDisplayMetrics().density / 2;
            float center = getHeight() / 2f;
            canvas.drawRect(left + width * Math.max(allowed, 0) / total, center - half, left + width, center + half, blockedPaint);
        }
    }
}

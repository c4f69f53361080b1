package com.draroren.contentaudio.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.graphics.ColorUtils;

/**
 * The player's seek bar. Its track shows, from the start: what was played (end color), what is
 * buffered (the end color, faded), the rest of the part that may be played (base color) and, past
 * the progress limit, the part that may not (blocked color).
 */
public class MultipleColorSeekBar extends AppCompatSeekBar {

  private final TrackDrawable trackDrawable = new TrackDrawable();

  public MultipleColorSeekBar(Context context) {
    super(context);
  }

  public MultipleColorSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MultipleColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void colorize(int baseColor, int blockedColor, int thumbColor, int endColor) {
    trackDrawable.baseColor = baseColor;
    trackDrawable.blockedColor = blockedColor;
    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
        trackDrawable,
        new ClipDrawable(new ColorDrawable(ColorUtils.setAlphaComponent(endColor, 0x66)),
            Gravity.START, ClipDrawable.HORIZONTAL),
        new ClipDrawable(new ColorDrawable(endColor), Gravity.START, ClipDrawable.HORIZONTAL)
    });
    layerDrawable.setId(0, android.R.id.background);
    layerDrawable.setId(1, android.R.id.secondaryProgress);
    layerDrawable.setId(2, android.R.id.progress);
    setProgressDrawable(layerDrawable);
    setThumbTintList(ColorStateList.valueOf(thumbColor));
  }

  /**
   * Paints the track past limit of total in the blocked color: a limit of 180000 of 600000 blocks
   * the last 70%. A total of 0 blocks all of it.
   */
  public void setProgressLimit(int total, int limit) {
    trackDrawable.limitFraction = total > 0 ? Math.min(1f, Math.max(0f, (float) limit / total)) : 0f;
    trackDrawable.invalidateSelf();
    invalidate();
  }

  public void setBufferProgress(int bufferProgress) {
    setSecondaryProgress(bufferProgress);
  }

  private static class TrackDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int baseColor;
    private int blockedColor;
    private float limitFraction = 1f;

    @Override public void draw(Canvas canvas) {
      Rect bounds = getBounds();
      float limitX = bounds.left + bounds.width() * limitFraction;
      paint.setColor(baseColor);
      canvas.drawRect(bounds.left, bounds.top, limitX, bounds.bottom, paint);
      paint.setColor(blockedColor);
      canvas.drawRect(limitX, bounds.top, bounds.right, bounds.bottom, paint);
    }

    @Override public void setAlpha(int alpha) {
      paint.setAlpha(alpha);
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
      paint.setColorFilter(colorFilter);
    }

    @Override public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
    }
  }
}

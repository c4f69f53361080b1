package br.com.gardelin.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Custom ImageView that crops an image using a horizontal and vertical offset
 * percent (0.0f to 1.0f) instead of gravity.
 */
public class BottomCropImage extends AppCompatImageView {
    private static final float DEFAULT_VERTICAL_OFFSET = 0.5f;
    private static final float DEFAULT_HORIZONTAL_OFFSET = 0.5f;
    private float mVerticalOffsetPercent = DEFAULT_VERTICAL_OFFSET;
    private float mHorizontalOffsetPercent = DEFAULT_HORIZONTAL_OFFSET;

    public BottomCropImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BottomCropImage(Context context) {
        this(context, null);
    }

    public BottomCropImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (getScaleType().equals(ImageView.ScaleType.MATRIX)) {
            applyCropOffset();
        }
    }

    /**
     * Sets the custom crop offset. The default is 0.5f.
     *
     * @param horizontalOffsetPercent A float between 0.0f and 1.0f indicating
     *                                the custom horizontal offset percent.
     * @param verticalOffsetPercent A float between 0.0f and 1.0f indicating
     *                              the custom vertical offset percent.
     */
    public void setCropOffset(float horizontalOffsetPercent, float verticalOffsetPercent) {
        if (mHorizontalOffsetPercent < 0 || mVerticalOffsetPercent < 0
                || mHorizontalOffsetPercent > 1 || mVerticalOffsetPercent > 1) {
            throw new IllegalArgumentException("Offset values must be a float between 0.0 and 1.0");
        }
        mHorizontalOffsetPercent = horizontalOffsetPercent;
        mVerticalOffsetPercent = verticalOffsetPercent;
        applyCropOffset();
    }

    private void applyCropOffset() {
        Matrix m = getImageMatrix();

        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int drawableWidth = 0;
        int drawableHeight = 0;

        if (getDrawable() != null) {
            drawableWidth = getDrawable().getIntrinsicWidth();
            drawableHeight = getDrawable().getIntrinsicHeight();
        }

        float desiredScale, tempScaledWidth, tempScaledHeight;

        // Pick best scale.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) { // Relative to height.
            desiredScale = viewHeight / (float) drawableHeight;
        } else { // Relative to width.
            desiredScale = viewWidth / (float) drawableWidth;
        }

        tempScaledWidth = viewWidth / desiredScale;
        tempScaledHeight = viewHeight / desiredScale;

        float x = mHorizontalOffsetPercent * (drawableWidth - tempScaledWidth);
        float y = mVerticalOffsetPercent * (drawableHeight - tempScaledHeight);

        RectF drawableRect = new RectF(x, y, x + tempScaledWidth, y + tempScaledHeight);
        RectF viewRect = new RectF(0f, 0f, (float) viewWidth, (float) viewHeight);
        m.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.FILL);
        setImageMatrix(m);
    }
}

/*
 * Utility helpers for the reader screens: a per-line rounded background drawn behind a TextView's
 * text, switching the system bars between hidden and shown immersive modes, turning a Drawable
 * into a Bitmap, copying streams into byte arrays or files, zlib compression and decompression of
 * byte arrays, and saving a Bitmap as a JPEG in app-private storage. Every method is static and
 * self-contained, and no state is shared between calls.
 */
package com.draroren.epublib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineBackgroundSpan;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class Utils {

    /**
     * Builds a spannable copy of text whose every line gets a rounded box in backgroundColor,
     * sized from the view's left padding and text size, then applies the line spacing multiplier
     * and sets the text as SPANNABLE.
     */
    public static void setTextWithSpan(final TextView textView, final int backgroundColor, String text, final float spacingMultiplier) {
        int widthOffset = textView.getPaddingLeft();
        int cornerRadius = textView.getPaddingLeft() / 2;

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The anonymous span copies the padding-derived values into fields once, then reuses a
        // single RectF for every line it draws.
        final LineBackgroundSpan span = new LineBackgroundSpan() {
            private RectF mRect;
            private int mBackgroundColor;
            private int mWidthOffset;

            private float mCornerRadius;

            {
                mBackgroundColor = backgroundColor;
                mWidthOffset = widthOffset;
                mCornerRadius = cornerRadius;
                mRect = new RectF();
            }

            @Override
            public void drawBackground(Canvas canvas, Paint paint,
                                       int left, int right,
                                       int top, int baseLine,
                                       int bottom, CharSequence text,
                                       int start, int end, int lnum) {

                // The box width comes from measuring this line's own characters, so each line gets
                // a box as wide as its text rather than the full view width.
                int width = Math.round(paint.measureText(text, start, end));
                int paintColor = paint.getColor();

                // With a left padding of 20 and a text size of 40 the box runs from left-10 to
                // left+width+10 and from top-5 to top+50, with corners of radius 10. Its height
                // follows the text size, not bottom, so a larger spacing multiplier leaves gaps
                // between the boxes.
                mRect.set(left - mWidthOffset / 2, top - mWidthOffset / 4,
                        left + width + mWidthOffset / 2, top + textView.getTextSize() + mWidthOffset / 2);

                // The Paint is handed in by the layout, so its original color is saved and put
                // back after the box is drawn, keeping that color for any later drawing with the
                // same Paint.
                paint.setColor(mBackgroundColor);
                canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, paint);
                paint.setColor(paintColor);
            }
        };

        // The span covers the whole string, so for empty text it covers no characters.
        builder.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setShadowLayer(widthOffset, 0f, 0f, Color.TRANSPARENT);
        // An extra of 0 means line height scales only by the multiplier; a value of 1.0 keeps the
        // font's normal spacing.
        textView.setLineSpacing(0, spacingMultiplier);
        textView.setText(builder, TextView.BufferType.SPANNABLE);
    }

    public static void hideSystemUI(Window window) {
        // Hide the status and navigation bars in sticky immersive mode,
        // with the content laid out under the system bars.

        if (ViewConfiguration.get(window.getContext()).hasPermanentMenuKey()) {
            return;
        }
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Going through Float.toString gives BigDecimal the short decimal form of the float rather
     * than its exact binary value. For example, 2.345f becomes "2.345", which rounds half up to
     * 2.35 at scale 2.
     */
    public static BigDecimal round(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public static void showSystemUI(Window window, int orientation) {
        // Shows the status bar with the content laid out under the system bars;
        // outside portrait the navigation bar stays hidden.
        if (ViewConfiguration.get(window.getContext()).hasPermanentMenuKey()) {
            return;
        }

        // Portrait leaves both navigation flags out, so the navigation bar stays visible there.
        // Other orientations keep it hidden while still showing the status bar.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        // A BitmapDrawable that holds a bitmap returns that same Bitmap object, so any change to
        // the result also changes what the drawable shows.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        // Drawables with no intrinsic size, such as a plain color, get a 1x1 bitmap filled by
        // drawing the drawable into it.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap
            // will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // This overwrites the drawable's bounds with the bitmap size, and the new bounds stay on
        // the drawable after the call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Reads until end of stream in 1 KB chunks and leaves the stream open for the caller. An empty
     * stream gives an empty array.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Copies the whole stream into file, creating or truncating it, then closes both the file and
     * the input stream, even when the copy fails.
     */
    public static void copyInputStreamToFile(@NonNull InputStream inputStream, @NonNull File file) {

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int length;

            // The loop stops on the first read that returns 0 or -1.
            while ((length = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // Failures are printed and not rethrown. With no return value, the caller cannot tell
            // whether the file was fully written.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, which are
     * the ones an implicit startActivity can reach.
     */
    public static boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // A null or empty result counts as no available activity.
        return list != null && list.size() > 0;
    }

    /**
     * Produces zlib-wrapped deflate output, which decompress reverses. An empty input still gives
     * a short non-empty stream.
     */
    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            OutputStream deflaterStream = new DeflaterOutputStream(outputStream);
            deflaterStream.write(data);
            // Closing finishes the deflater and flushes its last block into outputStream.
            // toByteArray is read only after this, because before it the data would be incomplete.
            deflaterStream.close();
        } catch (IOException e) {
            // Only in-memory streams are involved, so an IOException here is rethrown as an
            // AssertionError instead of the declared IOException.
            throw new AssertionError(e);
        }
        return outputStream.toByteArray();
    }

    /**
     * Inflates data written by compress. Input that is not valid zlib surfaces as an IOException
     * from read, which is rethrown as an AssertionError.
     */
    public static byte[] decompress(byte[] data) throws IOException, DataFormatException {
        InputStream inflaterStream = new InflaterInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int count;
            // Reads 8 KB at a time until read returns 0 or less, then the finally block closes the
            // inflater stream.
            while ((count = inflaterStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        } finally {
            inflaterStream.close();
        }
        return outputStream.toByteArray();
    }

    /**
     * Returns the private file name on success or null on any failure. Each call overwrites the
     * same file, so only the latest image is kept.
     */
    public static String createImageFromBitmap(Context ctx, Bitmap bitmap) {
        String fileName = "zoomImage";

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting; the whole image is encoded in memory before
            // the file is opened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            FileOutputStream fo = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            fo.write(bytes.toByteArray());
            fo.close();

        } catch (Exception e) {
            e.printStackTrace();
            fileName = null;
        }
        return fileName;
    }
}

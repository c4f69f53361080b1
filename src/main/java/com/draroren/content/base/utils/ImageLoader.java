package com.draroren.content.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

/**
 * Loads content images with Picasso into a target. Picasso must be called on the main thread, so
 * the request is posted there and callers may use any thread.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImageAsync(Context context, String url, Target target) {
        runOnMainThread(context, () -> load(url).into(target));
    }

    /**
     * Scales the image to width x height (0 for one of them keeps the aspect ratio, 0 for both
     * keeps the image's size) and rounds its corners with the given radius in pixels.
     */
    public static void loadImageAsync(Context context, String url, int width, int height,
                                      Target target, int cornerRadius) {
        runOnMainThread(context, () -> {
            RequestCreator request = load(url);
            if (width > 0 || height > 0) {
                request.resize(width, height);
            }
            if (cornerRadius > 0) {
                request.transform(new RoundedCorners(cornerRadius));
            }
            request.into(target);
        });
    }

    private static RequestCreator load(String url) {
        // Picasso throws on an empty path; as null it loads nothing and the target keeps its image.
        return Picasso.get().load(TextUtils.isEmpty(url) ? null : url);
    }

    private static void runOnMainThread(Context context, Runnable runnable) {
        new Handler(context.getMainLooper()).post(runnable);
    }

    private static final class RoundedCorners implements Transformation {

        private final int radius;

        RoundedCorners(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            if (output != source) {
                source.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            return "rounded(" + radius + ")";
        }
    }
}

/*
 * Starts Glide image loads into a GardeLinTarget, or fetches a Bitmap synchronously. Each of the
 * three load methods posts its request to the main looper through runRunnable, so callers may call
 * them from any thread and the request is always built on the main thread. The overloads differ
 * only in sizing: a fixed size without cropping, a fixed size with center crop, or the source
 * size. If building the request throws, the exception is printed and the target receives
 * onLoadFailed with the error drawable.
 */
package br.com.gardelin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

public class ImageLoader {

    /**
     * Resizes to width by height without cropping, turns off transition animation and asks Glide
     * for immediate priority.
     */
    public static void loadImageNoCropAsync(Context context, String url, int width, int height, @DrawableRes int placeholder,
                                        @DrawableRes int error,
                                        final GardeLinTarget target) {

        runRunnable(context, () -> {
            try {
                Glide.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .dontAnimate()
                        .error(error)
                        .override(width, height)
                        .priority(Priority.IMMEDIATE)
                        .into(target);
            } catch (Exception e){
                e.printStackTrace();
                target.onLoadFailed(ContextCompat.getDrawable(context, error));
            }
        });

    }

    /**
     * Resizes to width by height and center-crops, so the image fills the box and the overflow is
     * cut off.
     */
    public static void loadImageAsync(Context context, String url, int width, int height, @DrawableRes int placeholder,
                                      @DrawableRes int error,
                                      final GardeLinTarget target) {

        runRunnable(context, () -> {
            try {
                Glide.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .error(error)
                        .override(width, height)
                        .centerCrop()
                        .into(target);
            } catch (Exception e){
                e.printStackTrace();
                target.onLoadFailed(ContextCompat.getDrawable(context, error));
            }
        });

    }

    /**
     * Has no override, so Glide picks the size from the target.
     */
    public static void loadImageAsync(Context context, String url, @DrawableRes int placeholder,
                                      @DrawableRes int error,
                                      final GardeLinTarget target) {

        runRunnable(context, () -> {
            try {
                Glide.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .error(error)
                        .into(target);
            } catch (Exception e){
                e.printStackTrace();
                target.onLoadFailed(ContextCompat.getDrawable(context, error));
            }
        });

    }

    /**
     * Blocks the calling thread until Glide returns the decoded Bitmap; any failure reaches the
     * caller as the thrown exception.
     */
    public static Bitmap get(Context context, String url) throws Exception {
        return Glide.with(context).asBitmap().load(url).submit().get();
    }

    private static void runRunnable(Context context, Runnable runnable) {
        new Handler(context.getMainLooper()).post(runnable);
    }
}

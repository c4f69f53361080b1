/*
 * Adapts Glide's SimpleTarget callbacks to three abstract hooks. Load start passes the
 * placeholder, failure passes the error drawable, and a ready resource reaches onLoad only when it
 * is a Drawable. Any other resource type is dropped without a callback.
 */
package br.com.gardelin.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class GardeLinTarget extends SimpleTarget {

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        if(resource instanceof Drawable) {
            onLoad((Drawable) resource);
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        onLoadStart(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        onLoadFail(errorDrawable);
    }

    protected abstract void onLoad(@Nullable Drawable drawable);

    protected abstract void onLoadFail(@Nullable Drawable errorDrawable);

    protected abstract void onLoadStart(@Nullable Drawable placeholder);
}

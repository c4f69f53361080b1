package com.draroren.content.base.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso target that hands on the loaded bitmap, the failure or the start of the load.
 * Picasso holds targets weakly, so the caller keeps it in a field.
 */
public abstract class ContentBaseTarget implements Target {

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        onLoad(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        onLoadFail(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        onLoadStart(placeHolderDrawable);
    }

    protected abstract void onLoad(Bitmap bitmap);

    protected abstract void onLoadFail(Drawable errorDrawable);

    protected abstract void onLoadStart(Drawable placeHolderDrawable);
}

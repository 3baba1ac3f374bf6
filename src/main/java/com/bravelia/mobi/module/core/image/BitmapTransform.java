/*
 * Glide transformation that passes each decoded bitmap and the bitmap pool to
 * BitmapUtils.toCircle; the requested output width and height are not used.
 */
package com.bravelia.mobi.module.core.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bravelia.mobi.util.BitmapUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BitmapTransform extends BitmapTransformation {

    public BitmapTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return BitmapUtils.toCircle(pool, bitmap);
    }

    @Override
    public String getId() {
        // Every instance returns the same id, the class name.
        return getClass().getName();
    }

}

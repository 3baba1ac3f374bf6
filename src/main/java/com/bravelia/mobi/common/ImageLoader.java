/*
 * Thin static entry points that build an ImageLoadRequest from a URL, a resource id, a target view
 * and a thumbnail flag, and start it at once. One overload also passes a Context.
 */
package com.bravelia.mobi.common;

import android.content.Context;
import android.widget.ImageView;

import com.bravelia.mobi.module.core.image.ImageLoadRequest;

public class ImageLoader {
    public static void loadImage(String url, int resId, ImageView imageView, boolean isThumbnail) {
        ImageLoadRequest.create(url, resId, imageView, isThumbnail).load();
    }

    public static void loadImage(Context ctx, String url, int resId, ImageView imageView, boolean isThumbnail) {
        ImageLoadRequest.create(ctx, url, resId, imageView, isThumbnail).load();
    }
}

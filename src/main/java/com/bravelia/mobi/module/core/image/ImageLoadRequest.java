/*
 * Loads a URL into an ImageView through Glide, optionally with the circle transformation, and
 * starts the load again when Glide reports a failure. A request is built by one of the create
 * factories and then started with load. The retry counter lives on the request object, so each
 * failure calls load again on the same instance until three attempts have been made. An empty URL
 * skips Glide and only shows the placeholder resource.
 */
package com.bravelia.mobi.module.core.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bravelia.mobi.MobiApplication;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

public class ImageLoadRequest {
    private Context context;
    private String url;
    private int placeholder;
    private ImageView imageView;
    private boolean circleCrop;
    /**
     * Attempts started so far; load starts no new Glide request once this reaches 3.
     */
    private int retryCount;

    private ImageLoadRequest() {
    }

    /**
     * Uses the application instance as the Glide context.
     */
    public static ImageLoadRequest create(String url, int placeholder, ImageView imageView, boolean circleCrop) {
        return create(MobiApplication.getInstance(), url, placeholder, imageView, circleCrop);
    }

    public static ImageLoadRequest create(Context context, String url, int placeholder, ImageView imageView, boolean circleCrop) {
        ImageLoadRequest request = new ImageLoadRequest();
        request.context = context;
        request.url = url;
        request.placeholder = placeholder;
        request.imageView = imageView;
        request.circleCrop = circleCrop;
        request.retryCount = 0;

        return request;
    }

    public void load() {
        if (imageView != null) {
            if (TextUtils.isEmpty(url)) {
                imageView.setImageResource(placeholder);
            } else {
                // The counter is raised before the request starts, so a failure callback sees its
                // attempt already counted: calls go 0 to 1, then 1 to 2, then 2 to 3, and a third
                // failure finds 3 and stops.
                if (retryCount < 3) {
                    ++retryCount;
                    DrawableTypeRequest<String> request = Glide
                            .with(context)
                            .load(url);
                    if (circleCrop) {
                        request.transform(new BitmapTransform(MobiApplication.getInstance()));
                    }

                    request.crossFade()
                            .placeholder(placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new GlideDrawableImageViewTarget(imageView) {
                                @Override
                                public void onLoadFailed(Exception exception, Drawable errorDrawable) {
                                    super.onLoadFailed(exception, errorDrawable);
                                    // Runs load on this same request, so the retryCount check
                                    // there ends the chain after the third attempt.
                                    load();
                                }
                            })
                    ;
                }
            }

        }
    }

}

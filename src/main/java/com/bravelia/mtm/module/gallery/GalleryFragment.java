/*
 * Loads the image from the local file when there is one, otherwise through ImageLoader from the
 * url, and then animates it. On first creation a one-shot pre-draw listener waits until the view
 * has a size, puts the image over startBounds, and animates it to full size. A tap or back runs
 * the reverse animation and finishes the page when it ends. The scale and offsets come from the
 * view's laid-out size and its on-screen centre, so current transforms never affect them.
 */
package com.bravelia.mtm.module.gallery;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.common.ImageLoader;

import java.io.File;

/**
 * Shows the image full screen, zooming in from the bounds it had in the chat; a tap zooms it back
 * and closes the page.
 */
public class GalleryFragment extends BasePresenterFragment {

    /**
     * Milliseconds, used for both zooming in and zooming out.
     */
    private static final long ZOOM_DURATION = 250;

    private ImageView imageView;

    private Rect startBounds;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallery_layout;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        startBounds = arguments.getParcelable("extra_key_data");
        String localPath = arguments.getString("extra_key_path");
        String url = arguments.getString("extra_key_url");

        imageView = findView(R.id.iv_gallery_image);
        // A path whose file is gone falls back to loading from the url.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(localPath));
        } else {
            ImageLoader.loadImage(url, R.drawable.default_image_icon, imageView, false);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomOut();
            }
        });

        // Skipped when the page is recreated, so the image then shows in place without zooming
        // again; with no bounds there is no zoom at all.
        if (savedInstanceState == null && startBounds != null) {
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself first so the zoom runs only once. Returning true lets this
                    // frame draw, already at the start bounds.
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    zoomIn();
                    return true;
                }
            });
        }
    }

    private void zoomIn() {
        moveToStartBounds();
        imageView.animate().scaleX(1F).scaleY(1F).translationX(0F).translationY(0F)
                .setDuration(ZOOM_DURATION).start();
    }

    private void zoomOut() {
        // With no bounds, or empty ones, the page closes at once without animating.
        if (startBounds == null || startBounds.isEmpty()) {
            closePage();
            return;
        }
        // For example, bounds of 200x100 centred at (150,300) and a view of 1000x2000 centred at
        // (500,1000) give scales 0.2 and 0.05 and a translation of (-350,-700). X and Y scale
        // separately, so the shape can stretch to match the bounds.
        imageView.animate().scaleX(scaleX()).scaleY(scaleY())
                .translationX(startBounds.centerX() - centerOnScreen()[0])
                .translationY(startBounds.centerY() - centerOnScreen()[1])
                .setDuration(ZOOM_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        closePage();
                    }
                }).start();
    }

    private void moveToStartBounds() {
        int[] center = centerOnScreen();
        // Applies the same numbers as zoomOut at once; zoomIn then animates scale back to 1 and
        // translation back to 0.
        imageView.setScaleX(scaleX());
        imageView.setScaleY(scaleY());
        imageView.setTranslationX(startBounds.centerX() - center[0]);
        imageView.setTranslationY(startBounds.centerY() - center[1]);
    }

    private float scaleX() {
        // A width of zero means the view isn't laid out yet. Returning 1 avoids dividing by zero
        // and leaves the size unchanged.
        return imageView.getWidth() == 0 ? 1F : (float) startBounds.width() / imageView.getWidth();
    }

    private float scaleY() {
        return imageView.getHeight() == 0 ? 1F : (float) startBounds.height() / imageView.getHeight();
    }

    /**
     * The view's centre on screen as laid out, before any scale or translation.
     */
    private int[] centerOnScreen() {
        // Adds the view's layout offsets to the parent's screen position. getLeft and getTop
        // ignore scale and translation, so the centre stays the same during an animation.
        int[] location = new int[2];
        ((View) imageView.getParent()).getLocationOnScreen(location);
        return new int[]{location[0] + imageView.getLeft() + imageView.getWidth() / 2,
                location[1] + imageView.getTop() + imageView.getHeight() / 2};
    }

    private void closePage() {
        finishHost();
        // No exit transition is played, so the zoom-out alone is what the user sees.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean handleBackPress() {
        // Back is consumed here, and the page closes when the zoom-out ends.
        zoomOut();
        return true;
    }

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }
}

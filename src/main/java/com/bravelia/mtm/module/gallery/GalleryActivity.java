/*
 * Packs the start bounds, local path and url into the intent. createContentFragment then builds
 * GalleryFragment with a copy of the base class's savedState bundle as its arguments.
 */
package com.bravelia.mtm.module.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.util.BundleUtils;

/**
 * Full-screen view of one chat image. The image grows out of the bounds it had in the chat, so
 * callers start this page with no window animation.
 */
public class GalleryActivity extends BaseActivity {

    /**
     * GalleryFragment reads the extras back under the same keys. The local file is shown when it
     * still exists; otherwise the image is loaded from its url.
     */
    public static Intent newIntent(Context context, Rect startBounds, String localPath, String url) {
        Intent intent = new Intent(context, GalleryActivity.class);
        // Rect is Parcelable, so the bounds go straight into the intent. Null bounds make the
        // fragment show the image without zooming in and close at once on tap or back.
        intent.putExtra("extra_key_data", startBounds);
        intent.putExtra("extra_key_path", localPath);
        intent.putExtra("extra_key_url", url);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, GalleryFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }
}

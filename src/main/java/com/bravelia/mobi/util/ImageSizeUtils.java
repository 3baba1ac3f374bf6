/*
 * Sets a view's pixel width and height by editing its existing layout params and assigning them
 * back, which asks for a new layout. A view with no layout params yet is skipped.
 */
package com.bravelia.mobi.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Resizes a view through its layout params.
 */
public class ImageSizeUtils {

    /**
     * Sets the width and height in pixels; a view without layout params is left as it is.
     */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}

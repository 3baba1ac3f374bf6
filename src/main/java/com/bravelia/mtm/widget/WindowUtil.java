/*
 * Both methods set the alpha in the activity window's LayoutParams; setWindowAlpha only forwards
 * to setBackgroundAlpha.
 */
package com.bravelia.mtm.widget;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims an activity's window while a popup shows over it.
 */
public class WindowUtil {

    /**
     * Sets the window's alpha, from 0 (transparent) to 1 (opaque).
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        // The changed attributes have to be set back on the window to take effect.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        setBackgroundAlpha(activity, alpha);
    }
}

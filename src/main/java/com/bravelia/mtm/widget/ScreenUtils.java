/*
 * Returns the default display's size in pixels as a Point, with x as width and y as height;
 * DropDownMenu uses y to size its popup.
 */
package com.bravelia.mtm.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    @TargetApi(13)
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size;
        // Display.getSize doesn't exist before API 13, so the older getWidth and getHeight are
        // used there; @TargetApi(13) only silences lint for the newer branch.
        if (Build.VERSION.SDK_INT < 13) {
            size = new Point(display.getWidth(), display.getHeight());
        } else {
            size = new Point();
            display.getSize(size);
        }
        return size;
    }
}

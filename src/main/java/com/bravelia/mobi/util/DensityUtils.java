/*
 * Converts density-independent sizes to pixels using the context's display metrics. dpToPx rounds
 * the exact float result, so at density 1.5 a 3 dp size gives 4.5 and then 5 pixels.
 */
package com.bravelia.mobi.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp values to pixels with the display metrics of the given context.
 */
public class DensityUtils {

    public static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Rounded to the nearest whole pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dpToPxFloat(context, dp));
    }
}

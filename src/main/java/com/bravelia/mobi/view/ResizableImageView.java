/*
 * Sizes an ImageView to keep its drawable's aspect ratio. A fixed or match_parent layout height
 * sets the width, and otherwise the available width sets the height. With no drawable, the normal
 * measure runs.
 */
package com.bravelia.mobi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable dr = getDrawable();
        if (dr != null) {
            int width;
            int height;
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && (lp.height == ViewGroup.LayoutParams.MATCH_PARENT || lp.height > 0)) {
                height = View.MeasureSpec.getSize(heightMeasureSpec);
                // E.g. a 200x100 drawable with height 50 gives width ceil(50*200/100) = 100;
                // rounding up keeps fractional results from being cut short.
                width = (int) Math.ceil((float) height * (float) dr.getIntrinsicWidth() / (float) dr.getIntrinsicHeight());
            } else {
                // Also used for wrap_content height: a width of 300 with a 200x100 drawable gives
                // height 150. The spec modes are not applied, so the size is used as computed.
                width = View.MeasureSpec.getSize(widthMeasureSpec);
                height = (int) Math.ceil((float) width * (float) dr.getIntrinsicHeight() / (float) dr.getIntrinsicWidth());
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

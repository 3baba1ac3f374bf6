/*
 * An ImageSpan that draws a bitmap inside a line of text without changing the line's height,
 * keeping its drawable in a weak cache that getSize and draw both use.
 */
package com.bravelia.mobi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 在textview中显示icon的类
 */
public class IconSpan extends ImageSpan{
	
	private WeakReference<Drawable> drawableRef;

	public IconSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}
	
	/**
	 * The drawable is held weakly so it can be collected; on a miss getDrawable() is called again
	 * and the reference replaced.
	 */
	private Drawable getIconDrawable(){
		Drawable drawable = null;
        if (drawableRef != null) {
            drawable = drawableRef.get();
        }
        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<Drawable>(drawable);
        }
        return drawable;
    }

    /**
     * Width is the right edge of the drawable bounds; copying the paint's own font metrics into fm
     * sizes the line as plain text, so a tall icon does not enlarge it.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getIconDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        return rect.right;
    }
    
	@Override
	public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
	                 int bottom, @NonNull Paint paint) {
		Drawable b = getIconDrawable();
        // save and restore keep the translation from shifting whatever is drawn after the span.
        canvas.save();
        int intrinsicHeight = b.getIntrinsicHeight();
        int ascent = paint.getFontMetricsInt().ascent;
        int descent = paint.getFontMetricsInt().descent;
        // transY lines up the drawable's bottom with the line bottom, then the half-difference
        // term shifts it: intrinsicHeight 40, ascent -30 and descent 8 give (40 - 8 - 30) / 2 = 1
        // pixel down.
        int transY = bottom - b.getBounds().bottom;

        // center the icon vertically on the text line
        canvas.translate(x, (intrinsicHeight - descent + ascent) / 2 + transY);
        b.draw(canvas);

        canvas.restore();
	}
}

/*
 * Draws a button as a solid white face with its label cut out of it, so whatever lies behind the
 * view shows through the letters. Each draw builds a white mask at the current size and paints it
 * into an offscreen layer. It then draws the label, or a scaled icon when the text is "delete",
 * with DST_OUT, and restores the layer to blend the result. super.onDraw is not called, so the
 * platform's own text never appears.
 */
package com.bravelia.mobi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.mobiwidget.MobiButton;

public class CstDstOutButton extends MobiButton {

    private boolean deleteKey;
    private Bitmap maskBitmap;

    public CstDstOutButton(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public CstDstOutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public CstDstOutButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Reads the first attribute present in the KeyBoardBtn styleable as a boolean, false by
     * default.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyBoardBtn, defStyleAttr, 0);
        if (typedArray.getIndexCount() > 0) {
            deleteKey = typedArray.getBoolean(typedArray.getIndex(0), false);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Mask
        if (getWidth() != 0 || getHeight() != 0) {
            // The mask is rebuilt on every draw at the current size; it is the opaque destination
            // that the label is later erased from.
            maskBitmap = createMask(getWidth(), getHeight());
        }

        // Draw Mask
        int canvasLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The mask goes into the layer saved just above, so DST_OUT erases only layer pixels and
        // not what was already drawn beneath the view.
        canvas.drawBitmap(maskBitmap, 0, 0, paint);

        // DstOut
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (getText() != null) {
            if (getText().toString().equals("delete")) {
                Bitmap deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.keyboard_delete_icon);
                // The icon is always scaled to 105x105 pixels, whatever the screen density.
                deleteBitmap = Bitmap.createScaledBitmap(deleteBitmap, 35 * 3, 35 * 3, false);
                // Centres the icon using integer math; for a 300x200 button, x = 150 - 52 = 98 and
                // y = (200 - 105) / 2 = 47.
                canvas.drawBitmap(deleteBitmap, (getWidth()) / 2 - deleteBitmap.getWidth() / 2, (getHeight() - deleteBitmap.getHeight()) / 2, paint);
            } else {

                // Using the button's own text size makes the cut-out match the size the text would
                // normally have.
                paint.setTextSize(getTextSize());

                Paint.FontMetrics fm = paint.getFontMetrics();
                float fontHeight = fm.bottom - fm.top;

                float targetX = (getWidth()) / 2 - paint.measureText(getText().toString()) / 2;
                // Puts the baseline so the top-to-bottom font box is centred; with h=100, top=-40
                // and bottom=10, fontHeight is 50 and y = 100 - 25 - 10 = 65, so the box spans 25
                // to 75.
                float targetY = getHeight() - (getHeight() - fontHeight) / 2 - fm.bottom;
                canvas.drawText(getText().toString(), targetX, targetY, paint);
            }
        }
        paint.setXfermode(null);
        // Restoring to the saved count blends the layer, now with the label erased, back onto the
        // view's canvas.
        canvas.restoreToCount(canvasLayer);
    }

    /**
     * Returns an opaque white ARGB_8888 bitmap of the given size; onDraw passes the view's own
     * width and height.
     */
    private Bitmap createMask(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        return bitmap;
    }
}

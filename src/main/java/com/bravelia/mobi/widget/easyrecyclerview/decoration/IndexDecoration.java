/*
 * Draws a section-letter sidebar over a RecyclerView that itself implements
 * FastScrollIndexComponent, reading geometry, sections and selection from that parent on each
 * pass. getItemOffsets reserves the sidebar width on every item. onDrawOver paints the letters
 * only after setDrawAlphabet(true), adding a background strip and a centered letter square during
 * a fast scroll. Any other parent gets a warning log and no inset or drawing.
 */
package com.bravelia.mobi.widget.easyrecyclerview.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.alphabet.FastScrollIndexComponent;

public class IndexDecoration extends RecyclerView.ItemDecoration {

    private Paint sidebarPaint;
    private Paint selectedTextPaint;
    private Paint itemTextPaint;
    private Paint toggleBackgroundPaint;
    private Paint letterPaint;

    /**
     * Side length in pixels of the centered square that shows the selected letter.
     */
    private int toggleSize;

    /**
     * Starts false, so nothing is drawn until setDrawAlphabet(true); the inset from getItemOffsets
     * applies either way.
     */
    private boolean drawAlphabet;

    public IndexDecoration(Context context) {
        Resources resources = context.getResources();
        toggleSize = resources.getDimensionPixelSize(R.dimen.fast_scroll_toggle_size);

        sidebarPaint = new Paint();
        sidebarPaint.setColor(resources.getColor(R.color.grayBackground));

        toggleBackgroundPaint = new Paint();
        toggleBackgroundPaint.setColor(resources.getColor(R.color.grayBackground));

        letterPaint = new Paint();
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setColor(resources.getColor(R.color.commonGray));
        letterPaint.setTextSize(resources.getDimension(R.dimen.fast_scroll_toggle_text_size));
        letterPaint.setAntiAlias(true);
        letterPaint.setFakeBoldText(true);
        letterPaint.setStyle(Paint.Style.FILL);

        selectedTextPaint = new Paint();
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setStyle(Paint.Style.FILL);
        selectedTextPaint.setColor(resources.getColor(R.color.commonGray));
        selectedTextPaint.setFakeBoldText(true);

        itemTextPaint = new Paint();
        itemTextPaint.setAntiAlias(true);
        itemTextPaint.setTextAlign(Paint.Align.CENTER);
        itemTextPaint.setStyle(Paint.Style.FILL);
        itemTextPaint.setColor(resources.getColor(R.color.darkGray));
        itemTextPaint.setFakeBoldText(false);
        itemTextPaint.setAlpha(200);
    }

    public void setDrawAlphabet(boolean enable) {
        drawAlphabet = enable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // super leaves outRect empty, so a parent that is not a FastScrollIndexComponent gets no
        // inset.
        if (!(parent instanceof FastScrollIndexComponent)) {
            Log.w("FastScrollDecoration", "parent not an AlphabetSection Component.");
            return;
        }
        FastScrollIndexComponent component = (FastScrollIndexComponent) parent;
        // Right inset only, rounded half-up to whole pixels: a width of 39.6 becomes 40.
        outRect.set(0, 0, (int) (component.getSidebarWidth() + 0.5f), 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (!(parent instanceof FastScrollIndexComponent)) {
            Log.w("FastScrollDecoration", "parent not an AlphabetSection Component.");
            return;
        }

        if (!drawAlphabet) {
            Log.d("FastScrollDecoration", "do not draw alphabet.");
            return;
        }

        FastScrollIndexComponent component = (FastScrollIndexComponent) parent;

        float sidebarWidth = component.getSidebarWidth();
        float itemHeight = component.getItemHeight();
        float sidebarLeft = component.getSidebarLeft();
        float sidebarTop = component.getSidebarTop();
        String[] sections = component.getSections();
        String s = component.getSelectedSection();
        boolean isFastScrolling = component.isFastScrolling();

        // The strip and the centered letter appear only while fast scrolling with a non-empty
        // selected section; the strip is sections.length * itemHeight tall.
        if (isFastScrolling && s != null && !s.equals("")) {

            c.drawRect(sidebarLeft, sidebarTop,
                    sidebarLeft + sidebarWidth, sidebarTop + sections.length * itemHeight,
                    sidebarPaint);

            //the center View pos
            int x = (c.getWidth() - toggleSize) / 2;
            int y = (c.getHeight() - toggleSize) / 2;

            // x and y center the square on the canvas: a 1080x1920 canvas with toggleSize 200
            // gives x = 440 and y = 860.
            c.drawRect(x, y, x + toggleSize, y + toggleSize, toggleBackgroundPaint);

            // Subtracting the mean of descent and the negative ascent lowers the baseline so the
            // glyph is centered in the square.
            float xPos = x + toggleSize / 2;
            //draw text vertical center
            float yPos = (int) (y + toggleSize / 2 - ((letterPaint.descent() + letterPaint.ascent()) / 2));
            c.drawText(s.toUpperCase(), xPos, yPos, letterPaint);
        }

        Paint textPaint;
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        for (int i = 0; i < sections.length; i++) {
            // The match ignores case because both sides are upper-cased; outside a fast scroll
            // every row uses itemTextPaint.
            if (isFastScrolling && s != null && !s.equals("") && sections[i].toUpperCase().equals(s.toUpperCase())) {
                textPaint = selectedTextPaint;
            } else {
                textPaint = itemTextPaint;
            }

            // Text size is half the sidebar width, so xPos = sidebarLeft + sidebarWidth / 2, and
            // center alignment puts each letter in the sidebar's middle.
            textPaint.setTextSize(sidebarWidth / 2);
            float xPos = sidebarLeft + textPaint.getTextSize();
            // Each baseline sits at the bottom of its row: with top padding 0, sidebarTop 100 and
            // itemHeight 30, row 0 lands at 130.
            float yPos = parent.getPaddingTop() + sidebarTop + (i + 1) * itemHeight;
            c.drawText(sections[i].toUpperCase(), xPos, yPos, textPaint);
        }

    }
}

/*
 * Decorates a RecyclerView with dividers in two passes that share one rule, hasDivider.
 * getItemOffsets reserves room after each row that gets a divider, and onDraw paints the drawable
 * into that room. The orientation decides whether the room lies below a row or to its right.
 * Margins and the index mode only change where a divider starts and ends along the row, never the
 * reserved size.
 */
package com.bravelia.mobi.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable between the rows of a list: below each row for a vertical list, after each
 * column for a horizontal one. By default the last row gets none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    /**
     * Off by default, so the adapter's last item gets neither space nor a divider.
     */
    private boolean showLastDivider;
    /**
     * On by default; turning it off ignores the stored margins without clearing them.
     */
    private boolean marginEnabled = true;
    /**
     * When set, the row's own edges are used as the span of each divider instead of the list's
     * padded edges.
     */
    private boolean indexDivider;
    private int marginStart;
    private int marginEnd;

    /**
     * @param orientation LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0)
     */
    public DividerItemDecoration(Drawable divider, int orientation) {
        this.divider = divider;
        this.orientation = orientation;
    }

    public void setShowLastDivider(boolean show) {
        showLastDivider = show;
    }

    public void setDrawLast(boolean show) {
        setShowLastDivider(show);
    }

    public void setDrawLastDivider(boolean show) {
        setShowLastDivider(show);
    }

    /**
     * Space left free at the two ends of each divider, in pixels: left and right for a vertical
     * list, top and bottom for a horizontal one.
     */
    public void setMargins(int start, int end) {
        marginStart = start;
        marginEnd = end;
    }

    /**
     * setInsets, setOffsets and setPadding are the same as setMargins, and none of them touches
     * the list's real padding.
     */
    public void setInsets(int start, int end) {
        setMargins(start, end);
    }

    public void setOffsets(int start, int end) {
        setMargins(start, end);
    }

    public void setPadding(int start, int end) {
        setMargins(start, end);
    }

    /**
     * With margins disabled the dividers run the full width.
     */
    public void setMarginEnabled(boolean enabled) {
        marginEnabled = enabled;
    }

    /**
     * An index divider spans its row's own width, so it stops short of an index strip that the
     * list keeps beside its rows; otherwise dividers span the list's width.
     */
    public void setIndexDivider(boolean indexDivider) {
        this.indexDivider = indexDivider;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        // A child that is being removed or not yet bound has no adapter position, so it gets no
        // divider.
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // The check compares against the adapter count, not the visible children. With 10 items,
        // positions 0 to 8 get a divider, and position 9 gets one only when showLastDivider is
        // set.
        return showLastDivider || position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            // Rows without a divider get zero offsets, so no blank space is left where nothing is
            // drawn.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Margins are resolved once per draw; with marginEnabled false both become 0.
        int start = marginEnabled ? marginStart : 0;
        int end = marginEnabled ? marginEnd : 0;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // Children of a RecyclerView carry its LayoutParams. Their margins push the divider
            // past the row's own margin.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                int left = (indexDivider ? child.getLeft() : parent.getPaddingLeft()) + start;
                int right = (indexDivider ? child.getRight() : parent.getWidth() - parent.getPaddingRight()) - end;
                // The divider starts below the row's bottom margin and follows translationY, so it
                // moves with a row during an item animation. With bottom 200, margin 8, no
                // translation and a 2-pixel drawable, the divider spans 208 to 210.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            } else {
                // Mirrors the vertical case: the top and bottom edges come from the row or the
                // padded list and are shrunk by the margins.
                int top = (indexDivider ? child.getTop() : parent.getPaddingTop()) + start;
                int bottom = (indexDivider ? child.getBottom() : parent.getHeight() - parent.getPaddingBottom()) - end;
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, top, left + divider.getIntrinsicWidth(), bottom);
            }
            divider.draw(c);
        }
    }
}

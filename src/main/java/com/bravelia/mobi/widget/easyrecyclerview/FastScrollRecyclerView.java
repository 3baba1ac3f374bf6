/*
 * A RecyclerView with a vertical alphabet index along its right edge: touching or dragging over
 * the index picks one of INDEX_LETTERS and jumps the list to the first position of that section.
 * The section map comes from an adapter implementing FastScrollIndexAdapter and is fetched again
 * through dataObserver on every adapter change. onSizeChanged computes the strip geometry used
 * both for hit tests and by the FastScrollIndexComponent getters. A touch on the strip sets
 * indexActive, and a release schedules hideIndexRunnable to clear it 100 ms later.
 */
package com.bravelia.mobi.widget.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bravelia.mobi.R;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.alphabet.FastScrollIndexAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.alphabet.FastScrollIndexComponent;

import java.util.Map;

public class FastScrollRecyclerView extends RecyclerView implements
        FastScrollIndexComponent {

    /**
     * 28 entries, the last an empty string; the array length sets each slot's height, so that last
     * entry also takes a slot in the strip.
     */
    public static final String[] INDEX_LETTERS = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", ""};

    private float letterHeight;
    private float indexWidth;
    private float indexLeft;
    private float indexTop;

    private String currentLetter;
    private boolean indexActive;
    /**
     * Maps a section name to an adapter position; null until a FastScrollIndexAdapter is set.
     */
    private Map<String, Integer> letterPositions;

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateLetterPositions() {
        if (!(getAdapter() instanceof FastScrollIndexAdapter)) {
            Logger.warn("FastScrollRecyclerView",
                    "FastScrollRecyclerView required an adapter implements FastScrollIndexAdapterComponent.");
        } else {
            // Replaces the previous map outright rather than merging into it.
            letterPositions = ((FastScrollIndexAdapter) getAdapter()).getSectionIndexMap();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Only a FastScrollIndexAdapter ever had dataObserver registered, so only such an old
        // adapter is unregistered, which keeps a swapped-out adapter from rewriting this view's
        // map.
        if (oldAdapter instanceof FastScrollIndexAdapter) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (!(adapter instanceof FastScrollIndexAdapter)) {
            Logger.warn("FastScrollRecyclerView",
                    "FastScrollRecyclerView required an adapter implements FastScrollIndexAdapterComponent.");
        } else {
            // The map is loaded here because no change notification arrives for data the adapter
            // already holds.
            updateLetterPositions();
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * Every kind of change, even a plain item update, fetches the whole map again, since section
     * start positions may shift with any of them.
     */
    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateLetterPositions();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            updateLetterPositions();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateLetterPositions();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateLetterPositions();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            updateLetterPositions();
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: with h = 1400 px each of the 28 slots is 50 px tall; the strip is indexWidth
        // wide, ends at the right padding and starts at the top padding.
        if (w != oldw || h != oldh) {
            letterHeight = (float) h / INDEX_LETTERS.length;
            indexWidth = getResources().getDimension(R.dimen.fast_scroll_alphabet_index_width);
            indexLeft = w - getPaddingRight() - indexWidth;
            indexTop = getPaddingTop();
        }
    }

    private boolean isInIndexArea(float x, float y) {
        // No right bound is checked, so any x from indexLeft rightward counts; vertically the
        // strip is the 28 stacked slots below indexTop.
        return x >= indexLeft && y >= indexTop
                && y <= indexTop + letterHeight * INDEX_LETTERS.length;
    }

    /**
     * Dragging above the strip gives a negative index and dragging below it gives one past the
     * end; clamping maps these to '#' and to the final slot.
     */
    private int clampLetterIndex(int index) {
        if (index < 0) {
            index = 0;
        }
        if (index >= INDEX_LETTERS.length) {
            index = INDEX_LETTERS.length - 1;
        }
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a FastScrollIndexAdapter the view acts as a plain RecyclerView and logs a
        // warning on each touch event.
        if (!(getAdapter() instanceof FastScrollIndexAdapter)) {
            Logger.warn("FastScrollRecyclerView",
                    "FastScrollRecyclerView required an adapter implements FastScrollIndexAdapterComponent.");
            return super.onTouchEvent(e);
        }

        float x = e.getX();
        float y = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInIndexArea(x, y)) {
                    float touchLocalY = y - indexTop;
                    // Example: with 50 px slots and indexTop 0, y = 120 gives floor(2.4) = 2,
                    // which is "B".
                    currentLetter = INDEX_LETTERS[clampLetterIndex((int) Math.floor(touchLocalY / letterHeight))];
                    indexActive = true;
                    // A letter with no entry in the map still becomes the highlighted letter but
                    // does not scroll; the key is upper-cased before lookup, and returning true
                    // keeps the list from scrolling by the touch itself.
                    if (letterPositions.containsKey(currentLetter.toUpperCase())) {
                        scrollToPosition(getHeaderAdjustedPosition(letterPositions.get(currentLetter.toUpperCase())));
                    }
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag has started on the strip, indexActive keeps it tracking even after
                // the finger leaves the strip, with the clamp holding the letter at the ends.
                if (indexActive || isInIndexArea(x, y)) {
                    float touchLocalY = y - indexTop;
                    currentLetter = INDEX_LETTERS[clampLetterIndex((int) Math.floor(touchLocalY / letterHeight))];
                    indexActive = true;
                    if (letterPositions.containsKey(currentLetter.toUpperCase())) {
                        scrollToPosition(getHeaderAdjustedPosition(letterPositions.get(currentLetter.toUpperCase())));
                    }
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any pending hide is removed first, so repeated releases leave a single hide
                // scheduled 100 ms after the last one.
                removeCallbacks(hideIndexRunnable);
                postDelayed(hideIndexRunnable, 100);
                // A release inside the strip is consumed; one outside it falls through to normal
                // RecyclerView handling.
                if (isInIndexArea(x, y)) {
                    return true;
                }
                break;
            default:
                // Other actions are consumed here and never reach normal
                // scrolling.
                return true;
        }
        return super.onTouchEvent(e);
    }

    private Runnable hideIndexRunnable = new Runnable() {
        @Override
        public void run() {
            indexActive = false;
            invalidate();
        }
    };

    /**
     * Section positions count data items only; a BaseRecyclerAdapter's header rows come first, so
     * their count is added, e.g. section start 10 with 2 headers scrolls to 12.
     */
    private int getHeaderAdjustedPosition(int position) {
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            position += ((BaseRecyclerAdapter) getAdapter()).getHeaderCount();
        }
        return position;
    }

    @Override
    public void scrollToPosition(int position) {
        // For linear layouts the target row is aligned to the top edge with offset 0 instead of
        // just being brought into view, and stopScroll first halts any fling so it does not carry
        // the list past the target.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            stopScroll();
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
            awakenScrollBars();
        } else {
            super.scrollToPosition(position);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the pending hide from running after the view has left the window.
        removeCallbacks(hideIndexRunnable);
    }

    @Override
    public float getSidebarWidth() {
        return indexWidth;
    }

    @Override
    public float getItemHeight() {
        return letterHeight;
    }

    @Override
    public float getSidebarLeft() {
        return indexLeft;
    }

    @Override
    public float getSidebarTop() {
        return indexTop;
    }

    @Override
    public String getSelectedSection() {
        return currentLetter;
    }

    @Override
    public String[] getSections() {
        return INDEX_LETTERS;
    }

    @Override
    public boolean isFastScrolling() {
        // True from the first touch on the strip until hideIndexRunnable runs after a release.
        return indexActive;
    }

}

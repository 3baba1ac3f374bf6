/*
 * Reports the start and the end of a long press on one key so its owner can run an action while
 * the key is held. The view is its own long-click listener. onLongClick reports the start, and
 * onTouchEvent reports the end when the finger lifts or the gesture is cancelled.
 */
package com.bravelia.mobi.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root view of one keyboard key. It keeps the key it shows and tells a callback when a long press
 * on it starts and when the finger lifts again.
 */
public class KeyItemLayout extends FrameLayout implements View.OnLongClickListener {

    public interface LongPressStatusCallback {
        void onLongPressStart(KeyItem item);

        void onLongPressEnd(KeyItem item);
    }

    private KeyItem keyItem;
    private LongPressStatusCallback longPressStatusCallback;
    /**
     * Set on a reported long press and cleared on up or cancel, so each reported start gets
     * exactly one end.
     */
    private boolean longPressing;

    public KeyItemLayout(Context context) {
        super(context);
        // Each constructor registers the view as its own long-click listener, so a long press
        // reaches onLongClick.
        setOnLongClickListener(this);
    }

    public KeyItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(this);
    }

    public KeyItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnLongClickListener(this);
    }

    public void setKeyItem(KeyItem keyItem) {
        this.keyItem = keyItem;
    }

    public KeyItem getKeyItem() {
        return keyItem;
    }

    public void setLongPressStatusCallback(LongPressStatusCallback callback) {
        this.longPressStatusCallback = callback;
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a callback the long press is not consumed, so releasing the key still gives an
        // ordinary click.
        if (longPressStatusCallback == null) {
            return false;
        }
        longPressing = true;
        longPressStatusCallback.onLongPressStart(keyItem);
        // Returning true consumes the long press, so the release that follows does not also fire a
        // click.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // longPressing is only set when a callback exists, so the callback is never null here.
        if (longPressing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            longPressing = false;
            longPressStatusCallback.onLongPressEnd(keyItem);
        }
        // The base class still gets every event, so the pressed state and clicks work as usual.
        return super.onTouchEvent(event);
    }
}

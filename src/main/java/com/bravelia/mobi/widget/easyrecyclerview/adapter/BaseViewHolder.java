/*
 * Binds one item to a row of a BaseRecyclerAdapter. setData passes to bind, which passes to
 * bindData, so a subclass can override any one of them and the adapter's call still reaches it.
 * The adapter sets item and headerOffset before binding; getItemPosition uses headerOffset to turn
 * the RecyclerView position into an item index. isFastClick keeps a per-row timestamp for
 * suppressing repeated taps.
 */
package com.bravelia.mobi.widget.easyrecyclerview.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View holder of a BaseRecyclerAdapter row. The adapter hands each item to setData; holders
 * override whichever of setData, bind, bindData or onBindItem suits them, each passing on to the
 * next.
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    private static final long FAST_CLICK_MILLIS = 500;

    /**
     * The item last bound and the adapter's header count then, both set by the adapter.
     */
    M item;
    int headerOffset;

    /**
     * Starting half a second in the past means the first click is never fast, because elapsed real
     * time is never negative.
     */
    private long lastClickTime = -FAST_CLICK_MILLIS;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public void setData(M data) {
        bind(data);
    }

    public void bind(M data) {
        bindData(data);
    }

    public void bindData(M data) {
    }

    public M getItem() {
        return item;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The position of this row among the adapter's items, header rows left out.
     */
    public int getItemPosition() {
        // Subtracts the header count stored at bind or click time. When RecyclerView has no
        // position for the row, the result is negative.
        return getAdapterPosition() - headerOffset;
    }

    public int getDataPosition() {
        return getItemPosition();
    }

    /**
     * A row whose item view is disabled ignores its clicks.
     */
    protected boolean isDisabled() {
        return !itemView.isEnabled();
    }

    /**
     * True for a click that follows this row's previous one within half a second.
     */
    protected boolean isFastClick() {
        // Every call records its own time, fast or not. Taps 400 ms apart are therefore all fast
        // after the first, and a tap 600 ms later is not.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickTime = now;
        return fast;
    }
}

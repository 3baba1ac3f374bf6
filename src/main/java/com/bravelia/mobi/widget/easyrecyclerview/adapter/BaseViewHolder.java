package com.bravelia.mobi.widget.easyrecyclerview.adapter;

import android.content.Context;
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

    /**
     * Header rows of the adapter that bound this holder, set on every bind.
     */
    int headerOffset;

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
        onBindItem(data);
    }

    public void onBindItem(M data) {
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The position of this row in the adapter's data, header rows left out.
     */
    public int getItemPosition() {
        return getAdapterPosition() - headerOffset;
    }

    public int getDataPosition() {
        return getItemPosition();
    }
}

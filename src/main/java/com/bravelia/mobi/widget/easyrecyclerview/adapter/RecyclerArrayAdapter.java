/*
 * Leaves item-holder creation to subclasses. The base class's createItemViewHolder hook forwards
 * its parent and view type unchanged to OnCreateViewHolder, so a subclass only has to build a
 * holder for each view type it uses.
 */
package com.bravelia.mobi.widget.easyrecyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * BaseRecyclerAdapter whose subclasses make their item holders in OnCreateViewHolder.
 */
public abstract class RecyclerArrayAdapter<T> extends BaseRecyclerAdapter<T> {

    public RecyclerArrayAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);
}

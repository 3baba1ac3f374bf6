/*
 * A BaseViewHolder whose subclass passes in an item view it inflates itself.
 */
package com.bravelia.mobi.widget.easyrecyclerview.adapter;

import android.view.View;

/**
 * A BaseViewHolder built around an item view that its subclass inflates itself.
 */
public abstract class ItemViewHolder<M> extends BaseViewHolder<M> {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}

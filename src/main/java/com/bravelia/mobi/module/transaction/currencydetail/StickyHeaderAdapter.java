/*
 * Builds the sticky date headers for the transaction list. Each header is inflated from a single
 * layout and filled with the text that the base class gives for a position, taking it from the
 * wrapped FastScrollIndexAdapter. The holder looks up its TextView once and reuses it on every
 * bind.
 */
package com.bravelia.mobi.module.transaction.currencydetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.alphabet.FastScrollIndexAdapter;

public class StickyHeaderAdapter extends com.bravelia.mobi.view.StickyHeaderAdapter<StickyHeaderAdapter.HeaderViewHolder> {

    /**
     * Caches the header TextView so binding does not search the view tree again.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.tv_header_text);
        }

        public void setText(String text) {
            headerText.setText(text);
        }
    }

    public StickyHeaderAdapter(Context context, FastScrollIndexAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public HeaderViewHolder createHeaderHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.transaction_sticky_header_layout, parent, false));
    }

    @Override
    public void bindHeader(HeaderViewHolder holder, int position) {
        // getHeaderText comes from the base class and gives the title for the section that covers
        // this position.
        holder.setText(getHeaderText(position));
    }

}

/*
 * Supplies sticky section headers for a RecyclerView decoration. Each header view is inflated from
 * a shared layout, and its title is set to the section name that the index adapter reports for the
 * item position. Header ids, and the calls into these two methods, come from StickyHeaderAdapter.
 */
package com.bravelia.mobi.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.alphabet.FastScrollIndexAdapter;

public class HeaderTextAdapter extends StickyHeaderAdapter<HeaderTextAdapter.StickyHeaderViewHolder> {

    public HeaderTextAdapter(Context context, FastScrollIndexAdapter headerProvider) {
        super(context, headerProvider);
    }

    public StickyHeaderViewHolder createHeaderHolder(ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params and the view is not
        // added to it.
        final View view = LayoutInflater.from(context).inflate(R.layout.shared_sticky_header_layout, parent, false);
        return new HeaderTextAdapter.StickyHeaderViewHolder(view);
    }

    public void bindHeader(StickyHeaderViewHolder headerViewHolder, int position) {
        // An empty section name gives an empty title, and the base class gives such positions
        // header id -1.
        final String header = getHeaderText(position);
        headerViewHolder.setTitle(header);
    }


    static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_sticky_name);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

    }

}

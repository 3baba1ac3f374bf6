/*
 * Shows a list of strings in which exactly the row at selectedIndex is highlighted in the app
 * colour with its arrow visible, while every other row is gray with the arrow removed.
 */
package com.bravelia.mtm.module.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SelectableStringAdapter extends RecyclerArrayAdapter<String> {

    /**
     * The first row starts highlighted; an index outside the data highlights no row.
     */
    private int selectedIndex = 0;

    public SelectableStringAdapter(Context context) {
        super(context);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Every row is redrawn because the old highlighted row must lose its colour and arrow as
        // well.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectableViewHolder(parent);
    }

    class SelectableViewHolder extends BaseViewHolder<String> {

        TextView titleView;
        ImageView arrowView;

        public SelectableViewHolder(ViewGroup parent) {
            super(parent, R.layout.mtm_simple_item_selected_layout);

            titleView = (TextView) itemView.findViewById(R.id.tv_text);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        @Override
        public void setData(String item) {
            titleView.setText(item);

            // The comparison uses the position in the data list, so it matches the index given to
            // setSelectedIndex.
            if (selectedIndex == getDataPosition()) {
                titleView.setTextColor(getContext().getResources().getColor(R.color.app_global_color));
                arrowView.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(getContext().getResources().getColor(R.color.commonGray));
                arrowView.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows a list of IncomeItem rows. The adapter makes one holder type, and each holder fills its
 * title, value and progress bar from the item on every bind.
 */
package com.bravelia.mbb.module.incomeinfo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

/**
 * Binds IncomeItems into rows of title, value and a bar as long as the item's percent; the
 * highlighted item's bar and value stand out.
 */
public class IncomeItemAdapter extends BaseRecyclerAdapter<IncomeItem> {

    public IncomeItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new IncomeItemHolder(parent);
    }

    static class IncomeItemHolder extends BaseViewHolder<IncomeItem> {
        private TextView titleText;
        private TextView valueText;
        private ProgressBar bar;

        public IncomeItemHolder(ViewGroup parent) {
            super(parent, R.layout.mbb_income_info_item);

            // Each holder looks up its views once and reuses them on every bind.
            titleText = (TextView) itemView.findViewById(R.id.tv_income_item_title);
            valueText = (TextView) itemView.findViewById(R.id.tv_income_item_value);
            bar = (ProgressBar) itemView.findViewById(R.id.pb_income_item_bar);
        }

        @Override
        public void bindData(IncomeItem item) {
            titleText.setText(item.getTitle());
            valueText.setText(item.getValue());
            // ProgressBar keeps progress within its range, so a percent above the bar's max shows
            // as a full bar.
            bar.setProgress(item.getPercent());
            // Selected is set on every bind, whether true or false. Recycled rows would otherwise
            // keep a previous item's highlight.
            bar.setSelected(item.isHighlighted());
            valueText.setSelected(item.isHighlighted());
        }
    }
}

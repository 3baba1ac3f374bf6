/*
 * Shows each WalletSortItem as a row with an icon, a name and a balance, built from one layout
 * whatever the view type. Its view holder implements Highlightable, so the drag callback in
 * WalletSortFragment can recolor the row being moved and reset it when the drag ends.
 */
package com.bravelia.mobi.module.assets.sort;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class WalletSortAdapter extends BaseRecyclerAdapter<WalletSortItem> {

    public WalletSortAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new WalletSortViewHolder(parent);
    }

    /**
     * Views are looked up once per holder, and bind reuses them for every item recycled into it.
     */
    private class WalletSortViewHolder extends BaseViewHolder<WalletSortItem> implements Highlightable {
        private ImageView iconView;
        private TextView nameView;
        private TextView balanceView;

        public WalletSortViewHolder(ViewGroup parent) {
            super(parent, R.layout.wallet_sort_item_layout);
            iconView = (ImageView) itemView.findViewById(R.id.iv_wallet_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_wallet_full_name);
            balanceView = (TextView) itemView.findViewById(R.id.tv_wallet_balance);
        }

        @Override
        public void bind(WalletSortItem sortItem) {
            // The displayed name is derived from the item's code through CurrencyLabels; the item
            // stores no name of its own.
            nameView.setText(CurrencyLabels.currencyKey(sortItem.getCode()));
            ImageLoader.loadImage(sortItem.getIconUrl(), 0, iconView, true);
            balanceView.setText(sortItem.getBalance());
        }

        @Override
        public void highlight() {
            // Opaque gray marks the row while it is picked up.
            itemView.setBackgroundColor(0xFFCCCCCC);
        }

        @Override
        public void unhighlight() {
            // Sets a fixed opaque white rather than restoring whatever background the row had
            // before the drag.
            itemView.setBackgroundColor(0xFFFFFFFF);
        }
    }
}

/*
 * Binds WalletItem values to rows of a recycler list. The adapter creates one WalletViewHolder per
 * row from the wallet item layout, and the base adapter hands each item to setData. Each row shows
 * an icon loaded from a URL, a translated currency name, the balance and unit strings exactly as
 * given, and a card icon that appears only when the item's hasCard flag is true.
 */
package com.bravelia.mobi.module.core.wallet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class WalletAdapter extends BaseRecyclerAdapter<WalletItem> {


    public WalletAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new WalletViewHolder(parent);
    }

    /**
     * Finds its five views once in the constructor, so later setData calls only change content and
     * do no view lookups when a row is rebound.
     */
    private class WalletViewHolder extends BaseViewHolder<WalletItem>{
        private ImageView iconView;
        private TextView nameView;
        private TextView moneyView;
        private TextView unitView;
        private ImageView cardView;

        public WalletViewHolder(ViewGroup parent) {
            super(parent, R.layout.wallet_fragment_item_layout);
            iconView = (ImageView) itemView.findViewById(R.id.iv_wallet_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_wallet_name);
            moneyView = (TextView) itemView.findViewById(R.id.tv_wallet_money);
            unitView = (TextView) itemView.findViewById(R.id.tv_wallet_unit);
            cardView = (ImageView) itemView.findViewById(R.id.iv_card_icon);
        }

        @Override
        public void setData(WalletItem dummyItem) {
            ImageLoader.loadImage(dummyItem.getIconUrl(), 0, iconView, true);
            // The label comes from mapping the currency code to a label key and translating that
            // key, not from showing the code itself.
            nameView.setText(LocalizationManager.getInstance().translate(
                    (CharSequence) CurrencyLabels.currencyKey(dummyItem.getCurrencyCode())
            ));
            moneyView.setText(dummyItem.getBalance());
            unitView.setText(dummyItem.getUnit());
            // Visibility is set in both branches because a recycled row may still carry the card
            // icon state of the item it showed before.
            if (dummyItem.getHasCard()){
                cardView.setVisibility(View.VISIBLE);
            } else {
                cardView.setVisibility(View.GONE);
            }
        }
    }

}

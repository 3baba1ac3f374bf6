/*
 * Feeds the currency-choice popup list by drawing each CurrencyItem as one row with its icon and a
 * localized currency name. The name is not stored in the item: bind turns the item's code into a
 * label key through CurrencyLabels and translates it with LocalizationManager, so a row shows the
 * current language each time it is bound.
 */
package com.bravelia.mtm.module.userinfo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class CurrencyAdapter extends BaseRecyclerAdapter<CurrencyItem> {

    public CurrencyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type, so viewType is ignored.
        return new CurrencyViewHolder(parent);
    }

    class CurrencyViewHolder extends BaseViewHolder<CurrencyItem> {

        private ImageView iconView;
        private TextView nameView;

        public CurrencyViewHolder(ViewGroup parent) {
            super(parent, R.layout.fragment_currency_popup_item_layout);
            iconView = (ImageView) itemView.findViewById(R.id.iv_currency_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_currency_name);
        }

        @Override
        public void bind(CurrencyItem item) {
            ImageLoader.loadImage(item.getIconUrl(), 0, iconView, true);
            LocalizationManager manager = LocalizationManager.getInstance();
            // This is the same code-to-label path as UserInfoFragment.showCurrency, so a popup row
            // and the selected-currency header show the same text for a code.
            String currency = manager.translate(CurrencyLabels.currencyKey(item.getCode())).toString();
            nameView.setText(currency);
        }
    }
}

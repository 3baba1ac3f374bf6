/*
 * Renders FiatItems in the indexed, contacts-style list. Every view type gets the same holder,
 * inflated from choose_all_fiat_fragment. bind loads the item's code as an image and shows the
 * name's currency key as the full name. It also shows an entry label derived from the name.
 */
package com.bravelia.mobi.module.transaction.send.choose.choosefiat;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.ContactsAdapterBase;

public class FiatAdapter extends ContactsAdapterBase<FiatItem> {


    public FiatAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FiatViewHolder(parent);
    }

    private class FiatViewHolder extends BaseViewHolder<FiatItem> {

        private TextView fullNameView;
        private ImageView editIconView;
        private TextView editNameView;

        public FiatViewHolder(ViewGroup parent) {
            super(parent, R.layout.choose_all_fiat_fragment);

            fullNameView = (TextView) itemView.findViewById(R.id.tv_wallet_full_name);
            editIconView = (ImageView) itemView.findViewById(R.id.iv_wallet_edit_icon);
            editNameView = (TextView) itemView.findViewById(R.id.tv_wallet_edit_name);
        }

        @Override
        public void bind(FiatItem fiat) {

            String displayName = fiat.getName();
            // The code holds the market icon set by ChooseFiatPresenter, so it serves as the image
            // source here.
            ImageLoader.loadImage(fiat.getCode(), 0, editIconView, true);
            fullNameView.setText(CurrencyLabels.currencyKey(displayName));
            editNameView.setText(WalletUtils.getEntryLabel(displayName));
        }
    }
}

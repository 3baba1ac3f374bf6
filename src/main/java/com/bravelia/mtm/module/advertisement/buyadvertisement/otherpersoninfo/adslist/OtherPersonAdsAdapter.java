/*
 * Binds AdsItem rows into a recycler list: every view type gets the same row layout, and each
 * holder copies an item's price, limit, payment methods, currency label and side label into its
 * views.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.adslist;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.bravelia.mtm.widget.CustomHorizontalScrollView;

public class OtherPersonAdsAdapter extends RecyclerArrayAdapter<AdsItem> {

    public OtherPersonAdsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdsViewHolder(parent);
    }


    private class AdsViewHolder extends BaseViewHolder<AdsItem> {

        private TextView priceText;
        private TextView limitPriceText;
        private CustomHorizontalScrollView paymentScroll;
        private TextView buyText; // 买入卖出币种
        private TextView categoryText;

        public AdsViewHolder(ViewGroup parent) {
            // Child views are looked up once, when the holder is made, and reused each time
            // setData rebinds it to another item.
            super(parent, R.layout.other_person_ads_item_layout);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            limitPriceText = (TextView) itemView.findViewById(R.id.tv_limit_price);
            paymentScroll = (CustomHorizontalScrollView) itemView.findViewById(R.id.csv_image_layout);
            buyText = (TextView) itemView.findViewById(R.id.tv_buy_text);
            categoryText = (TextView) itemView.findViewById(R.id.tv_adv_category);
        }

        @Override
        public void setData(final AdsItem item) {
            priceText.setText(item.getPrice());
            limitPriceText.setText(item.getLimitPrice());
            // The payment method titles go to the scroll view with a per-method item layout; the
            // remaining two arguments are passed as fixed values.
            paymentScroll.setItems(item.getPaymentMethods(), R.layout.mtm_ad_item_payment_layout, 0, false);
            buyText.setText(item.getBuyText());
            categoryText.setText(item.getCategory());
        }
    }
}

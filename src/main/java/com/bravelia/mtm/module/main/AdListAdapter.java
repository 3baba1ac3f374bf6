/*
 * Shows market ads in a recycler list. The adapter holds MtmAdItem data and creates a single kind
 * of holder, AdViewHolder, which looks up its child views once when built and fills them from an
 * item in setData. Rows are recycled, so setData sets every view on each call, not only the ones
 * that differ from the last item. remove(item) maps an item back to its position and then uses the
 * base adapter's removal by position.
 */
package com.bravelia.mtm.module.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.bravelia.mtm.module.core.types.OnlineState;
import com.bravelia.mtm.widget.CustomHorizontalScrollView;

public class AdListAdapter extends RecyclerArrayAdapter<MtmAdItem> {

    public AdListAdapter(Context context) {
        super(context);
    }

    /**
     * Removes the given item; one not in the list is ignored.
     */
    public void remove(MtmAdItem item) {
        // indexOf compares with equals, which MtmAdItem does not override, so only the same
        // instance matches; if it was added twice, only the first occurrence is removed.
        int position = getAllData().indexOf(item);
        if (position >= 0) {
            remove(position);
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every row uses the same ad layout.
        return new AdViewHolder(parent);
    }

    /**
     * Keeps references to one row's child views so that binding an item needs no further lookups.
     */
    static class AdViewHolder extends BaseViewHolder<MtmAdItem> {

        private ImageView mIvUserIcon;
        private ImageView mIvUserState;
        private TextView mTvName;
        private TextView mTvAmount;
        private TextView mTvTrade;
        private TextView mTvComment;
        private TextView mTvLimitRestrictions;
        private CustomHorizontalScrollView mCsvImageLayout;
        private TextView mTvBuyText;
        private ImageView mIvCertifiedSeller;

        public AdViewHolder(ViewGroup parent) {
            // The base holder inflates the ad row layout into itemView, so each findViewById below
            // searches that row only.
            super(parent, R.layout.mtm_ad_item_layout);
            mIvUserIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            mIvUserState = (ImageView) itemView.findViewById(R.id.iv_user_state);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            mTvTrade = (TextView) itemView.findViewById(R.id.tv_trade);
            mTvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            mTvLimitRestrictions = (TextView) itemView.findViewById(R.id.tv_limit_restrictions);
            mCsvImageLayout = (CustomHorizontalScrollView) itemView.findViewById(R.id.csv_image_layout);
            mTvBuyText = (TextView) itemView.findViewById(R.id.tv_buy_text);
            mIvCertifiedSeller = (ImageView)itemView.findViewById(R.id.iv_certified_seller);
        }

        @Override
        public void setData(MtmAdItem item) {

            // The default user icon is passed as the fallback image, so a row still shows a
            // picture when the item has no avatar.
            ImageLoader.loadImage(item.getAvatarUrl(), R.drawable.default_user_icon, mIvUserIcon, true);

            // Any state other than ONLINE, including a null state, shows the offline indicator.
            if (item.getState() == OnlineState.ONLINE) {
                mIvUserState.setImageResource(R.drawable.mtm_online_indicator);
            } else {
                mIvUserState.setImageResource(R.drawable.mtm_offline_indicator);
            }

            // Both branches set the visibility because holders are reused; without the GONE
            // branch, a recycled row would keep the badge from a certified item it showed before.
            if (item.isCertified()) {
                mIvCertifiedSeller.setVisibility(View.VISIBLE);
            } else {
                mIvCertifiedSeller.setVisibility(View.GONE);
            }

            mTvName.setText(item.getName());
            mTvAmount.setText(item.getAmount());
            mTvTrade.setText(item.getTrade());
            mTvComment.setText(item.getComment());
            mTvLimitRestrictions.setText(item.getLimitRestrictions());

            // The item's image list is rendered by the scroll view, with one payment item layout
            // inflated per entry.
            mCsvImageLayout.setItems(item.getImages(), R.layout.mtm_ad_item_payment_layout, 0, false);

            mTvBuyText.setText(item.getBuyText());
        }
    }

}

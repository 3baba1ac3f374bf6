/*
 * Binds PaymentItem rows for the payment chooser: each row shows a remote icon, a name, and a
 * check icon drawn from the item's checked flag. Only the check icon is clickable. It forwards the
 * row's position to the adapter's item click listener, so PaymentFilterFragment toggles a row only
 * when that icon is tapped.
 */
package com.bravelia.mtm.module.main.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class PaymentAdapter extends BaseRecyclerAdapter<PaymentItem> {


    public PaymentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PaymentViewHolder(parent);
    }

    class PaymentViewHolder extends BaseViewHolder<PaymentItem> {

        private ImageView iconView;
        private TextView nameView;
        private ImageView checkView;

        public PaymentViewHolder(ViewGroup parent) {
            super(parent, R.layout.mtm_filter_payment_item_choose_layout);

            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            checkView = (ImageView) itemView.findViewById(R.id.iv_right);

            // With no listener set, taps on the icon do nothing.
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getItemPosition());
                    }
                }
            });
        }

        @Override
        public void setData(PaymentItem data) {
            ImageLoader.loadImage(data.getIconUrl(), 0, iconView, true);
            nameView.setText(data.getName());
            // The drawable is picked on every bind, so rebinding after setChecked is enough to
            // show the new state.
            checkView.setImageResource(data.isChecked() ? R.drawable.mtm_icon_normal_checked : R.drawable.mtm_icon_normal_unchecked);
        }
    }
}

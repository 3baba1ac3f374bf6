/*
 * Binds PaymentInfo rows for the payment-choice list. Each row is a holder built from
 * fragment_choose_payment_info_layout, whose one text view shows the item's content. Click
 * handling is set by the fragment through the base adapter.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.sell.choosepaymentinfo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mtm.module.userinfo.paymentinfo.PaymentInfo;

public class PaymentInfoAdapter extends BaseRecyclerAdapter<PaymentInfo>
{
    public PaymentInfoAdapter(Context context)
    {
        super(context);
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new PaymentInfoViewHolder(parent);
    }

    private class PaymentInfoViewHolder extends BaseViewHolder<PaymentInfo>
    {

        private TextView paymentInfoText;

        /**
         * BaseViewHolder builds the row from the parent and the layout id. The text view is looked
         * up once here and reused on each bind.
         */
        public PaymentInfoViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.fragment_choose_payment_info_layout);
            paymentInfoText = ((TextView) itemView.findViewById(R.id.tv_payment_info));
        }

        @Override public void bind(PaymentInfo item)
        {
            paymentInfoText.setText(item.getContent());
        }
    }
}

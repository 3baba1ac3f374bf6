/*
 * Binds transaction rows (ProductInfo items) for one card. Each row gets a signed, coloured
 * amount, a type and a balance, and a date header only on the first row of each day.
 * DebitCardStatusFragment creates the adapter and fills it with the presenter's accumulated list.
 */
package com.bravelia.mobi.module.debitcard.use;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class CardTransactionAdapter extends BaseRecyclerAdapter<ProductInfo> {

    public CardTransactionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TransactionViewHolder(parent);
    }


    public class TransactionViewHolder extends BaseViewHolder<ProductInfo> {
        public TextView dateView;
        public TextView amountView;
        public TextView balanceView;
        public TextView typeView;

        public TransactionViewHolder(ViewGroup parent) {
            super(parent, R.layout.card_order_transaction_item);
            dateView = (TextView)itemView.findViewById(R.id.card_transaction_date);
            amountView = (TextView)itemView.findViewById(R.id.card_amount);
            typeView = (TextView)itemView.findViewById(R.id.order_type_content);
            balanceView = (TextView) itemView.findViewById(R.id.card_balance);
        }

        @Override
        public void bind(ProductInfo data) {
            String vlaue;
            // A quantity of exactly 1 gets a "-" prefix in red. Every other value, including 0,
            // gets "+" in blue.
            if(data.getQuantity() == 1)  {
                vlaue = "-";
                amountView.setTextColor(getContext().getResources().getColor(R.color.red_f32d3b));
            }else {
                vlaue = "+";
                amountView.setTextColor(getContext().getResources().getColor(R.color.blue_4287e6));
            }
            // The sign goes in front of the formatted amount, and getName supplies the second
            // formatValue argument for both the amount and the balance.
            vlaue = vlaue+ CurrencyMath.formatValue(data.getBrand(),data.getName(), true);
            amountView.setText(vlaue);
            typeView.setText(data.getColor());
            balanceView.setText(CurrencyMath.formatValue(data.getSize(), data.getName(), true));
            // The updated time is in seconds, so it is scaled to milliseconds before formatting in
            // the device's default time zone; the long literal keeps the product in long
            // arithmetic.
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(data.getUpdatedTime()*1000L));
            int pos = getDataPosition();
            // The date header is only shown when the day differs from the previous item.
            if(pos >=1) {
                // Each bind reformats the previous item's date. Two rows on the same day, say
                // positions 3 and 4, leave position 4 without a header, while position 0 always
                // gets one in the else branch.
                String lastDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(CardTransactionAdapter.this.getItem(pos-1).getUpdatedTime()*1000L));
                if(!lastDate.equals(date)) {
                    dateView.setVisibility(View.VISIBLE);
                    dateView.setText(date);
                }else {
                    dateView.setVisibility(View.GONE);
                }
            }else {
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(date);
            }
        }
    }
}

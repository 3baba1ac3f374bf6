/*
 * Shows the presenter's TransactionItems as list rows. The adapter only creates holders; each
 * holder looks up its three text views once and fills them from an item in bindData. The amount
 * and date arrive already formatted, so binding only maps the type to a label.
 */
package com.bravelia.mbb.module.currency;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

/**
 * Binds TransactionItems into rows with the transaction's type, amount and date.
 */
public class TransactionAdapter extends BaseRecyclerAdapter<TransactionItem> {

    public TransactionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new TransactionHolder(parent);
    }

    static class TransactionHolder extends BaseViewHolder<TransactionItem> {
        private TextView typeText;
        private TextView amountText;
        private TextView dateText;

        public TransactionHolder(ViewGroup parent) {
            super(parent, R.layout.mbb_currency_transaction_item);

            // itemView is ready once the super call returns, and the row layout must contain these
            // three ids.
            typeText = (TextView) itemView.findViewById(R.id.tv_trans_type);
            amountText = (TextView) itemView.findViewById(R.id.tv_trans_amount);
            dateText = (TextView) itemView.findViewById(R.id.tv_trans_date);
        }

        @Override
        public void bindData(TransactionItem item) {
            // Holders are reused for other rows, so every branch sets the type text; an unknown
            // type writes an empty string instead of leaving the previous row's label.
            switch (item.getType()) {
                case 1:
                    typeText.setText(R.string.bft_view_trans_in);
                    break;
                case 2:
                    typeText.setText(R.string.bft_view_trans_out);
                    break;
                case 3:
                    typeText.setText(R.string.bft_view_trans_income);
                    break;
                default:
                    typeText.setText("");
                    break;
            }
            amountText.setText(item.getAmount());
            dateText.setText(item.getDate());
        }
    }
}

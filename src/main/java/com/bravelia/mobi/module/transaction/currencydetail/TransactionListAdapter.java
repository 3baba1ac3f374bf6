/*
 * Recycler adapter for TransactionItem rows that also supplies the date sections for the sticky
 * headers. setData swaps in the rows and the date-to-first-index map together. The map is then
 * exposed through FastScrollIndexAdapter, and section names are resolved from it by SectionHelper.
 * One holder type binds every row and picks the icon by the item's type.
 */
package com.bravelia.mobi.module.transaction.currencydetail;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionHelper;
import com.bravelia.mobi.widget.easyrecyclerview.alphabet.FastScrollIndexAdapter;

import java.util.LinkedHashMap;
import java.util.List;

public class TransactionListAdapter extends BaseRecyclerAdapter<TransactionItem> implements FastScrollIndexAdapter {
    /**
     * Holds its own copy of the presenter's date map. It is refreshed only in setData.
     */
    private LinkedHashMap<String, Integer> dateIndexes = new LinkedHashMap<>();

    private class TransactionViewHolder extends BaseViewHolder<TransactionItem> {
        private ImageView icon;
        private TextView toFrom;
        private TextView code;
        private TextView money;

        public TransactionViewHolder(ViewGroup parent) {
            super(parent, R.layout.currency_detail_page_transaction_item_layout);
            icon = (ImageView) itemView.findViewById(R.id.iv_trans_icon);
            toFrom = (TextView) itemView.findViewById(R.id.tv_to_from);
            code = (TextView) itemView.findViewById(R.id.tv_trans_code);
            money = (TextView) itemView.findViewById(R.id.tv_trans_money);
        }

        @Override
        public void bind(TransactionItem entity) {
            // Every type shares bindTransaction. Only the icon source differs, and UNKNOWN also
            // overrides the title text. NONE clears the row, so a recycled holder shows none of
            // its old content.
            switch (entity.getType()) {
                case ON_CHAIN:
                    bindTransaction(entity);
                    icon.setImageResource(R.drawable.onchain_icon);
                    break;
                case CURRENCY_URL:
                    bindTransaction(entity);
                    // A placeholder of 0 is passed here, while the other types pass a default
                    // drawable.
                    ImageLoader.loadImage(entity.getUrl(), 0, icon, true);
                    break;
                case USER_URL:
                    bindTransaction(entity);
                    ImageLoader.loadImage(entity.getUrl(), R.drawable.default_user_icon, icon, true);
                    break;
                case CONVERT:
                    bindTransaction(entity);
                    ImageLoader.loadImage(entity.getUrl(), R.drawable.transactions_convert_icon, icon, true);
                    break;
                case CARD_FEE:
                    bindTransaction(entity);
                    ImageLoader.loadImage(entity.getUrl(), R.drawable.debit_card_icon, icon, true);
                    break;
                case REFUND:
                    bindTransaction(entity);
                    ImageLoader.loadImage(entity.getUrl(), R.drawable.transactions_refund_icon, icon, true);
                    break;
                case MTM:
                    bindTransaction(entity);
                    // MTM rows use the same fallback icon as refunds.
                    ImageLoader.loadImage(entity.getUrl(), R.drawable.transactions_refund_icon, icon, true);
                    break;
                case UNKNOWN:
                    bindTransaction(entity);
                    // This must come after bindTransaction, which would otherwise overwrite it
                    // with the empty title.
                    code.setText(R.string.transaction_cell_update);
                    icon.setImageResource(R.drawable.unknown_tx);
                    break;
                case NONE:
                    icon.setImageDrawable(null);
                    toFrom.setText("");
                    code.setText("");
                    money.setText("");
                    break;
            }
        }

        /**
         * A null entity leaves the old text in place. Incoming rows get a "+" and the incoming
         * colour, outgoing rows get a "-" and primaryDark. For example, an outgoing "0.5" is shown
         * as "-0.5". The convert flag swaps receive and send for the convert wording, and pending
         * then replaces whichever label was set.
         */
        private void bindTransaction(TransactionItem entity) {
            if (entity != null) {
                String amount = entity.getAmount();

                String formattedAmount;
                if (entity.isIncoming()) {
                    toFrom.setText(entity.isConvert() ? R.string.wallet_view_text_convert_from : R.string.wallet_view_text_receive);
                    formattedAmount = "+" + amount;
                    money.setTextColor(getContext().getResources().getColor(R.color.transaction_item_from_text_color));
                } else {
                    toFrom.setText(entity.isConvert() ? R.string.wallet_view_text_convert_to : R.string.wallet_view_text_send);
                    formattedAmount = "-" + amount;
                    money.setTextColor(getContext().getResources().getColor(R.color.primaryDark));
                }
                // Checked after the direction branch so that the pending label wins. The sign and
                // colour still follow the direction.
                if (entity.isPending()) {
                    toFrom.setText(R.string.transaction_view_text_pending);
                }
                code.setText(entity.getTitle());
                money.setText(formattedAmount);
            }
        }
    }

    public TransactionListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<TransactionItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransactionViewHolder(parent);
    }

    public void setData(List<TransactionItem> orders, LinkedHashMap<String, Integer> indexes) {
        // With null indexes nothing is applied, not even the rows, so the rows and the map never
        // get out of step.
        if (indexes != null) {
            clear();
            addAll(orders);
            dateIndexes.clear();
            // putAll copies the entries, so later changes to the presenter's own map do not show
            // here until the next setData.
            dateIndexes.putAll(indexes);
        }
    }

    @Override
    public LinkedHashMap<String, Integer> getSectionIndexMap() {
        // Returns the internal map itself, not a copy.
        return dateIndexes;
    }

    @Override
    public String getSectionName(int position) {
        // The section for a position is resolved from the first-index map. For example, with
        // {D1=0, D2=2}, positions 0 and 1 belong to D1.
        return SectionHelper.getSectionTitle(dateIndexes, position);
    }

}

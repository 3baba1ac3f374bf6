/*
 * Renders each TransactionOrder as a list row with an avatar, name, date, amount, state and a row
 * of operation buttons, and routes button taps to one OrderActionListener. The buttons are built
 * from the order's operation labels. With two buttons the first is wired as the primary action and
 * the second as the secondary action, and a single button is wired as primary. With any other
 * count no click handler is set. The listener lives on the adapter and is shared by all holders,
 * so setting or replacing it also affects rows that are already bound.
 */
package com.bravelia.mtm.module.advmanager.transaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mtm.widget.CustomHorizontalScrollView;

import java.util.List;

public class TransactionAdapter extends BaseRecyclerAdapter<TransactionOrder> {
    /**
     * The fragment forwards these two callbacks to the presenter's onPrimaryClick and
     * onSecondaryClick, where the order's stage decides what each tap does.
     */
    public interface OrderActionListener {
        public abstract void onPrimaryAction(TransactionOrder order);

        public abstract void onSecondaryAction(TransactionOrder order);
    }

    class OrderViewHolder extends BaseViewHolder<TransactionOrder> {
        /**
         * Built once per holder and reattached on each bind. Taps are dropped while isDisabled()
         * is true or before setActionListener has been called.
         */
        private View.OnClickListener primaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDisabled() || actionListener == null) {
                    return;
                }
                actionListener.onPrimaryAction(getItem());
            }
        };

        /**
         * Same guard as the primary listener. It is attached only when a row has exactly two
         * buttons.
         */
        private View.OnClickListener secondaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDisabled() || actionListener == null) {
                    return;
                }
                actionListener.onSecondaryAction(getItem());
            }
        };

        private ImageView avatarView;
        private TextView orderNameView;
        private TextView orderDateView;
        private TextView amountView;
        private TextView stateView;
        private CustomHorizontalScrollView operationsLayout;

        public OrderViewHolder(ViewGroup parent) {
            super(parent, R.layout.mtm_item_trade_in_layout);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_icon);
            orderNameView = (TextView) itemView.findViewById(R.id.tv_order_name);
            orderDateView = (TextView) itemView.findViewById(R.id.tv_order_date);
            amountView = (TextView) itemView.findViewById(R.id.tv_order_amount);
            stateView = (TextView) itemView.findViewById(R.id.tv_order_state);
            operationsLayout = (CustomHorizontalScrollView) itemView.findViewById(R.id.csv_button_ops_layout);
        }

        /**
         * Every bind rebuilds the button row, so the listeners attached below always match the
         * current item's labels.
         */
        @Override
        public void bind(TransactionOrder item) {
            super.bind(item);
            ImageLoader.loadImage(item.getAvatarUrl(), R.drawable.default_user_icon, avatarView, true);
            orderNameView.setText(item.getOrderName());
            orderDateView.setText(item.getOrderDate());
            amountView.setText(item.getAmount());
            stateView.setText(item.getState());

            TextView primaryView = null;
            TextView secondaryView = null;

            // The count of returned views decides the wiring. For a stage 1 order with labels
            // [cancel, view], the cancel button becomes primary and the view button becomes
            // secondary.
            List<TextView> operations = operationsLayout.createOperationViews(item.getOperations(),
                    R.layout.mtm_item_trade_op_item_layout);
            int count = CollectionUtils.count(operations);
            // With zero or three or more views, both references stay null and no button gets a
            // click handler.
            if (count == 2) {
                primaryView = operations.get(0);
                secondaryView = operations.get(1);
            }
            else if (count == 1) {
                secondaryView = operations.get(0);
            }

            if (primaryView != null) {
            	// Both roles get the same blue text and background selectors; only the click
            	// listener tells them apart.
            	primaryView.setTextColor(getContext().getResources().getColor(R.color.mtm_order_item_op_blue_text_selector));
            	primaryView.setBackgroundResource(R.drawable.mtm_order_item_op_blue_bg_selector);
                primaryView.setOnClickListener(primaryClickListener);
            }

            if (secondaryView != null) {
            	secondaryView.setTextColor(getContext().getResources().getColor(R.color.mtm_order_item_op_blue_text_selector));
            	secondaryView.setBackgroundResource(R.drawable.mtm_order_item_op_blue_bg_selector);
                // a lone operation button triggers the primary action
                secondaryView.setOnClickListener(count == 2 ? secondaryClickListener : primaryClickListener);
            }
        }
    }

    /**
     * Null until setActionListener is called; while it is null, taps on buttons are ignored.
     */
    private OrderActionListener actionListener;

    public void setActionListener(OrderActionListener value) {
        actionListener = value;
    }

    public TransactionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(parent);
    }
}

/*
 * Binds AdvItem rows to a card layout with payment chips and up to three action buttons. Each
 * button click is sent to an OnAdvActionListener by slot index: first, second or third. The
 * adapter keeps no row state of its own. Button text, color and visibility are all rebuilt from
 * the AdvItem on each bind.
 */
package com.bravelia.mtm.module.advmanager.adlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.TextViewUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mtm.widget.CustomHorizontalScrollView;

import java.util.List;

public class MyAdvAdapter extends BaseRecyclerAdapter<AdvItem> {

    /**
     * Each method receives the row's item and is called only while the holder is not disabled.
     */
    public interface OnAdvActionListener {
        void onFirstAction(AdvItem item);

        void onSecondAction(AdvItem item);

        void onThirdAction(AdvItem item);
    }

    /**
     * May stay null, in which case button clicks are ignored.
     */
    private OnAdvActionListener listener;

    public MyAdvAdapter(Context context) {
        super(context);
    }

    public void setListener(OnAdvActionListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AdvViewHolder(parent);
    }

    class AdvViewHolder extends BaseViewHolder<AdvItem> {

        private TextView categoryView;
        private TextView amountView;
        private CustomHorizontalScrollView paymentLayout;
        private TextView amountLimitView;
        private TextView dateView;
        private CustomHorizontalScrollView opLayout;
        /**
         * Slot i of a row's operation views gets clickListeners[i], so at most three buttons are
         * clickable.
         */
        private View.OnClickListener[] clickListeners = new View.OnClickListener[3];

        /**
         * The three listener fields below are instance initializers, and Java runs them before
         * this constructor body, so they are already non-null when copied into the array.
         */
        public AdvViewHolder(ViewGroup parent) {
            super(parent, R.layout.mtm_item_my_adv_layout);
            categoryView = (TextView) itemView.findViewById(R.id.tv_adv_category);
            amountView = (TextView) itemView.findViewById(R.id.tv_adv_amount);
            paymentLayout = (CustomHorizontalScrollView) itemView.findViewById(R.id.csv_payment_layout);
            amountLimitView = (TextView) itemView.findViewById(R.id.tv_amount_limit);
            dateView = (TextView) itemView.findViewById(R.id.tv_adv_date);
            opLayout = (CustomHorizontalScrollView) itemView.findViewById(R.id.csv_adv_op_layout);

            clickListeners[0] = firstClickListener;
            clickListeners[1] = secondClickListener;
            clickListeners[2] = thirdClickListener;
        }

        @Override
        public void setData(final AdvItem model) {
            super.setData(model);
            TextViewUtils.setText(categoryView, model.getTitle());
            amountView.setText(model.getAmount());
            paymentLayout.setItems(model.getPaymentMethods(), R.layout.mtm_ad_item_payment_layout, 0, false);
            amountLimitView.setText(model.getAmountLimit());
            TextViewUtils.setText(dateView, model.getDate());

            // Builds one TextView per action string inside opLayout and returns them in the same
            // order as getOpActions().
            List<TextView> opViews = opLayout.createOperationViews(model.getOpActions(), R.layout.mtm_item_trade_op_item_layout);

            // Caps the loop at three so that a list with more actions never indexes past
            // clickListeners; any extra views get no listener or styling here.
            int min = Math.min(CollectionUtils.size(opViews), clickListeners.length);
            for (int i = 0; i < min; i++) {
                TextView opView = opViews.get(i);
                opView.setTextColor(getContext().getResources().getColor(R.color.mtm_order_item_op_blue_text_selector));
                opView.setBackgroundResource(R.drawable.mtm_order_item_op_blue_bg_selector);
                opView.setOnClickListener(clickListeners[i]);
                // An empty label hides its button. For example, the actions [delete, "", enable]
                // give three views, and the middle one becomes GONE.
                opView.setVisibility(TextUtils.isEmpty(opView.getText()) ? View.GONE : View.VISIBLE);
            }

            // with three actions the first one is shown in red
            if (min == 3) {
                // This runs after the loop, so the red style overrides the blue one just set on
                // the first button.
                TextView opView = opViews.get(0);
                opView.setTextColor(getContext().getResources().getColor(R.color.mtm_order_item_op_red_text_selector));
                opView.setBackgroundResource(R.drawable.mtm_order_item_op_red_bg_selector);
            }
        }

        private View.OnClickListener firstClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the holder's disabled flag and a missing listener drop the click silently.
                if (!isDisabled() && listener != null) {
                    listener.onFirstAction(getItem());
                }
            }
        };

        private View.OnClickListener secondClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDisabled() && listener != null) {
                    listener.onSecondAction(getItem());
                }
            }
        };

        private View.OnClickListener thirdClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDisabled() && listener != null) {
                    listener.onThirdAction(getItem());
                }
            }
        };
    }
}

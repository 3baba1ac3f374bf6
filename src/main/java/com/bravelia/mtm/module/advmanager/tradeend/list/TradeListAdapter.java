/*
 * Binds OrderItem rows into the finished-trades recycler list. Each TradeViewHolder copies the
 * item's formatted fields into its views. A tap on the row goes through the base adapter's
 * listener. A tap on the comment button goes through OnItemClickListener. The fragment wires these
 * two paths to different presenter calls.
 */
package com.bravelia.mtm.module.advmanager.tradeend.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class TradeListAdapter extends BaseRecyclerAdapter<OrderItem> {

    public interface OnItemClickListener {
        void onItemClick(OrderItem item);
    }

    /**
     * Null until the fragment sets it; comment-button taps are dropped while it is null.
     */
    private OnItemClickListener itemClickListener;

    public TradeListAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored.
        return new TradeViewHolder(parent);
    }

    class TradeViewHolder extends BaseViewHolder<OrderItem> {
        private ImageView iconView;
        private TextView nameView;
        private TextView dateView;
        private TextView amountView;
        private TextView stateView;
        private View dividerLine;
        private View commentView;

        public TradeViewHolder(ViewGroup parent) {
            super(parent, R.layout.mtm_item_trade_end_layout);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_order_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_order_date);
            amountView = (TextView) itemView.findViewById(R.id.tv_order_amount);
            stateView = (TextView) itemView.findViewById(R.id.tv_order_state);
            dividerLine = itemView.findViewById(R.id.line);
            commentView = itemView.findViewById(R.id.tv_comment);

            // The listener is set once per holder and reads the holder's current item at click
            // time, so after recycling it reports the item now bound.
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick drops rapid repeat taps before they reach the listener.
                    if (isFastClick()) {
                        return;
                    }

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getItem());
                    }
                }
            });
        }

        @Override
        public void setData(OrderItem data) {
            super.setData(data);

            // The default user icon is passed as the fallback drawable.
            ImageLoader.loadImage(data.getAvatar(),
                    R.drawable.default_user_icon, iconView, true);
            nameView.setText(data.getName());
            dateView.setText(data.getDate());
            amountView.setText(data.getAmount());
            stateView.setText(data.getState());
            stateView.setTextColor(data.getStateColor());

            // Both branches set visibility explicitly because holders are recycled. Without this,
            // a previous row's comment button could show on a row that has none.
            if (data.isCommentVisible()) {
                dividerLine.setVisibility(View.VISIBLE);
                commentView.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
                commentView.setVisibility(View.GONE);
            }
        }
    }
}

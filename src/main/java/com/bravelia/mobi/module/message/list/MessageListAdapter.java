/*
 * Binds MessageListItem subclasses to recycler rows. Each position's view type is the ordinal of
 * its item's ItemType, and createItemViewHolder turns that ordinal back into the enum to pick one
 * of seven private holders. The enum order is therefore the contract between those two methods.
 * Each holder inflates its own layout, looks up its views once in the constructor and fills them
 * in setData from the matching item subclass. The news and bottom-fill holders bind no item data
 * here.
 */
package com.bravelia.mobi.module.message.list;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class MessageListAdapter extends BaseRecyclerAdapter<MessageListItem> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // An ordinal outside the enum comes back as NONE, and so does NONE's own 0. Both reach the
        // default branch, which throws, so an item whose type is NONE can never be shown.
        MessageListItem.ItemType itemType = MessageListItem.ItemType.fromOrdinal(viewType);
        BaseViewHolder holder;
        switch (itemType) {
            case DATE_TIME :
                holder = new DateTimeViewHolder(parent);
                break;
            case TEXT :
                holder = new TextViewHolder(parent);
                break;
            case TRANSACTION :
                holder = new TransactionViewHolder(parent);
                break;
            case VISA_CARD :
                holder = new VisaCardViewHolder(parent);
                break;
            case NEWS :
                holder = new NewsViewHolder(parent);
                break;
            case SYS_NOTIFY :
                holder = new SysNotifyViewHolder(parent);
                break;
            case BOTTOM_FILL :
                holder = new BottomFillViewHolder(parent);
                break;
            default:
                throw  new IllegalArgumentException("MessageAdapter type error.");
        }
        return holder;
    }

    @Override
    public int getViewType(int position) {
        // Must stay the inverse of ItemType.fromOrdinal. For example, a TRANSACTION item yields 3,
        // which creates a TransactionViewHolder.
        return getItem(position).getType().ordinal();
    }

    private class DateTimeViewHolder extends BaseViewHolder<DateTimeItem> {

        private TextView dateView;

        public DateTimeViewHolder(ViewGroup parent) {
            super(parent, R.layout.message_list_item_date_time_layout);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
        }

        /**
         * Uses minute resolution and a one-week transition: times within the last week read as
         * relative phrases, older ones as dates, with all fields abbreviated.
         */
        @Override
        public void setData(DateTimeItem data) {
            dateView.setText(DateUtils.getRelativeDateTimeString(
                    getContext(),
                    data.getTimestamp(),
                    DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));
        }
    }

    /**
     * Holds no views and overrides no setData, so NEWS rows get only their inflated layout from
     * this class.
     */
    private class NewsViewHolder extends BaseViewHolder<Object> {

        public NewsViewHolder(ViewGroup parent) {
            super(parent, R.layout.message_list_item_news_layout);
        }
    }

    /**
     * Binds title and description like TextViewHolder, but from a SystemNotifyItem and with its
     * own layout.
     */
    private class SysNotifyViewHolder extends BaseViewHolder<SystemNotifyItem> {

        private TextView titleView;
        private TextView descView;

        public SysNotifyViewHolder(ViewGroup parent) {
            super(parent, R.layout.message_list_item_sys_notify_layout);
            titleView = (TextView) itemView.findViewById(R.id.tv_text_title);
            descView = (TextView) itemView.findViewById(R.id.tv_text_desc);
        }

        @Override
        public void setData(SystemNotifyItem data) {
            titleView.setText(data.getText());
            descView.setText(data.getContent());
        }
    }

    private class TextViewHolder extends BaseViewHolder<TextItem> {

        private TextView titleView;
        private TextView descView;

        public TextViewHolder(ViewGroup parent) {
            super(parent, R.layout.message_list_item_text_layout);
            titleView = (TextView) itemView.findViewById(R.id.tv_text_title);
            descView = (TextView) itemView.findViewById(R.id.tv_text_desc);
        }

        @Override
        public void setData(TextItem data) {
            titleView.setText(data.getText());
            descView.setText(data.getContent());
        }
    }

    private class TransactionViewHolder extends BaseViewHolder<TransactionItem> {

        private TextView titleView;
        private TextView amountView;
        private TextView dateView;
        private TextView typeView;
        private TextView recipientView;

        public TransactionViewHolder(ViewGroup parent) {
            super(parent, R.layout.message_list_item_transaction_layout);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            recipientView = (TextView) itemView.findViewById(R.id.tv_recipient);
        }

        /**
         * Passes zero for both resolutions instead of the date header's minute and week values, so
         * a row's time can be worded differently from a header for the same instant.
         */
        @Override
        public void setData(TransactionItem data) {
            titleView.setText(data.getText());
            amountView.setText(data.getAmount());
            dateView.setText(DateUtils.getRelativeDateTimeString(
                    getContext(),
                    data.getTime(),
                    0L, 0L, DateUtils.FORMAT_ABBREV_ALL));
            typeView.setText(data.getTypeText());
            recipientView.setText(data.getRecipient());
        }
    }

    private class VisaCardViewHolder extends BaseViewHolder<VisaCardItem> {

        private TextView titleView;
        private TextView amountView;
        private TextView dateView;
        private TextView typeView;
        private ViewGroup merchantLayout;
        private TextView merchantView;

        public VisaCardViewHolder(ViewGroup parent) {
            super(parent, R.layout.message_list_item_visa_card_layout);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            merchantLayout = (ViewGroup) itemView.findViewById(R.id.ll_merchant_layout);
            merchantView = (TextView) itemView.findViewById(R.id.tv_merchant);
        }

        /**
         * Visibility is set in both branches because holders are recycled. Without GONE, a row
         * reused from a card with a merchant would keep the old section. Without VISIBLE, a row
         * reused after an empty merchant would stay hidden.
         */
        @Override
        public void setData(VisaCardItem data) {
            titleView.setText(data.getText());
            typeView.setText(data.getTypeText());
            if (TextUtils.isEmpty(data.getMerchant())) {
                merchantLayout.setVisibility(View.GONE);
            } else {
                merchantLayout.setVisibility(View.VISIBLE);
                merchantView.setText(data.getMerchant());
            }
            amountView.setText(data.getAmount());
            dateView.setText(DateUtils.getRelativeDateTimeString(
                    getContext(),
                    data.getTime(),
                    0L, 0L, DateUtils.FORMAT_ABBREV_ALL));
            merchantView.setText(data.getMerchant());
        }
    }

    private class BottomFillViewHolder extends BaseViewHolder<BottomFillItem> {

        public BottomFillViewHolder(ViewGroup parent) {
            super(parent, R.layout.message_list_item_bottom_fill_layout);
        }
    }
}

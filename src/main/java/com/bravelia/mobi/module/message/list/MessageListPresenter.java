/*
 * Turns pages of messages from an IntervalRequest into rows for the message list view, and opens
 * detail screens on tap. changeFilter picks the list type and starting offsets and fetches the
 * first page; loadMore fetches the next page from the last message received. appendMessages sends
 * each message by status to a row builder, and each builder puts a row plus a date header at the
 * top of items and maps both to the message for onItemClick. All text comes from the
 * MessageDataProvider, and every fetch outcome ends with stopRefreshing on the view.
 */
package com.bravelia.mobi.module.message.list;

import com.bravelia.mobi.api.IntervalRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.message.TransactionMessage;
import com.bravelia.mobi.data.model.message.VisaCardInfo;
import com.bravelia.mobi.module.message.MessageGroupType;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListPresenter extends BasePresenter<MessageListContract.MessageListView>
        implements MessageListContract.PresenterContract {
    /**
     * Issues the page requests; destroy cancels it.
     */
    private IntervalRequest api;
    private MessageDataProvider dataProvider;
    /**
     * Rows handed to the view; each message inserts at index 0, so later messages sit above
     * earlier ones, and loadingItem is kept last.
     */
    private List<MessageListItem> items;
    private BottomFillItem loadingItem;
    /**
     * Only messages that were turned into rows, in arrival order.
     */
    private List<MessageEntry> rawMessages;
    /**
     * The last message received, shown or skipped. loadMore pages from its timestamp.
     */
    private MessageEntry lastReceived;
    /**
     * Maps both the content row and its date header to the source message, so a tap on either
     * opens the same detail.
     */
    private Map<MessageListItem, MessageEntry> itemToMessage;

    /**
     * False when changeFilter got a group with no list type; fetch then only stops refreshing.
     */
    private boolean typeValid;
    /**
     * List code set by changeFilter: 5, 10, 15 or 20 for the transaction, card, news and system
     * groups.
     */
    private int listType;
    /**
     * Set only by changeFilter and passed unchanged to every request, loadMore included.
     */
    private long offsetId;
    /**
     * Starts at the changeFilter value and is replaced by the last received timestamp on each
     * loadMore.
     */
    private long offsetTime;

    public MessageListPresenter(MessageListContract.MessageListView messageListView) {
        super(messageListView);
        api = new IntervalRequest();
        dataProvider = new MessageUIDataProvider();
        items = new ArrayList<>();
        loadingItem = new BottomFillItem();
        rawMessages = new ArrayList<>();
        itemToMessage = new HashMap<>();
    }

    @Override
    public void changeFilter(int filterType, long offsetId, long offsetTime) {
        typeValid = true;
        String eventId = null;
        MessageGroupType messageGroupType = MessageGroupType.fromOrdinal(filterType);
        switch (messageGroupType) {
            case TRANSACTION:
                listType = 5;
                eventId = "S504";
                break;
            case VISA_CARD:
                listType = 10;
                eventId = "S503";
                break;
            case NEWS:
                listType = 15;
                break;
            case SYS_NOTIFY:
                listType = 20;
                eventId = "S502";
                break;
            default:
                typeValid = false;
                break;
        }
        if (eventId != null)
            getView().trackEvent(eventId);
        this.offsetId = offsetId;
        this.offsetTime = offsetTime;
        getView().showTitle(dataProvider.getTypeTitle(filterType));
        fetch(false, true);
    }

    @Override
    public void loadMore() {
        if (lastReceived != null) {
            offsetTime = lastReceived.getTimestamp3();
            fetch(true, false);
        } else {
            getView().stopRefreshing();
        }

    }

    @Override
    public void onItemClick(int position) {
        if (CollectionUtils.size(items) > position) {
            MessageListItem item = items.get(position);
            if (itemToMessage.containsKey(item)) {
                MessageEntry message = itemToMessage.get(item);
                switch (message.getStatus()) {
                    case 11:
                        VisaCardInfo info = VisaCardInfo.parse(message.getCode());
                        if (info != null && info.getCard() != null)
                            getView().openCardDetail(info.getCard());
                        break;
                    case 1:
                    case 12:
                        TransactionMessage transaction = TransactionMessage.parse(message.getCode());
                        if (transaction != null && transaction.getTransaction() != null) {
                            getView().openTransactionDetail(transaction.getTransaction());
                        }
                        break;
                    default:
                        break;
                }
            }

        }

    }

    /**
     * more marks a loadMore call, which keeps the view's current rows instead of resetting them;
     * clear goes into the request params and is true only from changeFilter. Success and error
     * both release the view and stop refreshing; only success appends.
     */
    private void fetch(boolean more, boolean clear) {
        if (typeValid) {
            if (!more)
                getView().reset();
            api.loadList(
                    new IntervalRequest.IntervalParams(listType, offsetId, offsetTime, clear),
                    new UseCase.Callback<List<MessageEntry>>() {
                        @Override
                        public void onSuccess(List<MessageEntry> data) {
                            getView().release();
                            appendMessages(data);
                            getView().stopRefreshing();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            getView().release();
                            getView().dispatchEvent(code, msg);
                            getView().stopRefreshing();
                        }
                    });
        } else {
            getView().stopRefreshing();
        }

    }

    private void appendMessages(List<MessageEntry> data) {
        if (!CollectionUtils.isEmpty(data)) {
            int oldCount = CollectionUtils.size(items);
            // Recorded before the status switch, so loadMore pages from this message even when it
            // is skipped or has an unhandled status.
            lastReceived = data.get(data.size() - 1);
            for (MessageEntry message : data) {
                // Statuses other than 1, 10, 11, 12, 20 and 30 match no case, so they add no row
                // and are not kept in rawMessages.
                switch (message.getStatus()) {
                    case 1:
                        addTransactionItem(message);
                        break;

                    case 10:
                    case 11:
                    case 12:
                        addCardItem(message);
                        break;

                    case 20:
                        skipItem(message);
                        break;

                    case 30:
                        addSystemItem(message);
                        break;
                }
            }

            // keep the loading footer as the last item
            items.remove(loadingItem);
            items.add(loadingItem);
            int newCount = CollectionUtils.size(items);
            getView().showMessages(items);
            // After the first page oldCount includes the footer, so the difference is two per
            // added message, the index where the previous top row now sits: 5 items plus one
            // message gives newCount 7 and min(2, 6) = 2. On the first page oldCount is 0, so 2k+1
            // clamps to 2k, the footer.
            getView().scrollToPosition(Math.min(newCount - oldCount, newCount - 1));
        }
    }

    /**
     * Adds the row first and then its date header at index 0, which leaves the header directly
     * above the row.
     */
    private void addTransactionItem(MessageEntry message) {
        TransactionItem item = new TransactionItem();
        item.setText(dataProvider.getTitleText(message));
        item.setTypeText(dataProvider.getTypeText(message));
        item.setTime(dataProvider.getTime(message));
        item.setAmount(dataProvider.getAmountText(message));
        item.setRecipient(dataProvider.getRecipientText(message));

        items.add(0, item);
        itemToMessage.put(item, message);

        DateTimeItem dateItem = buildDateItem(message);
        items.add(0, dateItem);
        itemToMessage.put(dateItem, message);

        rawMessages.add(message);
    }

    /**
     * Reached only with status 10, 11 or 12 from appendMessages, so the switch needs no default.
     * Status 10 becomes a plain text row; 11 and 12 become card rows with amount, type and
     * merchant.
     */
    private void addCardItem(MessageEntry message) {
        switch (message.getStatus()) {
            case 10:
                TextItem item = buildTextItem(message);
                items.add(0, item);
                itemToMessage.put(item, message);

                DateTimeItem dateItem = buildDateItem(message);
                items.add(0, dateItem);
                itemToMessage.put(dateItem, message);

                rawMessages.add(message);
                break;

            case 11:
            case 12:
                VisaCardItem visaCardItem = new VisaCardItem();
                visaCardItem.setText(dataProvider.getTitleText(message));
                visaCardItem.setAmount(dataProvider.getAmountText(message));
                visaCardItem.setTime(dataProvider.getTime(message));
                visaCardItem.setTypeText(dataProvider.getTypeText(message));
                visaCardItem.setMerchant(dataProvider.getMerchantText(message));

                items.add(0, visaCardItem);
                itemToMessage.put(visaCardItem, message);

                DateTimeItem dateTimeItem = buildDateItem(message);
                items.add(0, dateTimeItem);
                itemToMessage.put(dateTimeItem, message);

                rawMessages.add(message);
                break;
        }
    }

    private void skipItem(MessageEntry message) {
        // messages of this type are not shown in the list
    }

    /**
     * Same header-above-row insertion as the other builders, with a title and parsed text content.
     */
    private void addSystemItem(MessageEntry message) {
        SystemNotifyItem item = buildSystemItem(message);
        items.add(0, item);
        itemToMessage.put(item, message);

        DateTimeItem dateItem = buildDateItem(message);
        items.add(0, dateItem);
        itemToMessage.put(dateItem, message);

        rawMessages.add(message);
    }

    private SystemNotifyItem buildSystemItem(MessageEntry message) {
        SystemNotifyItem item = new SystemNotifyItem();
        item.setText(dataProvider.getTitleText(message));
        item.setContent(dataProvider.getContentText(message));
        return item;
    }

    /**
     * The header carries the same value as its row, read through getTime.
     */
    private DateTimeItem buildDateItem(MessageEntry message) {
        DateTimeItem dateItem = new DateTimeItem();
        dateItem.setTimestamp(dataProvider.getTime(message));
        return dateItem;
    }

    private TextItem buildTextItem(MessageEntry message) {
        TextItem item = new TextItem();
        item.setText(dataProvider.getTitleText(message));
        item.setContent(dataProvider.getContentText(message));
        return item;
    }

    @Override
    public void destroy() {
        super.destroy();
        api.cancel();
    }
}

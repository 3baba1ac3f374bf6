/*
 * Loads finished trades for one TradeFilter, turns each matching order into an OrderItem and
 * publishes the list to the view. fetchOrders requests the first page and replaces all rows.
 * loadMore requests the next page with the stored key and appends. Both end in publish, which
 * sends the whole list and updates the paging and background state. items keeps the rows in
 * display order, and itemOrders maps each row back to its order, so clicks and bus updates can
 * find, rebind or drop a row.
 */
package com.bravelia.mtm.module.advmanager.tradeend.list;

import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mtm.module.advmanager.tradeend.TradeFilter;
import com.bravelia.mtm.request.IndexNameRequest;
import com.bravelia.mtm.wallet.WalletHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeListPresenter extends BasePresenter<TradeListContract.View2> implements TradeListContract.Presenter {

    /**
     * Set once from the fragment arguments; start does nothing while it is null.
     */
    private TradeFilter filter;

    /**
     * The page key from the last successful result; errors leave it unchanged.
     */
    private String nextPageKey;

    private IndexNameRequest tradeApi = new IndexNameRequest();

    /**
     * Stays in the same order as the adapter because the view always receives this whole list.
     * updateOrder relies on that for its positions.
     */
    private List<OrderItem> items = new ArrayList<OrderItem>();

    private Map<OrderItem, Document> itemOrders = new HashMap<OrderItem, Document>();

    private TradeItemFormatter formatter = new DefaultTradeItemFormatter();

    public TradeListPresenter(TradeListContract.View2 view2) {
        super(view2);
    }

    @Override
    public void setFilter(TradeFilter filter) {
        this.filter = filter;
    }

    @Override
    public void start() {
        if (filter != null) {
            getView().reset();
            fetchOrders();
        }
    }

    // Request code sent for the selected filter
    private int filterCode() {
        // Example: ALL sends 2, TRADE_SUCCESS sends 3, TRADE_FAIL sends 4, and a null filter gives
        // -1.
        return filter == TradeFilter.ALL ? 2 :
                filter == TradeFilter.TRADE_SUCCESS ? 3 :
                        filter == TradeFilter.TRADE_FAIL ? 4 : -1;
    }

    private void fetchOrders() {
        tradeApi.loadWithMessage(IndexNameRequest.ofIndex(filterCode()), new ResultListRequest.ResultCallback<List<Document>>() {
            @Override
            public void onResult(List<Document> result, String nextPageKey) {
                getView().release();
                TradeListPresenter.this.nextPageKey = nextPageKey;
                // The first page replaces all rows and mappings, so after a refresh, rows whose
                // orders no longer come back disappear.
                items.clear();
                itemOrders.clear();
                showItems(result);
                publish();
            }

            @Override
            public void onError(int code, String message) {
                getView().dispatchEvent(code, message);
                getView().release();
                // On error the current rows stay. Paging stays on only if rows exist, and destroy
                // stops the spinners.
                getView().setLoadMoreEnabled(!CollectionUtils.isEmpty(items));
                getView().setEmptyBackground(CollectionUtils.isEmpty(items));
                getView().destroy();
            }
        });
    }

    /**
     * Filters orders by their pages value: ALL accepts 5, 2 and 3, TRADE_SUCCESS accepts only 5,
     * and TRADE_FAIL accepts 2 and 3. A null order, any other value or a null filter gives false.
     */
    private boolean matchesFilter(Document order) {
        boolean valid = false;
        if (order != null) {
            int pages = order.getPages();
            if (filter == TradeFilter.ALL) {
                valid = (pages == 5 || pages == 2 || pages == 3);
            } else if (filter == TradeFilter.TRADE_SUCCESS) {
                valid = pages == 5;
            } else if (filter == TradeFilter.TRADE_FAIL) {
                valid = (pages == 2 || pages == 3);
            }
        }

        return valid;
    }

    /**
     * Returns null for orders the filter rejects, so callers must skip null. Example: under
     * TRADE_FAIL, an order with pages 3 gets the canceled text and fail color, and one with pages
     * 5 gives null.
     */
    private OrderItem toItem(Document order) {
        OrderItem item = null;
        if (matchesFilter(order)) {
            item = new OrderItem();
            String state = "";
            @ColorInt int color = 0;
            switch (order.getPages()) {
                case 5:
                    state = formatter.getSuccessText();
                    color = formatter.getSuccessColor();
                    break;
                case 2:
                case 3:
                    state = formatter.getCanceledText();
                    color = formatter.getFailColor();
                    break;
            }

            // An order whose path equals the current wallet id counts as incoming and gets a plus
            // sign; any other gets minus.
            boolean isIncome = TextUtils.equals(WalletHelper.getWalletId(), order.getPath());
            Category category = order.getCategory();
            // Without a category the row keeps a null avatar and name.
            if (category != null) {
                item.setAvatar(category.getIcon());
                item.setName(category.getCode());
            }
            item.setDate(formatter.formatTime(order.getTimestamp()));
            // The amount comes from getLocation and the currency from getCode.
            item.setAmount(formatter.formatAmount(order.getLocation(), order.getCode(), isIncome));
            item.setState(state);
            item.setStateColor(color);
            updateFlags(item, order);
        }
        return item;
    }

    /**
     * Sets only the comment flag, so updateOrder can reuse it on an existing row. Cases: pages 5
     * shows the comment when isPublished is false, pages 3 never shows it, and pages 2 shows it
     * when isArchived is true and isPublished is false.
     */
    private void updateFlags(OrderItem item, Document order) {
        boolean commentVisible = false;
        if (item != null && matchesFilter(order)) {
            boolean isPublished = !order.isPublished();
            switch (order.getPages()) {
                case 5:
                    commentVisible = isPublished;
                    break;
                case 3:
                    commentVisible = false;
                    break;
                default:
                    commentVisible = order.isArchived() && isPublished;
                    break;
            }
            item.setCommentVisible(commentVisible);
        }

    }

    /**
     * Appends each matching order to items and itemOrders; a null or empty result adds nothing.
     */
    private void showItems(List<Document> result) {
        if (CollectionUtils.isNotEmpty(result)) {
            for (Document order : result) {
                OrderItem item = toItem(order);
                if (item != null) {
                    items.add(item);
                    itemOrders.put(item, order);
                }
            }
        }
    }

    private void publish() {
        getView().showItems(items);
        // Paging is turned on whenever at least one row exists, and the gray empty background only
        // when none does.
        getView().setLoadMoreEnabled(!CollectionUtils.isEmpty(items));
        getView().setEmptyBackground(CollectionUtils.isEmpty(items));
        getView().destroy();
    }

    @Override
    public void refresh() {
        fetchOrders();
    }

    @Override
    public void loadMore() {
        // Same flow as fetchOrders, but with the stored page key and without clearing, so new rows
        // are added after the existing ones.
        tradeApi.loadWithMessage(IndexNameRequest.create(filterCode(), nextPageKey), new ResultListRequest.ResultCallback<List<Document>>() {
            @Override
            public void onResult(List<Document> result, String nextPageKey) {
                getView().release();
                TradeListPresenter.this.nextPageKey = nextPageKey;
                showItems(result);
                publish();
            }

            @Override
            public void onError(int code, String message) {
                getView().dispatchEvent(code, message);
                getView().release();
                getView().setLoadMoreEnabled(!CollectionUtils.isEmpty(items));
                getView().setEmptyBackground(CollectionUtils.isEmpty(items));
                getView().destroy();
            }
        });
    }

    @Override
    public void onItemBound(OrderItem item, int position) {
        // A row with no mapped order is ignored.
        Document order = itemOrders.get(item);
        if (order != null) {
            getView().onOrderUpdated(order);
        }
    }

    @Override
    public void onOrderUpdated(Document order) {
        updateOrder(order);
    }

    @Override
    public void onItemClick(OrderItem item) {
        getView().trackEvent("Order", "button_press", "M519");
        Document order = itemOrders.get(item);
        if (order != null) {
            getView().openOrderInHost(order);
        }
    }

    /**
     * Finds the row whose order has the same title as the update. It rebinds that row if the
     * updated order still matches the filter and removes it if not. Example: on the TRADE_SUCCESS
     * tab, an update that moves an order from pages 5 to 2 removes its row at the found position.
     */
    private void updateOrder(Document quote) {
        if (quote == null) {
            return;
        }

        // position counts the rows before the match, so it equals the adapter index as long as
        // items and the adapter hold the same list.
        int position = 0;
        OrderItem update = null;
        for (OrderItem item : items) {
            Document order = itemOrders.get(item);
            if (TextUtils.equals(order.getTitle(), quote.getTitle())) {
                update = item;
                break;
            }

            ++position;
        }

        // An update for an order not in the list changes nothing; orders that newly match the
        // filter are not added here.
        if (update != null) {
            if (matchesFilter(quote)) {
                updateFlags(update, quote);
                // The map keeps the newest order so later taps use the updated data.
                itemOrders.put(update, quote);
                getView().onItemBound(update, position);
            } else {
                // Removing at the same index from items and from the view keeps the two lists
                // aligned.
                items.remove(update);
                itemOrders.remove(update);
                getView().removeItem(position);
            }
            getView().setEmptyBackground(CollectionUtils.isEmpty(items));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Any pending request is cancelled after the base cleanup.
        tradeApi.cancel();
    }
}

/*
 * Loads the orders of one ad in pages of five, turns each order Document into an OrderItem row and
 * pushes the whole list to the view. items and itemOrderMap are kept in step: a first-page load
 * clears and rebuilds both, loadMore appends to both, and the map lets a clicked row find its
 * Document. When an updated order arrives, the selected row is restyled if its document has the
 * same title; otherwise the first page is fetched again.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.ads;

import android.text.TextUtils;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mtm.module.advmanager.tradeend.list.OrderItem;
import com.bravelia.mtm.request.OrderPageRequest;
import com.bravelia.mtm.wallet.WalletHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherAdsPresenterImpl extends BasePresenter<OtherAdsContract.OtherAdsView> implements OtherAdsContract.OtherAdsPresenter {
    /**
     * cursor is the paging token from the latest response and is sent with the next loadMore; adId
     * is set by loadData and goes with every request.
     */
    private String cursor, statusText = "", adId;
    private int statusColor = 0;
    private OrderPageRequest dataSource = new OrderPageRequest();
    private List<OrderItem> items = new ArrayList<>();
    private Map<OrderItem, Document> itemOrderMap = new HashMap<>();
    private OrderTextProvider textProvider = new AndroidOrderTextProvider();
    /**
     * The last clicked row and its position, kept so that onOrderChanged can restyle that row
     * later.
     */
    private OrderItem selectedItem;
    private int selectedPosition;

    public OtherAdsPresenterImpl(OtherAdsContract.OtherAdsView view) {
        super(view);
    }

    @Override
    public void loadData(String adId) {
        this.adId = adId;
        getView().reset();
        requestOrders();
    }

    private void requestOrders() {
        // Requests the first page without a cursor; success rebuilds the list from scratch, so
        // reload and onOrderChanged reuse this call.
        dataSource.loadWithMessage(OrderPageRequest.create(5, adId), new ResultListRequest.ResultCallback<List<Document>>() {
            @Override
            public void onResult(List<Document> result, String cursor) {
                getView().release();
                getView().reload();
                OtherAdsPresenterImpl.this.cursor = cursor;
                items.clear();
                itemOrderMap.clear();
                showItems(result);
                // Five orders returned give five items and enable load-more; an empty page keeps
                // load-more off.
                getView().setRefreshEnabled(CollectionUtils.isNotEmpty(items));
                getView().showItems(items);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getView().release();
                getView().dispatchEvent(errorCode, errorMsg);
                getView().reload();
            }
        });
    }

    private void showItems(List<Document> result) {
        if (CollectionUtils.isNotEmpty(result)) {
            OrderItem uiItem;
            for (Document document : result) {
                uiItem = toItem(document);
                items.add(uiItem);
                itemOrderMap.put(uiItem, document);
            }
        }
    }

    private OrderItem toItem(Document document) {
        OrderItem item = new OrderItem();

        // A null document still yields a blank OrderItem, and that item gets added to the list.
        if (document != null) {
            // This call runs before setState below, because setState reads the fields it fills.
            applyStatusStyle(document);

            Category details = document.getDetails();
            if (details != null) {
                item.setAvatar(details.getIcon());
                item.setName(details.getCode());
            }
            item.setDate(textProvider.formatRelativeTime(document.getTimestamp()));
            // The sign is plus only when the document's path equals the wallet id: wallet id "w1"
            // with path "w1" gives "+ …", and any other path gives "- …". TextUtils.equals treats
            // two nulls as equal.
            item.setAmount(textProvider.formatSignedAmount(
                    document.getLocation(),
                    document.getCode(),
                    TextUtils.equals(WalletHelper.getWalletId(), document.getPath())));
            item.setState(statusText);
            item.setStateColor(statusColor);
        }
        return item;
    }

    // Maps the order status code to its label and color
    private void applyStatusStyle(Document document) {
        // Codes 1, 4 and 6 use the highlight color, 2 and 3 the fail color and 5 the success
        // color; any other code leaves both fields as they were.
        switch (document.getPages()) {
            case 1:
                statusText = textProvider.getPaymentPendingText();
                statusColor = textProvider.getHighlightColor();
                break;
            case 2:
            case 3:
                statusText = textProvider.getOrderCanceledText();
                statusColor = textProvider.getFailColor();
                break;
            case 4:
                statusText = textProvider.getFundReleasePendingText();
                statusColor = textProvider.getHighlightColor();
                break;
            case 5:
                statusText = textProvider.getTransactionSuccessfulText();
                statusColor = textProvider.getSuccessColor();
                break;
            case 6:
                statusText = textProvider.getComplaintSubmittedText();
                statusColor = textProvider.getHighlightColor();
                break;
            default:
                break;
        }
    }

    @Override
    public void reload() {
        requestOrders();
    }

    @Override
    public void loadMore() {
        // Requests the next page after the stored cursor; results are appended, so pages of five
        // and three leave the view with eight items.
        dataSource.loadWithMessage(OrderPageRequest.create(5, cursor, adId), new ResultListRequest.ResultCallback<List<Document>>() {
            @Override
            public void onResult(List<Document> result, String cursor) {
                getView().release();
                getView().reload();
                OtherAdsPresenterImpl.this.cursor = cursor;
                showItems(result);
                // Checks the accumulated list, so load-more stays on once any page has had orders.
                getView().setRefreshEnabled(CollectionUtils.isNotEmpty(items));
                getView().showItems(items);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Like the first page load, this error path calls release and reload on the view.
                getView().release();
                getView().dispatchEvent(errorCode, errorMsg);
                getView().reload();
            }
        });
    }

    @Override
    public void onItemClicked(OrderItem item, int position) {
        // Stored before the view opens the order, so that the returning update can be matched to
        // this row.
        selectedItem = item;
        selectedPosition = position;
        getView().onOrderChanged(itemOrderMap.get(item));
    }

    @Override
    public void onOrderChanged(Document order) {
        // A title match against the selected row's document updates only that row; no selection or
        // no match refetches the first page.
        if (selectedItem != null && itemOrderMap.get(selectedItem) != null && TextUtils.equals(
                itemOrderMap.get(selectedItem).getTitle(),
                order.getTitle())) {
            refreshItem(selectedItem, order);
            itemOrderMap.put(selectedItem, order);
            getView().onItemClicked(selectedItem, selectedPosition);
        } else {
            requestOrders();
        }
    }

    private void refreshItem(OrderItem item, Document order) {
        if (item != null && order != null) {
            // Only the status label and color change; name, date and amount keep the values from
            // the first conversion.
            applyStatusStyle(order);

            item.setState(statusText);
            item.setStateColor(statusColor);
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        if (dataSource != null) {
            // Cancels the request object that first-page and load-more calls share.
            dataSource.cancel();
        }
    }
}

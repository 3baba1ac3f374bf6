/*
 * Keeps the incoming-order list. It pages order documents from IndexNameRequest, turns each
 * actionable document into a TransactionOrder with formatted texts and action labels, and pushes
 * the list to the view. A stage number from 0 to 8 is derived from the document's pages, wallet
 * ownership and archive state, and it decides both the button labels and what each button does.
 * Taps run under a busy flag that blocks further taps; for payment and deposit confirmation the
 * flag is cleared only in a later callback or when the dialog is dismissed. selectedOrder carries
 * the chosen order through the dialog and PIN steps. Documents returned by payments come back
 * through the view's event bus into updateOrder.
 */
package com.bravelia.mtm.module.advmanager.transaction;

import android.text.TextUtils;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.Request;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mtm.request.IndexNameRequest;
import com.bravelia.mtm.request.PaymentTask;
import com.bravelia.mtm.wallet.WalletHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionInPresenter extends BasePresenter<TransactionContract.View>
    implements TransactionContract.Presenter {
    private OrderTextProvider textProvider;
    private IndexNameRequest orderListApi;
    private PaymentTask orderApi;
    /**
     * Rows in display order; the list index equals the adapter position.
     */
    private List<TransactionOrder> orders;
    /**
     * Maps each row to the document it was built from. It is filled and cleared together with
     * orders. TransactionOrder defines no equals or hashCode, so a lookup only matches the same
     * instance.
     */
    private Map<TransactionOrder, Document> paymentMap;
    /**
     * The order picked by the latest tap. It is read by onPinConfirmed and by the right button of
     * the post-payment dialog, and cleared at the start of primary and secondary taps.
     */
    private TransactionOrder selectedOrder;
    /**
     * Paging key from the latest response; each first-page response overwrites it.
     */
    private String nextCursor;
    /**
     * Set at the start of a tap. It is cleared at once for synchronous actions, and otherwise by a
     * request callback, a dialog dismissal or the PIN flow.
     */
    private boolean busy;

    public TransactionInPresenter(TransactionContract.View view) {
        super(view);
        this.orderListApi = new IndexNameRequest();
        this.orders = new ArrayList<>();
        this.paymentMap = new HashMap<>();
        this.textProvider = new OrderStatusText();
    }

    @Override
    public void loadOrders() {
        // reset() here is balanced by release() in both request callbacks.
        getView().reset();
        fetchOrders();
    }

    /**
     * Always requests the first page and replaces the whole list with the result.
     */
    private void fetchOrders() {
        orderListApi.loadWithMessage(IndexNameRequest.ofIndex(1),
                new ResultListRequest.ResultCallback<List<Document>>() {
                    @Override
                    public void onResult(List<Document> paymentList, String nextPagingKey) {
                        nextCursor = nextPagingKey;
                        getView().release();
                        applyOrders(true, paymentList);
                        // Load-more is enabled and the background chosen from whether any order is
                        // left. Once at least one order is shown, load-more stays enabled and the
                        // background white.
                        getView().setRefreshEnabled(!CollectionUtils.isEmpty(orders));
                        getView().setGrayBackground(CollectionUtils.isEmpty(orders));
                        getView().finishRefresh();
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().dispatchEvent(code, message);
                        getView().release();
                        // On error the previous list is kept. If three orders were already shown,
                        // load-more stays enabled and the background stays white.
                        getView().setRefreshEnabled(!CollectionUtils.isEmpty(orders));
                        getView().setGrayBackground(CollectionUtils.isEmpty(orders));
                        getView().finishRefresh();
                    }
                });
    }

    /**
     * reset clears both collections before adding. Documents that fail isActionable are dropped,
     * so a page of five documents where one has pages 3 adds four rows.
     */
    private void applyOrders(boolean reset, List<Document> documents) {
        if (reset) {
            orders.clear();
            paymentMap.clear();
        }
        if (CollectionUtils.isNotEmpty(documents)) {
            for (Document document : documents) {
                TransactionOrder order = buildOrderItem(document);
                if (order == null) {
                    continue;
                }
                orders.add(order);
                paymentMap.put(order, document);
            }
        }
        // The whole list is sent, not just the new rows.
        getView().showOrders(orders);
    }

    /**
     * Stage 0 covers a null document and pages other than 1, 4 and 6. Pages 1 gives stage 1 or 2,
     * and pages 4 gives stage 3 or 4. Pages 6 gives stage 5 or 6, or stage 7 or 8 when archivable.
     * For example, pages 4 with a path that differs from the wallet id gives stage 4.
     */
    private int computeOrderStage(Document document) {
        int result = 0;
        if (document == null) {
            return result;
        }

        String path = document.getPath();
        String localPath = WalletHelper.getWalletId();
        boolean isAccountOwned = localPath != null && localPath.equals(path);
        int pages = document.getPages();
        // odd stages are orders whose path is the current wallet id
        switch (pages) {
            case 1: {
                result = isAccountOwned ? 1 : 2;
                break;
            }
            case 4: {
                result = isAccountOwned ? 3 : 4;
                break;
            }
            case 6: {
                // Archivable needs an archived document with a request. When the request URL
                // equals the wallet id, isCached decides; otherwise isSecure decides. An archived
                // document whose URL differs and whose isSecure is false stays at stage 5 or 6.
                boolean isArchivable = document.isArchived();
                if (isArchivable) {
                    Request request = document.getRequest();
                    isArchivable = request != null && (localPath != null &&
                                           localPath.equals(request.getUrl())
                            ? request.isCached()
                            : request.isSecure());
                }

                result = isArchivable
                                 ? (isAccountOwned ? 7 : 8)
                                 : (isAccountOwned ? 5 : 6);
                break;
            }
        }
        return result;
    }

    /**
     * True only for pages 1, 4 and 6, the same values for which computeOrderStage returns a
     * non-zero stage.
     */
    private boolean isActionable(Document document) {
        boolean result = false;
        if (document != null) {
            int pages = document.getPages();
            switch (pages) {
                case 1:
                case 4:
                case 6: {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns null for documents that are not actionable, and applyOrders skips those. Avatar and
     * name are filled only when the document has a category.
     */
    private TransactionOrder buildOrderItem(Document document) {
        TransactionOrder order = null;
        if (!isActionable(document)) {
            return order;
        }

        order = new TransactionOrder();
        Category category = document.getCategory();
        if (category != null) {
            order.setAvatarUrl(category.getIcon());
            order.setOrderName(category.getCode());
        }
        // The result of formatAmount on the document's timestamp becomes the row's date text.
        order.setOrderDate(textProvider.formatAmount(document.getTimestamp()));
        // TextUtils.equals treats two nulls as equal, so a null wallet id and a null path count as
        // owned here.
        boolean isOwned = TextUtils.equals(WalletHelper.getWalletId(), document.getPath());
        order.setAmount(this.textProvider.formatCounterparty(document.getRevision(), document.getOwner(), isOwned));
        fillActions(order, document);
        return order;
    }

    /**
     * Sets only the state text and the button labels, so updateOrder can relabel an existing row
     * while its date, amount and name keep their first values.
     */
    private void fillActions(TransactionOrder order, Document document) {
        if (order == null || document == null) {
            return;
        }

        String state = "";
        int pages = document.getPages();
        switch (pages) {
            case 1: {
                state = textProvider.getBuyingStatus();
                break;
            }
            case 4: {
                state = textProvider.getSellingStatus();
                break;
            }
            case 6: {
                state = textProvider.getDoneStatus();
                break;
            }
        }
        order.setState(state);
        List<String> actions = new ArrayList<>();
        // Stages 1, 2, 4, 5 and 6 give two labels; stages 3, 7 and 8 give one; stage 0 gives none.
        // Stage 7 yields only the cancel label, and the adapter wires that single button as
        // primary, which leads to openPaymentPage.
        int stage = computeOrderStage(document);
        switch (stage) {
            case 1: {
                actions.add(textProvider.getCancelActionLabel());
                actions.add(textProvider.getViewActionLabel());
                break;
            }
            case 2: {
                actions.add(textProvider.getPayActionLabel());
                actions.add(textProvider.getCancelPayActionLabel());
                break;
            }
            case 3: {
                actions.add(textProvider.getCancelActionLabel());
                break;
            }
            case 4: {
                actions.add(textProvider.getPayActionLabel());
                actions.add(textProvider.getCancelPayActionLabel());
                break;
            }
            case 5: {
                actions.add(textProvider.getConfirmActionLabel());
                actions.add(textProvider.getCancelActionLabel());
                break;
            }
            case 6: {
                actions.add(textProvider.getConfirmActionLabel());
                actions.add(textProvider.getPayActionLabel());
                break;
            }
            case 7: {
                actions.add(textProvider.getCancelActionLabel());
                break;
            }
            case 8: {
                actions.add(textProvider.getPayActionLabel());
                break;
            }
        }
        order.setOperations(actions);
    }

    /**
     * Reloads the first page without calling reset() on the view.
     */
    @Override
    public void refreshOrders() {
        fetchOrders();
    }

    /**
     * Appends the page after nextCursor; the load-more and background flags are not recomputed
     * here.
     */
    @Override
    public void loadMoreOrders() {
        orderListApi.loadWithMessage(
                IndexNameRequest.create(1, nextCursor),
                new ResultListRequest.ResultCallback<List<Document>>() {
                    @Override
                    public void onResult(List<Document> paymentList, String nextPagingKey) {
                        nextCursor = nextPagingKey;
                        getView().release();
                        applyOrders(false, paymentList);
                        getView().finishRefresh();
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().dispatchEvent(code, message);
                        getView().release();
                        getView().finishRefresh();
                    }
                });
    }

    /**
     * Finds the first row whose document title equals the incoming title; index counts the rows
     * before it, which matches the adapter position. If no row matches, nothing changes. If the
     * matched document has become non-actionable, the row is removed; for example, a row at index
     * 2 whose new document has pages 3 is removed at position 2.
     */
    private void updateOrder(Document document) {
        int index = 0;
        TransactionOrder prev = null;
        for (TransactionOrder order : orders) {
            Document item = paymentMap.get(order);
            if (TextUtils.equals(item.getTitle(), document.getTitle())) {
                prev = order;
                break;
            }
            index++;
        }

        if (prev != null) {
            if (isActionable(document)) {
                fillActions(prev, document);
                paymentMap.put(prev, document);
                getView().updateItem(prev, index);
            }
            else {
                orders.remove(prev);
                paymentMap.remove(prev);
                getView().removeItem(index);
            }
            getView().setGrayBackground(CollectionUtils.isEmpty(orders));
        }
    }

    /**
     * busy stays set until a callback runs. orderApi is created once and shared with the refund
     * request in onPinConfirmed.
     */
    private void startPayment(TransactionOrder prev, Document document) {
        getView().trackEvent("Order", "button_press", "M503");
        getView().reset();
        if (orderApi == null) {
            orderApi = new PaymentTask();
        }
        selectedOrder = prev;
        orderApi.execute(PaymentTask.createPay(document.getTitle()), new UseCase.Callback<Document>() {

            @Override
            public void onSuccess(Document data) {
                getView().release();
                // The posted document comes back through the view's event bus into updateOrder,
                // which refreshes this row's labels.
                getView().postOrderUpdated(data);
                busy = false;
                OrderTextProvider.DialogType stage = OrderTextProvider.DialogType.ORDER_PAY;
                // Shows dialog type 3. Its left button opens payment settings, and its right
                // button opens the detail of selectedOrder, set above.
                getView().showOperationDialog(3,
                        textProvider.getDialogTitle(stage),
                        textProvider.getDialogMessage(stage),
                        textProvider.getDialogConfirmText(stage),
                        textProvider.getDialogCancelText(stage));
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
                busy = false;
            }
        });
    }

    /**
     * Differs from openSellerPage only in passing the checksum instead of the path, and in the
     * tracked event code.
     */
    private void openPaymentPage(Document document) {
        getView().trackEvent("Order", "button_press", "M505");
        getView().showPaymentInfo(document.getTitle(), document.getChecksum(), document.getFilename());
    }

    private void openSellerPage(Document document) {
        getView().trackEvent("Order", "button_press", "M504");
        getView().showPaymentInfo(document.getTitle(), document.getPath(), document.getFilename());
    }

    /**
     * busy stays set until the dialog is dismissed. The right button leads to the PIN screen, and
     * then onPinConfirmed issues the refund for selectedOrder.
     */
    private void confirmDeposit(TransactionOrder order) {
        getView().trackEvent("Order", "button_press", "M502");
        selectedOrder = order;
        OrderTextProvider.DialogType stage = OrderTextProvider.DialogType.ORDER_CONFIRM_DEPOSIT;
        getView().showOperationDialog(2,
                textProvider.getDialogTitle(stage),
                textProvider.getDialogMessage(stage),
                textProvider.getDialogConfirmText(stage),
                textProvider.getDialogCancelText(stage));
    }

    /**
     * selectedOrder is kept so later steps still know the order after its detail screen has been
     * opened.
     */
    private void openOrderDetail(TransactionOrder order, Document document) {
        getView().trackEvent("Order", "button_press", "M506");
        selectedOrder = order;
        getView().openOrderPay(document);
    }

    /**
     * Every branch completes synchronously, so busy is cleared at the end. An order missing from
     * paymentMap yields a null document, stage 0 and no action.
     */
    @Override
    public void onPrimaryClick(TransactionOrder order) {
        if(busy) {
            return;
        }
        busy = true;
        selectedOrder = null;
        Document document = paymentMap.get(order);
        int stage = computeOrderStage(document);
        switch (stage) {
            case 1: {
                openPaymentPage(document);
                break;
            }
            case 2: {
                openSellerPage(document);
                break;
            }
            case 3: {
                openPaymentPage(document);
                break;
            }
            case 4: {
                openSellerPage(document);
                break;
            }
            case 5: {
                openOrderDetail(order, document);
                break;
            }
            case 6: {
                openOrderDetail(order, document);
                break;
            }
            case 7: {
                openPaymentPage(document);
                break;
            }
            case 8: {
                openSellerPage(document);
                break;
            }
        }
        busy = false;
    }

    /**
     * Stages 1, 2 and 4 leave busy set because their action continues in a callback or a dialog.
     * Stages 3, 7, 8 and 0 fall to default.
     */
    @Override
    public void onSecondaryClick(TransactionOrder order) {
        if (busy) {
            return;
        }
        busy = true;
        selectedOrder = null;
        Document document = paymentMap.get(order);
        int stage = computeOrderStage(document);
        switch (stage) {
            case 1: {
                startPayment(order, document);
                break;
            }
            case 2: {
                confirmDeposit(order);
                break;
            }
            case 4: {
                confirmDeposit(order);
                break;
            }
            case 5: {
                openPaymentPage(document);
                busy = false;
                break;
            }
            case 6: {
                openSellerPage(document);
                busy = false;
                break;
            }
            default: {
                busy = false;
                break;
            }
        }
    }

    /**
     * selectedOrder is kept after the tap, unlike the button handlers, which clear it.
     */
    @Override
    public void onItemClick(TransactionOrder order, int position) {
        if (busy) {
            return;
        }
        busy = true;
        selectedOrder = order;
        Document document = paymentMap.get(order);
        if (document != null) {
            getView().openOrderDetail(document);
        }
        busy = false;
    }

    @Override
    public void onPinClosed() {
        busy = false;
    }

    /**
     * The document comes from the order chosen in confirmDeposit. If there is no such order, busy
     * is cleared and no request is sent.
     */
    @Override
    public void onPinConfirmed(String pin) {
        Document document = paymentMap.get(selectedOrder);
        if (document == null) {
            busy = false;
            return;
        }
        getView().reset();
        if (orderApi == null) {
            orderApi = new PaymentTask();
        }
        orderApi.execute(PaymentTask.createRefund(document.getTitle(), pin), new UseCase.Callback<Document>() {

            @Override
            public void onSuccess(Document data) {
                getView().release();
                getView().postOrderUpdated(data);
                busy = false;
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
                busy = false;
            }
        });
    }

    @Override
    public void onOrderUpdated(Document document) {
        updateOrder(document);
    }

    /**
     * Left button. Only type 3 does more than close the dialog: it opens payment settings.
     */
    @Override
    public void onDialogDismissed(int type) {
        getView().dismissOperationDialog();
        switch (type) {
            case 3: {
                getView().trackEvent("Transaction", "button_press", "M309");
                getView().openPaymentSetting();
                break;
            }
        }
    }

    /**
     * Right button. Type 2 opens the PIN screen; type 3 opens the detail of the order paid in
     * startPayment.
     */
    @Override
    public void onDialogButtonClicked(int value) {
        getView().dismissOperationDialog();
        getView().trackEvent("Transaction", "button_press", "M310");
        switch (value) {
            case 2: {
                getView().showPasswordDialog();
                break;
            }
            case 3: {
                Document document = paymentMap.get(selectedOrder);
                if (document != null) {
                    getView().openOrderDetail(document);
                }
                break;
            }
        }
    }

    /**
     * Wired to the dialog's dismiss listener, so it releases the tap guard whichever way the
     * dialog closes.
     */
    @Override
    public void onActionDialogDismissed(int type) {
        busy = false;
    }

    @Override
    public void destroy() {
        super.destroy();
        orderListApi.cancel();
        // orderApi exists only after a payment or refund has been started.
        if (orderApi != null) {
            orderApi.cancel();
        }
    }
}

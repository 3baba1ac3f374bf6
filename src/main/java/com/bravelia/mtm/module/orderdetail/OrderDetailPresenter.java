/*
 * Drives the order detail screen. It loads the order document by id, picks a panel from the
 * document's page code, and turns user actions into pay, cancel, refund and reload requests. Each
 * successful request replaces the shared order field and calls showOrder, so every refresh of the
 * screen goes through that one method. Confirmation dialogs are tagged by integer id (1 cancel, 2
 * confirm deposit, 3 pay result, 4 payment reference), and onConfirmDialog and onCancelDialog
 * route by that id. The orderLoaded flag tells onBackPressed to report the order back, and paused
 * limits automatic chat opening to once.
 */
package com.bravelia.mtm.module.orderdetail;

import android.text.TextUtils;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.Stats;
import com.bravelia.mtm.request.GetCountryTask;
import com.bravelia.mtm.request.GetTransferTask;
import com.bravelia.mtm.request.PaymentTask;

public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.OrderDetailView> implements OrderDetailContract.OrderDetailPresenter {
    /**
     * Latest order document. It is replaced by each successful request and by onOrderChanged, and
     * stays null until the first one arrives unless loadOrder was given a document.
     */
    private Document order;

    private GetCountryTask orderDetailService = new GetCountryTask();
    private PaymentTask orderOperationService = new PaymentTask();
    private GetTransferTask cancelService = new GetTransferTask();
    private OrderTextProvider textProvider = new LocalizedOrderTexts();

    /**
     * Fallback id, used only while order is null.
     */
    private String orderId;
    /**
     * Set once the order is reloaded or changed on this screen. The initial load leaves it
     * unchanged.
     */
    private boolean orderLoaded;
    /**
     * True after a state restore or after chat has been opened automatically; it stops showOrder
     * from opening chat again.
     */
    private boolean paused;

    public OrderDetailPresenter(OrderDetailContract.OrderDetailView view) {
        super(view);
    }

    @Override
    public void loadOrder(Document order, String orderId) {
        // The view stays hidden until showOrder binds it. A document passed in here sets the
        // contact buttons and fee visibility before the fetch replaces it.
        getView().hideView();

        this.order = order;
        this.orderId = orderId;

        if (this.order != null) {
            updateAppealButtons();
            updatePaymentInfo();
        }

        getView().reset();
        // The fetch happens even when a document was given, so the screen ends up showing the
        // fetched copy.
        loadOrder(false);
    }

    private String currentOrderId() {
        // Once a document is held, its title takes precedence over the id passed in, so every
        // later request uses the title.
        return order != null ? order.getTitle() : orderId;
    }

    private void loadOrder(final boolean updateStatus) {
        final String orderId = currentOrderId();
        // With no id there is nothing to fetch, so the view is released and whatever order is held
        // is shown; that does nothing when order is null.
        if (TextUtils.isEmpty(orderId)) {
            getView().release();
            showOrder();
        } else {
            orderDetailService.execute(GetCountryTask.create(orderId), new UseCase.Callback<Document>() {
                @Override
                public void onSuccess(Document data) {
                    getView().release();

                    order = data;
                    showOrder();
                    // Only the timeout path passes true, so simply opening the screen doesn't
                    // count as a change.
                    if (updateStatus) {
                        orderLoaded = true;
                    }
                }

                @Override
                public void onError(int code, String description) {
                    getView().release();
                    // On failure the previous order stays in place and the view only reports the
                    // code and description.
                    getView().dispatchEvent(code, description);
                }
            });
        }
    }

    @Override
    public void onContactClick() {
        if (order != null) {
            // For an own order the chat target is the checksum. Otherwise it is the document path,
            // which for such orders differs from the wallet id.
            if (OrderDetailHelper.isOwnOrder(order)) {
                getView().trackEvent("Transaction", "button_press", "M318");
                getView().openChatWith(currentOrderId(), order.getChecksum(), order.getFilename());
            } else {
                getView().trackEvent("Transaction", "button_press", "M317");
                getView().openChatWith(currentOrderId(), order.getPath(), order.getFilename());
            }
        }
    }

    @Override
    public void onRestoreState() {
        paused = true;
    }

    private void updateAppealButtons() {
        boolean isMyOrder = OrderDetailHelper.isOwnOrder(order);
        if (isMyOrder) {
            getView().showSellerContactButton();
        } else {
            getView().showBuyerContactButton();
        }
    }

    private void updatePaymentInfo() {
        boolean paid = OrderDetailHelper.isPaymentMatched(order);
        getView().setFeeVisible(paid);
    }

    private void showOrder() {
        if (order != null) {
            updateAppealButtons();
            updatePaymentInfo();
            getView().hideToolbarButtons();

            // Because paused is never cleared here, later refreshes skip opening chat.
            if (!paused && OrderDetailHelper.isAppealable(order)) {
                getView().openChat(order);
                paused = true;
            }

            // The page code picks the panel, and codes outside 1 to 6 remove the top fragment
            // instead. For example, code 5 shows the release panel, and since isAppealable is true
            // for an unpublished code-5 order, the first display also opens chat.
            switch (order.getPages()) {
                case 1:
                    getView().showBuyerPanel(order);
                    break;
                case 2:
                    getView().showPaymentPanel(order);
                    break;
                case 3:
                    getView().showCancelPanel(order);
                    break;
                case 4:
                    getView().showSellerPanel(order);
                    break;
                case 5:
                    getView().showReleasePanel(order);
                    break;
                case 6:
                    getView().showAppealPanel(order);
                    break;
                default:
                    getView().removeTopFragment();
                    break;
            }

            getView().bindOrder(order);
            getView().showView();
        }
    }

    private void markOrderPaid() {
        getView().reset();
        orderOperationService.execute(PaymentTask.createPay(currentOrderId()), new UseCase.Callback<Document>() {
            @Override
            public void onSuccess(Document data) {
                getView().release();

                // A successful pay counts as a change for onBackPressed, and dialog 3 follows;
                // confirming that dialog opens settings.
                orderLoaded = true;

                order = data;
                showOrder();

                OrderTextProvider.OrderTextType type = OrderTextProvider.OrderTextType.ORDER_PAY;
                getView().showConfirmDialog(3,
                        textProvider.getTitle(type),
                        textProvider.getMessage(type),
                        textProvider.getLeftButtonText(type),
                        textProvider.getRightButtonText(type));
            }

            @Override
            public void onError(int code, String description) {
                getView().release();
                getView().dispatchEvent(code, description);
            }
        });
    }

    /**
     * Sends the PaymentTask cancel request; it is reached from dialog 1 through onCancelDialog.
     */
    private void confirmOrderRelease() {
        getView().reset();
        orderOperationService.execute(PaymentTask.createCancel(currentOrderId()), new UseCase.Callback<Document>() {
            @Override
            public void onSuccess(Document data) {
                getView().release();

                orderLoaded = true;

                order = data;
                showOrder();
            }

            @Override
            public void onError(int code, String description) {
                getView().release();
                getView().dispatchEvent(code, description);
            }
        });
    }

    @Override
    public void onOrderAction(OrderAction action) {
        // Actions that arrive before any order is held are ignored.
        if (action != null && order != null) {
            switch (action) {
                case ORDER_PAY: {
                    markOrderPaid();
                    break;
                }
                case ORDER_CONFIRM_DEPOSIT: {
                    OrderTextProvider.OrderTextType type = OrderTextProvider.OrderTextType.ORDER_CONFIRM_DEPOSIT;
                    // Dialog 2's cancel callback opens the password dialog rather than sending a
                    // request.
                    getView().showConfirmDialog(2,
                            textProvider.getTitle(type),
                            textProvider.getMessage(type),
                            textProvider.getLeftButtonText(type),
                            textProvider.getRightButtonText(type));
                    break;
                }
                case ORDER_TIMEOUT: {
                    getView().reset();
                    // A timeout forces a reload with updateStatus true, which marks the order as
                    // changed for onBackPressed.
                    loadOrder(true);
                    break;
                }
                case ORDER_CANCEL: {
                    showCancelDialog();
                    break;
                }
                case ORDER_APPEAL: {
                    getView().trackEvent("Transaction", "button_press", "M314");
                    getView().openOrderDetail(order);
                    break;
                }
                case ORDER_APPEAL_UPLOAD: {
                    getView().openOrderDetail(order);
                    break;
                }
            }
        }
    }

    private void showCancelDialog() {
        // Needs the order's section, whose count selects the Stats to fetch; with no section, no
        // dialog appears.
        if (order != null && order.getSection() != null) {
            cancelService.execute(GetTransferTask.create(order.getSection().getCount()), new UseCase.Callback<Stats>() {
                @Override
                public void onSuccess(Stats data) {
                    // A null Stats result shows nothing.
                    if (data != null) {
                        OrderTextProvider.OrderTextType type = OrderTextProvider.OrderTextType.ORDER_CANCEL;
                        // The Stats count, total and rank fill the cancel note's count, total and
                        // minute parameters.
                        getView().showConfirmDialog(1,
                                textProvider.getTitle(type),
                                textProvider.getCancelNote(data.getCount(), data.getTotalBytes(), data.getRank()),
                                textProvider.getLeftButtonText(type),
                                textProvider.getRightButtonText(type));
                    }
                }

                @Override
                public void onError(int code, String description) {
                    getView().dispatchEvent(code, description);
                }
            });
        }
    }

    @Override
    public void onOrderUpdated(String password) {
        if (order != null) {
            getView().reset();
            // The password goes out with a PaymentTask refund request; on success the order is
            // replaced and marked as changed.
            orderOperationService.execute(PaymentTask.createRefund(currentOrderId(), password), new UseCase.Callback<Document>() {
                @Override
                public void onSuccess(Document data) {
                    getView().release();

                    order = data;
                    orderLoaded = true;
                    showOrder();
                }

                @Override
                public void onError(int code, String description) {
                    getView().release();
                    getView().dispatchEvent(code, description);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // onRefresh runs on every back press. The order is passed back only if it changed here and
        // isn't null.
        getView().onRefresh();
        if (orderLoaded && order != null) {
            getView().notifyOrderUpdated(order);
        }
    }

    @Override
    public void onOrderChanged(Document order) {
        // An externally changed order is adopted as it is and flagged. A null one still sets the
        // flag, but nothing is shown and onBackPressed skips it.
        orderLoaded = true;

        this.order = order;
        showOrder();
    }

    @Override
    public void onConfirmDialog(int id) {
        getView().trackEvent("Transaction", "button_press", "M312");
        getView().dismissConfirmDialog();
        // Every confirm dismisses the dialog; only the pay-result dialog (id 3) goes on to
        // settings.
        if (id == 3) {
            getView().openSettings();
        }
    }

    @Override
    public void onCancelDialog(int id) {
        getView().dismissConfirmDialog();
        // Ids 3 and 4 only dismiss the dialog. Id 1 sends the cancel request and id 2 asks for the
        // password.
        switch (id) {
            case 1: {
                confirmOrderRelease();
                break;
            }
            case 2: {
                getView().trackEvent("Transaction", "button_press", "M313");
                getView().showPasswordDialog();
                break;
            }
        }
    }

    @Override
    public void onRefSnQuestionClick() {
        // Dialog 4 has an empty left label and a close label on the right.
        OrderTextProvider.OrderTextType type = OrderTextProvider.OrderTextType.PAYMENT_NUMBER;
        getView().showConfirmDialog(4,
                textProvider.getTitle(type),
                textProvider.getMessage(type),
                textProvider.getLeftButtonText(type),
                textProvider.getRightButtonText(type));
    }

    @Override
    public void onCommentClick() {
        getView().openOrderPage(order);
    }

    @Override
    public void destroy() {
        super.destroy();
        getView().dismissConfirmDialog();
        // Each of the three tasks held here is cancelled.
        orderDetailService.cancel();
        orderOperationService.cancel();
        cancelService.cancel();
    }
}

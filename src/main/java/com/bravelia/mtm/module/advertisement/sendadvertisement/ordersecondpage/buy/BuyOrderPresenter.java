/*
 * Holds the buy form's state and turns it into one of three server requests. initData takes the
 * record, offered methods, lifecycle state and entry type, fills in the remark and pay time, draws
 * the method rows and checks the ones already chosen. From then on, checkbox callbacks maintain
 * selectedMethods and the submit button state. onSubmitClick copies the selection and remark into
 * the record and, depending on the lifecycle state, creates, updates or activates the order. Each
 * success callback routes the returned status to navigation or a dialog and posts an event holder,
 * and destroy dismisses the dialogs and cancels any task.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.buy;

import android.text.TextUtils;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.Session;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mtm.module.advertisement.sendadvertisement.DeadlineOptions;
import com.bravelia.mtm.module.core.holder.PostedOrderHolder;
import com.bravelia.mtm.module.core.holder.TradeHolder;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.MtmEntry;
import com.bravelia.mtm.request.AdvertisementStatusTask;
import com.bravelia.mtm.request.GetAdvertisementTask;

import java.util.ArrayList;
import java.util.List;

public class BuyOrderPresenter extends
        BasePresenter<BuyOrderContract.View> implements
        BuyOrderContract.Presenter {
    /**
     * Indexes both payTimes and the DeadlineOptions seconds, so the label and the stored seconds
     * stay paired.
     */
    private int selectedPayTimeIndex = 0;
    private List<String> payTimes = new ArrayList<String>();
    private Record orderData;
    private String remark;
    private DeadlineOptions sendAdManager;
    /**
     * Methods restored after recreation; when this list is non-empty, initData checks these
     * instead of the record's items.
     */
    private List<LinkCard> payMethods;
    /**
     * Never reassigned, so it stays the ArrayList created here, which is why the cast in
     * getSelectedMethods holds.
     */
    private List<LinkCard> selectedMethods = new ArrayList<LinkCard>();
    private LifecycleState uiType;
    private GetAdvertisementTask orderApi;
    private AdvertisementStatusTask orderRequest;
    /**
     * The methods offered on the page, replaced by initData; the view's row positions index this
     * list.
     */
    private List<LinkCard> allPayMethods = new ArrayList<LinkCard>();
    private MtmEntry orderType;

    public BuyOrderPresenter(BuyOrderContract.View view) {
        super(view);
        orderApi = new GetAdvertisementTask();
    }

    @Override
    public void setPayMethods(List<LinkCard> payMethods) {
        // Copies into a fresh list, so null becomes an empty list and later changes to the
        // caller's list do not reach this one.
        this.payMethods = new ArrayList<>();
        if (payMethods != null)
            this.payMethods.addAll(payMethods);
    }

    @Override
    public void initData(Record orderData, ArrayList<LinkCard> paymethods, LifecycleState uiType, MtmEntry orderType) {
        this.orderData = orderData;
        this.uiType = uiType;
        allPayMethods = paymethods;

        sendAdManager = DeadlineOptions.create();
        payTimes = sendAdManager.getLabels();

        this.orderType = orderType;

        // The record's status field carries the remark; an empty value leaves both the field and
        // the stored remark untouched.
        String remark = orderData.getStatus();
        if(!TextUtils.isEmpty(remark)) {
            this.remark = remark;
            getView().setInfoText(this.remark);
        }

        String rightText = orderData.getUnit();
        // The record's unit is matched to a pay time option and then rewritten as that option's
        // seconds, turned into a string by concatenation, so the record and the shown label agree.
        selectedPayTimeIndex = sendAdManager.indexOfSeconds(rightText);
        orderData.setUnit(sendAdManager.secondsAt(selectedPayTimeIndex)+"");
        getView().setRightText(payTimes.get(selectedPayTimeIndex));

        // The rows must exist before the loop below, because setCheckedMethod looks them up by
        // position.
        getView().addPayMethodViews(allPayMethods);

        List<LinkCard> checksMethods;
        if (CollectionUtils.isEmpty(payMethods)) {
            checksMethods = orderData.getItems();
        } else {
            checksMethods = payMethods;
        }

        // Check the offered methods that are already chosen and drop chosen ones no longer offered
        for (int i = CollectionUtils.size(checksMethods) - 1; i >= 0; i--) {
            boolean isHasThisType = false;

            for (int j = CollectionUtils.size(allPayMethods) - 1; j >= 0; j--) {
                String url = allPayMethods.get(j).getUrl();

                if (TextUtils.equals(url, checksMethods.get(i).getUrl())) {
                    getView().setCheckedMethod(j);
                    isHasThisType = true;
                    break;
                }
            }

            if (!isHasThisType) {
                checksMethods.remove(i);
            }
        }

        getView().setSubmitText(uiType);
    }

    @Override
    public ArrayList<LinkCard> getSelectedMethods() {
        return (ArrayList<LinkCard>) selectedMethods;
    }

    @Override
    public void onPayTimeClick() {
        getView().showPickerDialog(payTimes, selectedPayTimeIndex);
    }

    @Override
    public void selectPayTime(int currentPosition) {
        // Updates the record's unit and the row label the same way initData does.
        selectedPayTimeIndex = currentPosition;
        orderData.setUnit(sendAdManager.secondsAt(selectedPayTimeIndex)+"");
        getView().setRightText(payTimes.get(selectedPayTimeIndex));
    }

    @Override
    public void onMethodCheckChanged(int position, boolean isChecked) {
        // position is a row index from the view and picks the card from allPayMethods. The
        // contains checks keep each card in the list at most once, and submit is enabled exactly
        // while at least one method is selected.
        LinkCard card = allPayMethods.get(position);
        if (isChecked) {
            if (!selectedMethods.contains(card)) {
                selectedMethods.add(card);
            }
        } else {
            if (selectedMethods.contains(card)) {
                selectedMethods.remove(card);
            }
        }

        if (CollectionUtils.isEmpty(selectedMethods)) {
            getView().setSubmitEnabled(false);
        } else {
            getView().setSubmitEnabled(true);
        }
    }

    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public void onSubmitClick() {
        // The record is filled just before sending, so whichever request runs carries the latest
        // selection and remark. A state outside the three cases sends nothing.
        orderData.setItems(selectedMethods);
        orderData.setStatus(remark);
        switch (uiType) {
            case CREATE:
                getView().trackEvent("SendAdvertisement", "button_press", "M207");
                createOrder();
                break;
            case UPDATE:
                getView().trackEvent("Order", "button_press", "M514");
                updateOrder();
                break;

            case ACTIVE:
                activateOrder();
                break;
            default:
                break;
        }
    }

    private void updateOrder() {
        // Sends the record through AdvertisementStatusTask.createInactive, using the orderRequest
        // it shares with activateOrder and builds only on first use; on success, the result's user
        // is posted as a TradeHolder.
        getView().reset();
        if (orderRequest == null)
            orderRequest = new AdvertisementStatusTask();

        orderRequest.execute(AdvertisementStatusTask.createInactive(orderData),
                new UseCase.Callback<Session>() {

                    @Override
                    public void onSuccess(Session entity) {
                        getView().release();
                        handleResult(entity);
                        if (entity != null) {
                            getView().postEvent(
                                    new TradeHolder(entity.getUser()));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        getView().release();
                        getView().dispatchEvent(errorCode, errorMsg);
                    }
                });
    }

    private void createOrder() {
        // Creation uses orderApi, which the constructor builds, and on success posts a
        // PostedOrderHolder instead of a TradeHolder.
        getView().reset();
        if (orderApi == null)
            orderApi = new GetAdvertisementTask();
        orderApi.execute(GetAdvertisementTask.create(orderData), new UseCase.Callback<Session>() {

            @Override
            public void onSuccess(Session entity) {
                getView().release();
                handleResult(entity);
                if (entity != null) {
                    getView().postEvent(new PostedOrderHolder(entity.getUser()));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getView().release();
                getView().dispatchEvent(errorCode, errorMsg);
            }
        });
    }

    private void activateOrder() {
        // Passes true to AdvertisementStatusTask.create; otherwise it behaves like updateOrder.
        getView().reset();
        if (orderRequest == null)
            orderRequest = new AdvertisementStatusTask();

        orderRequest.execute(
                AdvertisementStatusTask.create(orderData, true),
                new UseCase.Callback<Session>() {

                    @Override
                    public void onSuccess(Session entity) {
                        getView().release();
                        handleResult(entity);
                        if (entity != null) {
                            getView().postEvent(
                                    new TradeHolder(entity.getUser()));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        getView().release();
                        getView().dispatchEvent(errorCode, errorMsg);
                    }
                });
    }

    private void handleResult(Session result) {
        // A null result shows nothing, and the callbacks also skip their event for it.
        if (result == null)
            return;
        // status为2：需要交押金
        // status为3：超过了广告发布最大限额
        String msg = result.getMessage();
        // Status 0 opens the order detail and 1 shows the limit dialog with the localized
        // edit-success text. Status 2 shows the deposit dialog, 3 and 4 show the limit dialog, and
        // these three use the server message; any other value is only logged.
        switch (result.getStatus()) {

            case 0:
                getView().openOrderDetail(orderType);
                break;
            case 1:
                getView().showLimitDialog(LocalizationManager.getInstance().getString(R.string.mtm_text_edit_success).toString());
                break;
            case 2:
                getView().showDepositDialog(msg);
                break;

            case 3:
                getView().showLimitDialog(msg);
                break;

            case 4:
                getView().showLimitDialog(msg);
                break;

            default:
                Logger.info("mira: some arguments are wrong! ");
                break;
        }
    }

    @Override
    public void onLimitClick() {
        getView().trackEvent("SendAdvertisement", "button_press", "M208");
        getView().dismissDialogs();
        getView().openOrderEdit(orderType);

    }

    @Override
    public void onCancelClick() {
        getView().trackEvent("SendAdvertisement", "button_press", "M209");
        getView().openOrderList(orderType);
    }

    @Override
    public void onDepositClick() {
        getView().trackEvent("SendAdvertisement", "button_press", "M210");
        getView().dismissDialogs();
        getView().openUrl(orderData.getState());
    }

    @Override
    public void destroy() {
        super.destroy();
        getView().dismissDialogs();
        if (orderApi != null) {
            orderApi.cancel();
        }
        if (orderRequest != null)
            orderRequest.cancel();
    }
}

/*
 * Holds the state of the sell-order second page and turns it into a create, update or activate
 * request for the record. initData loads the record into the view, normalises its pay-time unit
 * and starts fetching saved payment credentials. It also reconciles the record's items, or a
 * restored selection, with the offered methods by checking the matching rows. The view feeds edits
 * back through the setters and onPaymentMethodChecked, and submit copies that state into the
 * record before calling the request chosen by the lifecycle state. handleResult turns the server
 * status into navigation or a dialog, and the dialog buttons come back through the onView and
 * onDeposit handlers.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.sell;

import android.text.TextUtils;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.Session;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mtm.module.advertisement.sendadvertisement.DeadlineOptions;
import com.bravelia.mtm.module.core.holder.PostedOrderHolder;
import com.bravelia.mtm.module.core.holder.TradeHolder;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.MtmEntry;
import com.bravelia.mtm.request.AdvertisementStatusTask;
import com.bravelia.mtm.request.ConfigRequest;
import com.bravelia.mtm.request.GetAdvertisementTask;

import java.util.ArrayList;
import java.util.List;

public class SellOrderPresenterImpl extends BasePresenter<SellOrderContract.SellOrderView> implements SellOrderContract.SellOrderPresenter {


    private Record order;
    /**
     * Holds the account text, which comes from the account-info field or a chosen credential's
     * password; submit stores it as the record's createdBy.
     */
    private String payTime;
    /**
     * Holds the text from the info field; submit stores it as the record's status.
     */
    private String accountInfo;
    /**
     * Index into payTimeOptions and into advertisementManager's seconds, not into methodList.
     */
    private int payMethodIndex = 0;
    private LifecycleState uiMode;
    private List<String> payTimeOptions = new ArrayList<>();
    /**
     * Holds the cards currently checked, kept as an ArrayList so getSelectedMethods can return it
     * for saving; submit hands this same list to the record.
     */
    private List<LinkCard> selectedMethods = new ArrayList<>();
    private List<LinkCard> methodList = new ArrayList<>();
    private GetAdvertisementTask createApi = new GetAdvertisementTask();
    private AdvertisementStatusTask updateApi;
    private ConfigRequest paymentInfoApi = new ConfigRequest();

    private DeadlineOptions advertisementManager;
    private MtmEntry origin;

    // need to save instance.
    private List<LinkCard> savedMethods;
    private String paymentInfoText;
    private List<Credential2> paymentInfos = new ArrayList<>();

    public SellOrderPresenterImpl(SellOrderContract.SellOrderView view) {
        super(view);
    }

    /**
     * Only stores the restored values, which take effect when initData runs afterwards; a null
     * list becomes an empty copy.
     */
    @Override
    public void setPaymentMethods(List<LinkCard> savedMethods, String paymentInfo) {
        paymentInfoText = paymentInfo;
        this.savedMethods = new ArrayList<>();
        if (savedMethods != null) {
            this.savedMethods.addAll(savedMethods);
        }
    }

    @Override
    public void initData(Record piece, ArrayList<LinkCard> paymentMethods, LifecycleState uiType, MtmEntry entry) {
        order = piece;
        uiMode = uiType;
        methodList = paymentMethods;
        advertisementManager = DeadlineOptions.create();
        payTimeOptions = advertisementManager.getLabels();
        origin = entry;

        // load payment infos
        loadPaymentInfos();
        // set AccountInfo
        String accountinfo = StringUtils.isBlank(paymentInfoText) ? piece.getCreatedBy() : paymentInfoText;
        // Restored text wins over the record's createdBy. An empty result leaves payTime unset, so
        // selectDefaultPaymentInfo can fill it from a remembered credential.
        if (!TextUtils.isEmpty(accountinfo)) {
            payTime = accountinfo;
            getView().setAccountInfoText(payTime);
        }
        String info = piece.getStatus();
        if (!TextUtils.isEmpty(info)) {
            accountInfo = info;
            getView().setInfoText(accountInfo);
        }

        // set PayTime
        String pt = piece.getUnit();
        // The stored unit is looked up among the deadline options and rewritten as that option's
        // seconds, so the record matches the label shown.
        payMethodIndex = advertisementManager.indexOfSeconds(pt);
        piece.setUnit("" + advertisementManager.secondsAt(payMethodIndex));
        getView().setPayTimeText(payTimeOptions.get(payMethodIndex));

        // set payMethods;
        getView().showPaymentMethods(methodList);
        // Restored selections take priority over the record's own items, and the chosen list is
        // modified in place. The outer loop runs backwards so that removing entry i does not shift
        // entries still to be visited. Example: items [A, B, C] against methods [A, C]: C checks
        // row 1, B is removed, A checks row 0, leaving [A, C].
        List<LinkCard> items = CollectionUtils.isEmpty(savedMethods) ? piece.getItems() : savedMethods;
        for (int i = CollectionUtils.size(items) - 1; i >= 0; i--) {
            boolean isExist = false;
            int j = CollectionUtils.size(methodList) - 1;
            // The inner search also runs from the end, so when URLs repeat, the last matching row
            // is checked.
            for (; j >= 0; j--) {
                if (TextUtils.equals(methodList.get(j).getUrl(), items.get(i).getUrl())) {
                    // Checking the row fires the fragment's checkbox listener, which adds the card
                    // to selectedMethods through onPaymentMethodChecked.
                    getView().checkPaymentMethod(j);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                items.remove(i);
            }
        }
        // set button text
        getView().setSubmitButtonText(uiMode);
    }

    @Override
    public ArrayList<LinkCard> getSelectedMethods() {
        // The cast holds because selectedMethods is created as an ArrayList and never reassigned.
        return (ArrayList<LinkCard>) selectedMethods;
    }

    @Override
    public String getPayTime() {
        return payTime;
    }

    private void loadPaymentInfos() {
        // A failed request is ignored, and the cached credentials stay as they were.
        paymentInfoApi.execute(ConfigRequest.create(), new UseCase.Callback<ListResponse<Credential2>>() {
            @Override
            public void onSuccess(ListResponse<Credential2> response) {
                if (response != null && response.getItems() != null) {
                    paymentInfos.clear();
                    paymentInfos.addAll(response.getItems());
                }
                selectDefaultPaymentInfo();
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    private void selectDefaultPaymentInfo() {
        // Fills only an empty account text, so text from the record, a restore or the user is
        // kept; the first remembered credential's password wins.
        if (StringUtils.isBlank(payTime)) {
            int size = CollectionUtils.size(paymentInfos);
            for (int i = 0; i < size; i++) {
                Credential2 credential = paymentInfos.get(i);
                if (credential.isRemember()) {
                    payTime = credential.getPassword();
                    getView().setAccountInfoText(payTime);
                    return;
                }
            }
        }
    }

    @Override
    public void selectPayTime() {
        getView().showOptionPicker(payTimeOptions, payMethodIndex);
    }

    @Override
    public void selectPaymentMethod(int position) {
        payMethodIndex = position;
        order.setUnit("" + advertisementManager.secondsAt(payMethodIndex));
        getView().setPayTimeText(payTimeOptions.get(payMethodIndex));
    }

    /**
     * Writes the edited state into the record before dispatching. ACTIVE sends no tracking event,
     * and any other state sends no request.
     */
    @Override
    public void submit() {
        order.setItems(selectedMethods);
        order.setStatus(accountInfo);
        order.setCreatedBy(payTime);
        switch (uiMode) {
            case CREATE:
                getView().trackEvent("SendAdvertisement", "button_press", "M207");
                createOffer();
                break;
            case UPDATE:
                getView().trackEvent("Order", "button_press", "M514");
                updateOffer();
                break;
            case ACTIVE:
                activateOffer();
                break;
        }
    }

    // update advertisement
    private void updateOffer() {
        getView().reset();
        if (updateApi == null) {
            updateApi = new AdvertisementStatusTask();
        }
        // Editing sends the record through the inactive-status request; on success, the session's
        // user is posted as a TradeHolder event.
        updateApi.execute(AdvertisementStatusTask.createInactive(order), new UseCase.Callback<Session>() {
            @Override
            public void onSuccess(Session session) {
                getView().release();
                handleResult(session);

                if(session != null){
                    getView().postEvent(new TradeHolder(session.getUser()));
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                getView().release();
                getView().dispatchEvent(errorCode, message);
            }
        });
    }

    // create advertisement
    private void createOffer() {
        getView().reset();
        if (createApi == null) {
            createApi = new GetAdvertisementTask();
        }
        // On success, a PostedOrderHolder carrying the session's user is posted after the result
        // has been handled.
        createApi.execute(GetAdvertisementTask.create(order), new UseCase.Callback<Session>() {
            @Override
            public void onSuccess(Session session) {
                getView().release();
                handleResult(session);

                if(session != null){
                    getView().postEvent(new PostedOrderHolder(session.getUser()));
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                getView().release();
                getView().dispatchEvent(errorCode, message);
            }
        });
    }

    // enable advertisement
    private void activateOffer() {
        getView().reset();
        // Shares updateApi with updateOffer, so destroy cancels both kinds of request through one
        // call.
        if (updateApi == null) {
            updateApi = new AdvertisementStatusTask();
        }
        updateApi.execute(AdvertisementStatusTask.create(order, true), new UseCase.Callback<Session>() {
            @Override
            public void onSuccess(Session session) {
                getView().release();
                handleResult(session);

                if(session != null){
                    getView().postEvent(new TradeHolder(session.getUser()));
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                getView().release();
                getView().dispatchEvent(errorCode, message);
            }
        });
    }

    /**
     * A null session is ignored here, because the callers call this before their own null check.
     */
    private void handleResult(Session session) {
        if (session == null) {
            return;
        }
        // Status 0 opens the order detail, and 1 shows the offer-limit dialog with a localized
        // success text. Status 2 shows the deposit dialog, and 3 or 4 the offer-limit dialog, both
        // with the server's message. Any other value is only logged.
        int status = session.getStatus();
        String msg = session.getToken7();
        switch (status) {
            case 0:
                getView().openOrderDetail(origin);
                break;
            case 1:
                getView().showOfferLimitDialog(LocalizationManager.getInstance().getString(R.string.mtm_text_edit_success).toString());
                break;
            case 2:
                getView().showDepositDialog(msg);
                break;
            case 3:
            case 4:
                getView().showOfferLimitDialog(msg);
                break;
            default:
                Logger.info("dana: some arguments are wrong! ");
        }

    }

    @Override
    public void onPaymentMethodChecked(int pos, boolean isChecked) {
        // pos is the row index from the checkbox tag and matches methodList order. The contains
        // checks keep the list free of duplicates under LinkCard's equality. Example: checking
        // rows 0 then 1 gives [A, B] and enables sending; unchecking both empties the list and
        // disables the button.
        LinkCard card = methodList.get(pos);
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
            getView().setSendButtonEnabled(false);
        } else {
            getView().setSendButtonEnabled(true);
        }
    }

    @Override
    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    @Override
    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void onViewOfferLimit() {
        getView().trackEvent("SendAdvertisement", "button_press", "M208");
        getView().dismissDialogs();
        getView().openOrderEdit(origin);
    }

    @Override
    public void onDepositClicked() {
        getView().trackEvent("SendAdvertisement", "button_press", "M209");
        getView().openOrderRecord(origin);
    }

    @Override
    public void onViewAllOffers() {
        getView().trackEvent("SendAdvertisement", "button_press", "M210");
        getView().dismissDialogs();
        getView().openLink(order.getState());
    }

    @Override
    public void showPaymentInfoPicker() {
        getView().showPaymentInfos(paymentInfos);
    }

    @Override
    public void setPaymentInfos(List<Credential2> paymentInfos) {
        // Replaces the contents rather than the list itself, so the fetch callback and the picker
        // keep using one list; a null argument just clears it.
        this.paymentInfos.clear();
        if (paymentInfos != null) {
            this.paymentInfos.addAll(paymentInfos);
        }
    }

    /**
     * A null credential leaves the account text unchanged; otherwise its password becomes the
     * account text shown and submitted.
     */
    @Override
    public void addSubscription(Credential2 credential) {
        if (credential != null) {
            String payOption = credential.getPassword();
            payTime = payOption;
            getView().setAccountInfoText(payTime);
        }
    }

    /**
     * Dismisses both dialogs and cancels all three requests when the presenter is torn down.
     */
    @Override
    public void destroy() {
        super.destroy();
        getView().dismissDialogs();
        if (createApi != null) {
            createApi.cancel();
        }
        if (updateApi != null) {
            updateApi.cancel();
        }
        if (paymentInfoApi != null) {
            paymentInfoApi.cancel();
        }
    }
}

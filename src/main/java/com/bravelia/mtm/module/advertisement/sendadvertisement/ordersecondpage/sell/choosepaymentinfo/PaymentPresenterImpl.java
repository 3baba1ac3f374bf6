/*
 * Converts Credential2 lists into display rows and resolves taps back to credentials.
 * rebuildPaymentItems fills paymentItems and paymentEntityMap together, and both loadPayments
 * overloads rebuild them and push the list to the view. onPaymentClicked looks the tapped row up
 * in the map to find the credential to return.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.sell.choosepaymentinfo;

import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mtm.module.userinfo.paymentinfo.PaymentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentPresenterImpl extends BasePresenter<PaymentContract.PaymentView> implements PaymentContract.PaymentPresenter
{
    private List<PaymentInfo> paymentItems = new ArrayList<>();
    /**
     * Maps each row built in rebuildPaymentItems to the credential it came from; it is cleared and
     * refilled together with paymentItems.
     */
    private Map<PaymentInfo, Credential2> paymentEntityMap = new HashMap<>();

    public PaymentPresenterImpl(PaymentContract.PaymentView view)
    {
        super(view);
    }

    public void loadPayments(ArrayList<Credential2> credentials)
    {
        rebuildPaymentItems(credentials);
        getView().showPaymentList(paymentItems);
    }

    public void loadPayments(List<Credential2> credentials)
    {
        rebuildPaymentItems(credentials);
        getView().showPaymentList(paymentItems);
    }

    @Override public void onPaymentClicked(PaymentInfo paymentInfo)
    {
        Credential2 credential2 = paymentEntityMap.get(paymentInfo);
        getView().onPaymentSelected(credential2);
    }

    @Override public void onAddPaymentClicked()
    {
        getView().trackEvent("Send_Adv", "K206");
        getView().openAddPaymentPage();
    }

    private void rebuildPaymentItems(List<Credential2> credentials)
    {
        paymentItems.clear();
        paymentEntityMap.clear();
        int size = CollectionUtils.size(credentials);

        for (int i = 0; i < size; i++)
        {
            Credential2 credential = credentials.get(i);
            PaymentInfo item = new PaymentInfo();
            // The row text is the credential's getPassword() value.
            item.setContent(credential.getPassword());
            // Remembered credentials go in at index 0 and the others are appended. For A (not
            // remembered) followed by B and C (both remembered) the list goes [A], [B, A], [C, B,
            // A], so the last remembered credential ends up first.
            if (credential.isRemember())
            {
                paymentItems.add(0, item);
            }
            else
            {
                paymentItems.add(item);
            }
            paymentEntityMap.put(item, credential);
        }
    }
}

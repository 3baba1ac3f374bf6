/*
 * Sends a confirmed card order to the backend and relays the outcome to the view. submitOrder
 * shows loading, flattens the order into CreateCardParams and runs the use case. Its callback
 * hides loading, then reports either creation or the error code and message. destroy cancels the
 * request.
 */
package com.bravelia.mobi.module.debitcard.createcard.confirm;

import com.bravelia.mobi.api.CreateCardUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.module.debitcard.createcard.CardOrderData;

public class ConfirmCardPresenter extends BasePresenter<ConfirmCardContract.View2> implements ConfirmCardContract.Presenter {
    private CreateCardUseCase orderRequest = new CreateCardUseCase();

    public ConfirmCardPresenter(ConfirmCardContract.View2 view) {
        super(view);
    }

    /**
     * The pin argument is not read; the PIN arrives inside orderData as its document number. The
     * full name is joined as "first last", and the card type is turned into text, e.g. 1 becomes
     * "1".
     */
    @Override
    public void submitOrder(CardOrderData orderData,String pin) {
        getView().reset();
        orderRequest.execute(new CreateCardUseCase.CreateCardParams(orderData.getGender(),orderData.getCurrency(),orderData.getFirstName()+" "+orderData.getLastName(),
                        orderData.getAddress(), orderData.getCity(), orderData.getState(), orderData.getZipCode(), orderData.getPhone(),""+orderData.getCardType(),
                        orderData.getBirthDate(),orderData.getNationality(),orderData.getDocumentNumber()),
                new UseCase.Callback<EmptyEntity>(){
                    @Override
                    public void onSuccess(EmptyEntity ignore) {
                        // Loading is hidden before navigation or error display in both callbacks,
                        // so the view never stays in its loading state after a result.
                        getView().release();
                        getView().onOrderCreated();
                    }
                    @Override
                    public void onError(int code, String msg) {
                        getView().release();
                        getView().dispatchEvent(code,msg);
                    }
                });
    }
    @Override
    public void destroy() {
        // Cancels the order request so no callback reaches a destroyed view.
        super.destroy();
        orderRequest.cancel();
    }
}

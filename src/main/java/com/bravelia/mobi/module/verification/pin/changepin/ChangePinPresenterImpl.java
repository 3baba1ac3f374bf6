/*
 * Sends a PIN-change request for the view and relays the outcome back. changePin brackets one
 * LookupRequest call with reset and release on the view, and destroy cancels that request after
 * the base teardown.
 */
package com.bravelia.mobi.module.verification.pin.changepin;

import com.bravelia.mobi.api.LookupRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.EmptyEntity;

public class ChangePinPresenterImpl extends BasePresenter<ChangePinContract.ChangePinView> implements ChangePinContract.ChangePinPresenter {

    private LookupRequest api = new LookupRequest();

    public ChangePinPresenterImpl(ChangePinContract.ChangePinView view) {
        super(view);

    }


    @Override
    public void  changePin(String pin) {
        getView().reset();
        api.execute(LookupRequest.withValue(pin), new UseCase.Callback<EmptyEntity>(){
            @Override
            public void onSuccess(EmptyEntity entity) {
                // release comes before onChangeSuccess, so the view is released before it finishes
                // and opens the reset screen.
                getView().release();
                getView().onChangeSuccess();
            }

            @Override
            public void onError(int code, String message) {
                // On failure the view is released, then its input is cleared, and only then are
                // the error code and message passed to dispatchEvent.
                getView().release();
               getView().onChangeFailed();
                getView().dispatchEvent(code, message);
            }
        });
    }

   @Override
    public void destroy() {
        super.destroy();
        api.cancel();

    }
}

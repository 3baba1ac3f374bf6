/*
 * Handles the agree action by running an AgreementLoader with empty parameters and reporting the
 * outcome to the view. Success leads to finishAgreement, and failure to dispatchEvent with the
 * error code and message. The loader is created with the presenter and cancelled in destroy.
 */
package com.bravelia.mbb.module.agreement;

import com.bravelia.mbb.loader.AgreementLoader;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.EmptyEntity;

public class AgreementPresenterImpl extends BasePresenter<AgreementContract.AgreementView> implements AgreementContract.AgreementPresenter {

    private AgreementLoader repository;

    public AgreementPresenterImpl(AgreementContract.AgreementView view) {
        super(view);

        repository = new AgreementLoader();
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onAgreeClicked() {
        // Each callback calls release before acting, matching this reset.
        getView().reset();
        repository.execute(new UseCase.EmptyParams(), new UseCase.Callback<EmptyEntity>() {

            @Override
            public void onSuccess(EmptyEntity emptyEntity) {
                getView().release();
                getView().finishAgreement();
            }

            @Override
            public void onError(int errno, String msg) {
                getView().release();
                getView().dispatchEvent(errno, msg);
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        if (repository != null) {
            repository.cancel();
        }
    }
}

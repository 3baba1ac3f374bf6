/*
 * Uploads the two verification files through one UploadDocsRequest and reports back to the view.
 * Loading is shown before the request and hidden on both outcomes. Then either onSubmitSuccess
 * runs, or dispatchEvent with the server's error code and message.
 */
package com.bravelia.mobi.module.debitcard.kyc.submit;

import com.bravelia.mobi.api.UploadDocsRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.EmptyEntity;

import java.io.File;

public class SubmitPresenterImpl extends BasePresenter<KycSubmitContract.SubmitView> implements KycSubmitContract.SubmitPresenter {
    private UploadDocsRequest submitModel = new UploadDocsRequest();
    public SubmitPresenterImpl(KycSubmitContract.SubmitView view) {
        super(view);
    }

    @Override
    public void submit(File identityFile, File proofFile) {
        getView().reset();
        // The same request object is reused for every submit, which lets destroy cancel whichever
        // call is pending.
        submitModel.execute(new UploadDocsRequest.UploadDocsParams(identityFile, proofFile), new UseCase.Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity emptyEntity) {
                getView().release();
                getView().onSubmitSuccess();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getView().release();
                getView().dispatchEvent(errCode, errMsg);
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Canceling here stops the pending upload when SubmitFragment is destroyed.
        submitModel.cancel();
    }

}

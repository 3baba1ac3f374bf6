/*
 * Saves a new profile name through a DeleteRequest and reports the outcome to the view. saveName
 * calls reset on the view and runs the request. On success it calls saveAndFinish, and on error it
 * passes the code and message to dispatchEvent. Each callback then calls release. destroy cancels
 * the request.
 */
package com.bravelia.mobi.module.usercenter.profile.eidtname;

import com.bravelia.mobi.api.DeleteRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.EmptyEntity;

public class EditProfileNamePresenterImpl extends BasePresenter<EditProfileNameContract.EditProfileNameView> implements EditProfileNameContract.EditProfileNamePresenter {

    private DeleteRequest profileModel;

    public EditProfileNamePresenterImpl(EditProfileNameContract.EditProfileNameView view) {
        super(view);
        // One request object per presenter, reused for every saveName call.
        profileModel = new DeleteRequest();
    }

    @Override
    public void saveName(String name) {
        getView().reset();
        profileModel.execute(DeleteRequest.withValue(name), new UseCase.Callback<EmptyEntity>() {

            @Override
            public void onSuccess(EmptyEntity emptyEntity) {
                // saveAndFinish runs before release, so the name is stored and the host finished
                // first.
                getView().saveAndFinish();
                getView().release();
            }

            @Override
            public void onError(int errorCode, String message) {
                getView().dispatchEvent(errorCode, message);
                getView().release();
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // The request is cancelled after the base destroy has run.
        profileModel.cancel();
    }
}

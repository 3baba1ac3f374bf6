/*
 * Loads the current user's profile for the personal information view and saves edits back through
 * a batch request. Each request calls the view's reset before it starts and release in both
 * callbacks, and errors go to dispatchEvent. A changed flag makes showSaveButton fire only on the
 * first reported edit, and destroy cancels both requests.
 */
package com.bravelia.mobi.module.usercenter.personal;

import com.bravelia.mobi.api.BatchRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.UserInfoApi;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.UserProfile2;

public class PersonalInformationPresenter extends BasePresenter<PersonalInformationContract.View2> implements PersonalInformationContract.Presenter {

    /**
     * Stays false until the first edit is reported.
     */
    private boolean changed;
    private UserInfoApi userInfoApi;
    private BatchRequest profileUpdateApi;

    public PersonalInformationPresenter(PersonalInformationContract.View2 view) {
        super(view);
        this.userInfoApi = new UserInfoApi();
        this.profileUpdateApi = new BatchRequest();
    }

    public void loadPersonalInfo() {
        getView().reset();
        userInfoApi.execute(UserInfoApi.create(), new UseCase.Callback<UserProfile2>() {
            @Override
            public void onSuccess(UserProfile2 data) {
                getView().release();
                // A null profile leaves the form empty, and the text watcher is then never
                // attached.
                if (data != null) {
                    getView().showPersonalInfo(data);
                }
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }

    /**
     * Reads the old flag before storing the new one. With changed false, the first call shows the
     * button and sets the flag to true, and later calls with true do nothing visible. A call with
     * false would let the next change show the button again.
     */
    public void onInfoChanged(boolean changed) {
        if (!this.changed) {
            getView().showSaveButton();
        }
        this.changed = changed;
    }

    public void saveInfo(String firstName, String lastName, String dateOfBirth, String address, String city, String country, String postCode) {
        getView().reset();
        BatchRequest.BatchParams params = new BatchRequest.BatchParams(null, firstName, lastName, dateOfBirth, address, city, country, postCode, true);
        profileUpdateApi.execute(params, new UseCase.Callback<UserProfile2>() {
            @Override
            public void onSuccess(UserProfile2 data) {
                getView().release();
                // Success closes the screen without using the returned profile.
                getView().closeView();
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        this.userInfoApi.cancel();
        this.profileUpdateApi.cancel();
    }
}

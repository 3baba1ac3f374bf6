/*
 * Pairs the name editing view with its presenter. The view sends the typed name through saveName,
 * and the presenter calls saveAndFinish back when the save succeeds.
 */
package com.bravelia.mobi.module.usercenter.profile.eidtname;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface EditProfileNameContract {

    interface EditProfileNameView extends ActionListener, BaseView {
        void saveAndFinish();
    }

    interface EditProfileNamePresenter extends Presenter<EditProfileNameView> {
        void saveName(String name);

    }
}

/*
 * Defines how the personal information fragment and its presenter talk: the presenter adds no
 * methods of its own, and the view shows data, reveals the save button and closes itself.
 */
package com.bravelia.mobi.module.usercenter.personal;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.UserProfile2;

public interface PersonalInformationContract {

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {

    }

    interface View2 extends ActionListener, BaseView {

        void showSaveButton();

        void showPersonalInfo(UserProfile2 profile);

        void closeView();
    }
}

/*
 * Defines the profile screen's contract: the presenter loads the current profile and uploads a new
 * avatar file, and the view is told when the upload finishes and which avatar URL to show.
 */
package com.bravelia.mobi.module.usercenter.profile;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;

import java.io.File;

public interface ProfileContract {

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {

        // 获取当前用户信息
        void loadProfile();

        void uploadAvatar(File compressed);
    }

    interface View2 extends ActionListener, BaseView {

        void onAvatarUploaded();

        void showAvatar(String photoUrl);

    }
}

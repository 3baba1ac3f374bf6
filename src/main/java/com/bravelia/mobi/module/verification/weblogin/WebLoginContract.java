/*
 * Pairs the web login status view and presenter: the presenter takes a confirm-or-logout flag and
 * a hash, picks the view to show and runs the matching request on confirm.
 */
package com.bravelia.mobi.module.verification.weblogin;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface WebLoginContract {
    interface WebLoginView extends ActionListener,BaseView {
        void showConfirmView();

        void showLogoutView();

        void onLoginSuccess();

        void onLogoutSuccess();
    }

    interface WebLoginPresenter extends Presenter<WebLoginView> {
        void onConfirm();

        void setLoginArgs(boolean login, String jid);
    }
}

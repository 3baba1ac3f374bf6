/*
 * Holds the mode and hash that setLoginArgs stores and, on onConfirm, runs either the login
 * request with that hash or the logout request with empty parameters. setLoginArgs must run before
 * onConfirm: otherwise confirmLogin keeps its default false and the logout request runs. Both
 * paths bracket the request with reset and release and send failures to dispatchEvent. destroy
 * cancels both requests.
 */
package com.bravelia.mobi.module.verification.weblogin;

import com.bravelia.mobi.api.ModeRequest;
import com.bravelia.mobi.api.ResetRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.EmptyEntity;

public class WebLoginPresenterImpl extends BasePresenter<WebLoginContract.WebLoginView> implements WebLoginContract.WebLoginPresenter {
    private ModeRequest loginModel = new ModeRequest();
    private ResetRequest logoutModel = new ResetRequest();
    private String loginHash;
    private boolean confirmLogin;

    public WebLoginPresenterImpl(WebLoginContract.WebLoginView view) {
        super(view);
    }

    /**
     * Stores the mode and hash first, then chooses the view, so a later onConfirm uses the same
     * mode the view shows.
     */
    @Override
    public void setLoginArgs(boolean logon, String jid) {
        confirmLogin = logon;
        loginHash = jid;

        if (confirmLogin) {
            getView().showConfirmView();
        } else {
            getView().showLogoutView();
        }
    }

    @Override
    public void onConfirm() {
        getView().reset();

        if (confirmLogin) {
            // The stored hash goes with MODE_TWO. A null hash is passed on unchanged.
            loginModel.execute(new ModeRequest.ModeParams(loginHash, ModeRequest.ModeParams.MODE_TWO), new UseCase.Callback < EmptyEntity > () {
                @Override
                public void onSuccess(EmptyEntity response) {
                    getView().release();
                    getView().onLoginSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    getView().release();
                    getView().dispatchEvent(code, message);
                }
            });
        } else {
            // Logout needs no hash, only empty parameters.
            logoutModel.execute(new UseCase.EmptyParams(), new UseCase.Callback < EmptyEntity > () {
                @Override
                public void onSuccess(EmptyEntity response) {
                    getView().release();
                    getView().onLogoutSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    getView().release();
                    getView().dispatchEvent(code, message);
                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        loginModel.cancel();
        logoutModel.cancel();
    }
}

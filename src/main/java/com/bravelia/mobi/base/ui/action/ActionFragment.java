/*
 * Routes the three ActionListener callbacks to the base fragment: reset shows loading, release
 * hides it, and dispatchEvent shows an error with the code and message.
 */
package com.bravelia.mobi.base.ui.action;

import com.bravelia.mobi.base.ui.BaseFragment;

public abstract class ActionFragment extends BaseFragment implements ActionListener {

    @Override
    public void reset() {
        super.showLoading();
    }

    @Override
    public void release() {
        super.hideLoading();
    }

    @Override
    public void dispatchEvent(int event, String msg) {
        super.showError(event, msg);
    }

}

/*
 * Pairs a view that is told when the upload succeeds with a presenter that uploads one identity
 * image file and one proof image file.
 */
package com.bravelia.mobi.module.debitcard.kyc.submit;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

import java.io.File;

public interface KycSubmitContract {
    interface SubmitView extends ActionListener, BaseView {

        void onSubmitSuccess();
    }

    interface SubmitPresenter extends Presenter<SubmitView> {
        void submit(File identityFile, File proofFile);
    }
}

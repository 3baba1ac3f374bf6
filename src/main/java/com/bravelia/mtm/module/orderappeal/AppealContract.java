/*
 * Pairs the appeal view with its presenter. The fragment implements View2 and forwards user input
 * to Presenter, which runs the requests and calls back through View2 to update the reason text,
 * photo strip, submit button and confirmation dialog.
 */
package com.bravelia.mtm.module.orderappeal;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.data.model.Document;

import java.io.File;
import java.util.List;

/**
 * @desc 申述View与Presenter接口
 */
public class AppealContract {
   interface View2 extends ActionListener, BaseView{

        void navigateToOrders(List<CurrencyAmount> data, int index);

        void showAppealReason(String reason);

        void displayPhoto(File path);

        void showPhotos(List<String> path);

        void setSubmitEnabled(boolean enabled);

        void showPhotoArea();

        void onSubmitSuccess(Document data);

        void hideAppealLayout();

        void showSubmitDialog();

        void dismissSubmitDialog();
    }

   interface  Presenter extends com.bravelia.mobi.base.ui.Presenter<View2>{

        void loadOrder(Document order);

        void openOrderList();

        void selectOrder(int index);

        void onPhotoPicked(File path);

        /**
         * Called back from the view after displayPhoto, when the first decode of a picked file
         * failed, to try that file once more.
         */
        void onPhotoFileReady(File path);

        void removePhoto(int index);

        void submitAppeal();

        void setDescribe(String str);


        void setEmail(String str);

        void confirmSubmit();
    }
}

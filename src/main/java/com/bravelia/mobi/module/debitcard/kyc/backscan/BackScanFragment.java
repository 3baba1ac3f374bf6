/*
 * Shows the back-side capture screen for the identity document chosen earlier, with a title that
 * includes the document's localized name, and opens a photo picker when the take button is tapped.
 * When the picker returns a non-null image, it posts a KycFormData event holding the document
 * type, page index DOC_TYPE_PROOF_TYPE and the file path, then switches the navigator to page 0.
 * onActivityResult forwards results to the picker, which is what triggers the listener set in
 * initViews. That listener uses the picker created in onViewInit, so onViewInit must run first.
 */
package com.bravelia.mobi.module.debitcard.kyc.backscan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.debitcard.kyc.KycActivity;
import com.bravelia.mobi.module.debitcard.kyc.KycFormData;
import com.bravelia.mobi.module.debitcard.kyc.KycNavigator;
import com.bravelia.mobi.module.debitcard.kyc.choosedoc.ChooseDocFragment;
import com.bravelia.mobi.module.debitcard.kyc.submit.SubmitFragment;
import com.bravelia.mobi.widget.PhotoSelectDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class BackScanFragment extends BaseFragment {

    private KycNavigator kycNavigator;
    private PhotoSelectDialog photoPicker;
    private TextView takeButton, titleView;
    private int docType;
    private String docLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.scan_back_fragment;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        // The host activity must be a KycActivity; it is kept only as a KycNavigator for switching
        // pages.
        kycNavigator =  (KycActivity) activity;
        takeButton = (TextView) findView(R.id.take_button);
        titleView = (TextView) findView(R.id.back_title);
        photoPicker = new PhotoSelectDialog(this);
        // With cropping off, the photo is used as taken.
        photoPicker.setCropEnabled(false);
        takeButton.setOnClickListener(this);
        // Without arguments, docType stays 0 and the title keeps its layout text.
        if(arguments != null)  {
            // This is the type picked on the choose-document screen; it reads as 0 if the key is
            // missing.
            docType = arguments.getInt(ChooseDocFragment.typeExtra);
            // document types: 0 national ID, 1 military ID, 2 passport, 3 driver license
            switch (docType) {
                case 0:
                    docLabel = LocalizationManager.getInstance().getText(R.string.card_verify_button_identity_notice_docs_nationalID).toString();
                break;
                case 1:
                    docLabel = LocalizationManager.getInstance().getText(R.string.card_verify_button_identity_notice_docs_militaryID).toString();
                break;
                case 2:
                    docLabel = LocalizationManager.getInstance().getText(R.string.card_verify_button_identity_notice_docs_passport).toString();
                break;
                case 3:
                    docLabel = LocalizationManager.getInstance().getText(R.string.card_verify_button_identity_notice_docs_driverLicense).toString();
                break;
            }
            // Two spaces separate the localized prefix from the document label.
            titleView.setText(LocalizationManager.getInstance().getText(R.string.card_verify_view_back_text).toString() + "  " + docLabel);
        }
    }

    @Override
    protected void initViews() {
        photoPicker.setListener(new PhotoSelectDialog.ImageSelectListener() {
            @Override
            public void onImageSelected(File file) {
                // A null file leaves the screen unchanged and posts nothing.
                if (file != null) {
                    KycFormData kycFormBaseData = new KycFormData();
                    kycFormBaseData.setDocType(docType);
                    // DOC_TYPE_PROOF_TYPE makes SubmitFragment's subscriber store this path as
                    // backPath and draw both identity thumbnails.
                    kycFormBaseData.setPageIndex(SubmitFragment.DOC_TYPE_PROOF_TYPE);
                    kycFormBaseData.setMessage(file.getAbsolutePath());
                    // This is a plain post, not a sticky one, so only subscribers registered at
                    // this moment, such as a SubmitFragment still alive in the activity, receive
                    // it.
                    EventBus.getDefault().post(kycFormBaseData);
                    kycNavigator.goToPage(0, null);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the picker never gets the camera or gallery result and
        // onImageSelected is never called.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_button:
                // The isShowing check stops repeated taps from opening the dialog twice.
                if (photoPicker != null && !photoPicker.isShowing()) {
                    photoPicker.show();
                }
                break;
        }
    }
}

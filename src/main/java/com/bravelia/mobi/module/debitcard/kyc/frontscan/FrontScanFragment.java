/*
 * Shows the front-side capture screen for the chosen identity document, or the photo page for a
 * passport, and opens a photo picker from the take button. The content and title texts are picked
 * by document type: 0, 1 and 3 use the "front" strings and 2 uses the "photo" strings. When an
 * image arrives, a KycFormData event with the file path is posted. A passport then returns
 * straight to page 0. Any other type is tagged DOC_TYPE_ID_BACK_TYPE and moves to page 3 with the
 * same arguments, so the back screen reads the same type. onActivityResult forwards results to the
 * picker so its listener fires.
 */
package com.bravelia.mobi.module.debitcard.kyc.frontscan;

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

public class FrontScanFragment extends BaseFragment {

    private KycNavigator kycNavigator;
    private PhotoSelectDialog photoPicker;
    private TextView takeButton, contentView, titleView;
    private int docType;

    @Override
    protected int getLayoutId() {
        return R.layout.scan_front_fragment;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        // The host must be a KycActivity, which is used here only as a KycNavigator.
        kycNavigator =  (KycActivity) activity;
        contentView = (TextView) findView(R.id.front_content);
        titleView = (TextView) findView(R.id.front_title);
        takeButton = (TextView) findView(R.id.take_button);
        photoPicker = new PhotoSelectDialog(this);
        photoPicker.setCropEnabled(false);
        takeButton.setOnClickListener(this);
        // Without arguments, docType stays 0 and both texts keep their layout defaults.
        if(arguments != null)  {
            // The key is shared with ChooseDocFragment; a missing key gives 0.
            docType = arguments.getInt(ChooseDocFragment.typeExtra);
            // document types: 0 national ID, 1 military ID, 2 passport, 3 driver license
            switch (docType) {
                case 0:
                    contentView.setText(LocalizationManager.getInstance().getText(R.string.card_verify_view_front_text).toString() + "  " + LocalizationManager.getInstance().getText(R.string.card_verify_button_identity_notice_docs_nationalID).toString());
                    titleView.setText(LocalizationManager.getInstance().getText(R.string.card_verify_view_front));
                    break;
                case 1:
                    contentView.setText(LocalizationManager.getInstance().getText(R.string.card_verify_view_front_text).toString() + "  " + LocalizationManager.getInstance().getText(R.string.card_verify_button_identity_notice_docs_militaryID).toString());
                    titleView.setText(LocalizationManager.getInstance().getText(R.string.card_verify_view_front));
                    break;
                case 2:
                    // A passport has one side to capture, so it uses the "photo" title and text
                    // instead of "front".
                    contentView.setText(LocalizationManager.getInstance().getText(R.string.card_verify_view_photo_text).toString() + "  " + LocalizationManager.getInstance().getText(R.string.card_verify_button_identity_notice_docs_passport).toString());
                    titleView.setText(LocalizationManager.getInstance().getText(R.string.card_verify_view_photo));
                    break;
                case 3:
                    contentView.setText(LocalizationManager.getInstance().getText(R.string.card_verify_view_front_text).toString() + "  " + LocalizationManager.getInstance().getText(R.string.card_verify_button_identity_notice_docs_driverLicense).toString());
                    titleView.setText(LocalizationManager.getInstance().getText(R.string.card_verify_view_front));
                    break;
                }
        }
    }

    @Override
    protected void initViews() {
        photoPicker.setListener(new PhotoSelectDialog.ImageSelectListener() {
            @Override
            public void onImageSelected(File file) {
                // A null file leaves the screen unchanged.
                if (file != null) {
                    KycFormData formData = new KycFormData();
                    // No page index is set for a passport because SubmitFragment checks docType 2
                    // before the page index and stores this path as backPath.
                    if(docType == 2) {
                        formData.setDocType(docType);
                        formData.setMessage(file.getAbsolutePath());
                        EventBus.getDefault().post(formData);
                        // skip back page scan
                        kycNavigator.goToPage(0, null);
                    } else {
                        // DOC_TYPE_ID_BACK_TYPE makes SubmitFragment store this path as frontPath
                        // without drawing it; both thumbnails are drawn once the back-side event
                        // arrives.
                        formData.setPageIndex(SubmitFragment.DOC_TYPE_ID_BACK_TYPE);
                        formData.setDocType(docType);
                        formData.setMessage(file.getAbsolutePath());
                        // The event is posted before navigating, and the next call passes the same
                        // arguments on, so the back screen gets the same document type.
                        EventBus.getDefault().post(formData);
                        // non-passport documents also need the back side
                        kycNavigator.goToPage(3, arguments);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result is what lets the picker deliver the captured file to the listener
        // above.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_button:
                // The isShowing check keeps repeated taps from opening the dialog twice.
                if (photoPicker != null && !photoPicker.isShowing()) {
                    photoPicker.show();
                }
                break;
        }
    }
}

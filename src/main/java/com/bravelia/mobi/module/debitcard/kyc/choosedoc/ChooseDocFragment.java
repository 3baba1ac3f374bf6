/*
 * Four buttons map to the document type codes documented on typeExtra. A tap puts the code in a
 * fresh Bundle and asks the host, cast to KycNavigator at view setup, to show page 2 with it.
 * onViewInit must run before any click, since it sets the navigator.
 */
package com.bravelia.mobi.module.debitcard.kyc.choosedoc;

import android.os.Bundle;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.module.debitcard.kyc.KycActivity;
import com.bravelia.mobi.module.debitcard.kyc.KycNavigator;

/**
 * Lets the user pick the identity document to photograph, then opens the front scan for it.
 */
public class ChooseDocFragment extends BaseFragment {
    /**
     * Argument key of the document type: 0 national ID, 1 military ID, 2 passport, 3 driver
     * license.
     */
    public static final String typeExtra = "extra_key_doc_type";

    private KycNavigator kycNavigator;

    @Override
    protected int getLayoutId() {
        return R.layout.choose_doc_fragment;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        // The cast requires KycActivity as the host; under any other activity it throws
        // ClassCastException.
        kycNavigator = (KycActivity) activity;
        findView(R.id.doc_national_id).setOnClickListener(this);
        findView(R.id.doc_military_id).setOnClickListener(this);
        findView(R.id.doc_passport).setOnClickListener(this);
        findView(R.id.doc_driver_license).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the four registered ids reach here; any other id does nothing.
        switch (v.getId()) {
            case R.id.doc_national_id:
                openFrontScan(0);
                break;
            case R.id.doc_military_id:
                openFrontScan(1);
                break;
            case R.id.doc_passport:
                openFrontScan(2);
                break;
            case R.id.doc_driver_license:
                openFrontScan(3);
                break;
            default:
                break;
        }
    }

    private void openFrontScan(int docType) {
        Bundle args = new Bundle();
        args.putInt(typeExtra, docType);
        // Index 2 is the front scan; tapping the passport row, for example, sends typeExtra = 2.
        kycNavigator.goToPage(2, args);
    }
}

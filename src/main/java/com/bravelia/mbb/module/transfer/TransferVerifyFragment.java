/*
 * Puts the shared verify-switch screen to transfer use. After the base view setup it sets fragment
 * index 30, the same value TransferVerifyPresenter filters request codes on, and it shows its
 * content at once without loading anything first.
 */
package com.bravelia.mbb.module.transfer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.module.core.verify.host.VerifySwitchFragment;

public class TransferVerifyFragment extends VerifySwitchFragment {


    public static Fragment newInstance2() {
        return new TransferVerifyFragment();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setFragmentIndex(30);
    }

    @Override
    protected void initContent(@Nullable Bundle savedInstanceState) {
        showContent();
    }

}

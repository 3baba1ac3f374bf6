/*
 * Hosts the PIN-creation screen. createContentFragment builds CreatePinFragment and passes it the
 * activity's savedState bundle as its arguments, which is how a PIN from the first pass reaches
 * the confirmation pass.
 */
package com.bravelia.mobi.module.verification.pin.createpin;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.base.ui.BaseFragment;

public class CreatePinActivity extends BaseActivity {
    public BaseFragment fragment;

    public CreatePinActivity() {

    }

    @Override
    protected Fragment createContentFragment() {
        fragment = (BaseFragment) Fragment.instantiate(this, CreatePinFragment.class.getName(), null);
        fragment.setArguments(savedState);
        return fragment;
    }


}

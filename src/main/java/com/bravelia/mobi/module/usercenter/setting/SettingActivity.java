/*
 * Hosts the settings screen, with a SettingFragment as its content. As the SettingHost, its
 * showTransferFragment adds a VerifyPinSettingFragment into the same content container.
 */
package com.bravelia.mobi.module.usercenter.setting;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.usercenter.setting.fingerprint.VerifyPinSettingFragment;

public class SettingActivity extends BaseActivity implements SettingHost {

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, SettingFragment.class.getName(), null);
    }

    @Override
    public void showTransferFragment() {
        // add, rather than replace, keeps SettingFragment in the container underneath.
        // commitAllowingStateLoss lets the commit run even after state has been saved.
        fragmentManager.beginTransaction()
                .add(getContentLayout().getId(), VerifyPinSettingFragment.newInstance(), VerifyPinSettingFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

}

/*
 * Callback the PIN lock screen calls on its host activity when forgot passcode is tapped.
 */
package com.bravelia.mobi.module.usercenter.setting.lock;

public interface OnForgotPasscodeListener {
    void showTransferFragment();
}

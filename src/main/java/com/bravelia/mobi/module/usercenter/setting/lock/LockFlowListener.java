/*
 * Callbacks from the child lock screens to their parent fragment.
 */
package com.bravelia.mobi.module.usercenter.setting.lock;

public interface LockFlowListener {
    void onUsePin();
    void onShowFingerprint();
    void onUnlocked();
}

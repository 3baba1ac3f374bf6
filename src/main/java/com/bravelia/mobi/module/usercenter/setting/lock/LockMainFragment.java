/*
 * Parent container of the lock screens. It always adds the PIN LockScreenFragment into
 * fl_content_layout. When fingerprint is ready and enabled for login, it also adds a
 * FingerprintFragment above it in the same container. Children report back through
 * LockFlowListener: use-PIN removes the fingerprint fragment, back adds a new one, and unlocked
 * tells LockManager and closes the activity with a fade. Back presses are consumed.
 */
package com.bravelia.mobi.module.usercenter.setting.lock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.fingerprint.FingerprintManager;
import com.bravelia.mobi.module.core.manager.LockManager;
import com.bravelia.mobi.module.usercenter.setting.lock.screen.FingerprintFragment;
import com.bravelia.mobi.module.usercenter.setting.lock.screen.LockScreenFragment;

public class LockMainFragment extends BasePresenterFragment implements LockFlowListener {
    private static final String lockScreenTag = LockScreenFragment.class.getSimpleName();
    private static final String fingerprintTag = FingerprintFragment.class.getSimpleName();

    public static Fragment newInstance() {
        return new LockMainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lock_main_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Fingerprint is offered only when the manager is both ready and enabled for login.
        // Example: ready but not enabled gives false, so only the PIN screen is added.
        boolean hasFingerPrint = false;
        FingerprintManager manager = FingerprintManager.getInstance();
        if (manager.isReady() && manager.isLoginEnabled()) {
            hasFingerPrint = true;
        }

        // After a restore the child manager has already brought back the children, so adding them
        // again would duplicate them. Only the lock screen tag is checked, because the fingerprint
        // fragment is never added without it.
        if (getChildFragmentManager().findFragmentByTag(lockScreenTag) != null) {
            return;
        }
        // commitNow adds the PIN screen at once and before the fingerprint fragment, so the
        // fingerprint fragment sits on top. The allowing-state-loss variant does not throw if
        // state was already saved, but the change may then be lost on restore.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_content_layout, LockScreenFragment.newInstance(hasFingerPrint), lockScreenTag)
                .commitNowAllowingStateLoss();
        // The same flag is passed to the PIN screen above, where it decides whether that screen's
        // tool bar is visible.
        if (hasFingerPrint) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_content_layout, FingerprintFragment.newInstance(), fingerprintTag)
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUsePin() {
        // Removing the fingerprint fragment uncovers the PIN screen underneath; if none is
        // present, nothing happens.
        Fragment fingerFragment = getChildFragmentManager().findFragmentByTag(fingerprintTag);
        if (fingerFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(fingerFragment)
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onShowFingerprint() {
        // A new FingerprintFragment is added above the PIN screen; no check is made for an
        // existing one.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_content_layout, FingerprintFragment.newInstance(), fingerprintTag)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onUnlocked() {
        // The lock state is cleared before the activity finishes.
        LockManager.getInstance().unlock();
        ActivityNavigator.finishWithFade(getActivity());
    }

    @Override
    public boolean handleBackPress() {
        // Returning true marks the back press as handled, so back does not leave the lock screen.
        return true;
    }
}

package com.bravelia.mobi.module.usercenter.setting;

/**
 * An interface for communication between activity and fragment
 */
public interface SettingHost {
    /**
     * Implemented by the activity hosting the settings fragment, which adds the PIN verification
     * fragment to its content layout.
     */
    void showTransferFragment();
}

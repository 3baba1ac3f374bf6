/*
 * Marks parents that the FingerprintSettingFragment back button finishes through onFinish.
 */
package com.bravelia.mobi.module.usercenter.setting.fingerprint;

import com.bravelia.mobi.module.core.verify.callback.FinishCallback;

public interface FingerprintView extends FinishCallback {
}

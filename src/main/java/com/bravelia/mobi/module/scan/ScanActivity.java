/*
 * Hosts one scan fragment chosen by the ScanType and currency code stored in its launch intent.
 * The factory methods write both extras, and createContentFragment reads them back from savedState
 * to build the global scanner, the result-only scanner, or a QrScanFragment in one of two send
 * modes.
 */
package com.bravelia.mobi.module.scan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class ScanActivity extends BaseActivity {

    public static Intent newGlobalIntent(Context context) {
        return createIntent(context, ScanType.GLOBAL, "");
    }

    public static Intent newResultIntent(Context context) {
        return createIntent(context, ScanType.ONLY_FOR_RESULT, "");
    }

    /**
     * The reference is stored as the currency code; both fixed factories pass an empty string,
     * because only the two send modes read it.
     */
    public static Intent createIntent(Context context, ScanType type, String reference) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("extra_key_ui_type", type);
        intent.putExtra("extra_key_currency_code", reference);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        Fragment fragment = null;
        // With no saved state, a missing type or an unlisted type, no case matches and null is
        // returned.
        if (savedState != null) {
            ScanType type = (ScanType) savedState.getSerializable("extra_key_ui_type");
            if (type != null) {
                switch (type) {
                    case GLOBAL:
                        fragment = GlobalScanFragment.newInstance();
                        break;
                    case ONLY_FOR_RESULT:
                        fragment = ResultScanFragment.newInstance();
                        break;
                    case TO_SEND_DIRECT_MOBI_AND_CURRENCY:
                        // The direct-send mode passes true for both flags to QrScanFragment and
                        // the non-direct mode passes false for both, each with the stored currency
                        // code defaulting to empty.
                        String code1 = savedState.getString("extra_key_currency_code", "");
                        fragment = QrScanFragment.newInstance(code1, true, true);
                        break;
                    case TO_SEND_NON_DIRECT_ADDRESS_CURRENCY:
                        String code2 = savedState.getString("extra_key_currency_code", "");
                        fragment = QrScanFragment.newInstance(code2, false, false);
                        break;
                    default:
                        break;
                }
            }
        }
        return fragment;
    }
}

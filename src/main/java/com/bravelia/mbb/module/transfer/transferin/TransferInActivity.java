/*
 * Hosts the transfer-in screen. newIntent stores the coin code under extra_key_data, and
 * createContentFragment hands it to TransferInFragment. When that fragment asks,
 * showTransferFragment lays the transfer verification fragment over the same content container.
 */
package com.bravelia.mbb.module.transfer.transferin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mbb.module.transfer.TransferHost;
import com.bravelia.mbb.module.transfer.TransferVerifyFragment;
import com.bravelia.mobi.base.ui.BaseActivity;

public class TransferInActivity extends BaseActivity implements TransferHost {

    public static Intent newIntent(Context context, String coinCode) {
        Intent intent = new Intent(context, TransferInActivity.class);
        intent.putExtra("extra_key_data", coinCode);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // Without savedState no coin code can be read, so no content fragment is returned.
        if (savedState == null) {
            return null;
        }

        String coinCode = savedState.getString("extra_key_data");
        return TransferInFragment.newInstance(coinCode);
    }

    @Override
    public void showTransferFragment() {
        // The fragment is added, not replaced, so the transfer form stays underneath it.
        // Committing with state loss lets this run even after the activity state has been saved.
        fragmentManager.beginTransaction()
                .add(
                        getContentLayout().getId(),
                        TransferVerifyFragment.newInstance2(),
                        TransferVerifyFragment.class.getSimpleName()
                )
                .commitAllowingStateLoss();
    }
}

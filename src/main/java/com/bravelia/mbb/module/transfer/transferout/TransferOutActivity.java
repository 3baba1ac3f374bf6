/*
 * Hosts the transfer-out form. newIntent packs two strings as extras, and createContentFragment
 * reads them back from savedState to build TransferOutFragment. showTransferFragment stacks
 * TransferVerifyFragment over that content when the form asks its TransferHost. When savedState is
 * null, no content fragment is created.
 */
package com.bravelia.mbb.module.transfer.transferout;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mbb.module.transfer.TransferHost;
import com.bravelia.mbb.module.transfer.TransferVerifyFragment;
import com.bravelia.mobi.base.ui.BaseActivity;

public class TransferOutActivity extends BaseActivity implements TransferHost {

    /**
     * Both extras are read back in createContentFragment by the same keys, so renaming a key here must be
     * matched there.
     */
    public static Intent newIntent(Context context, String walletAddress, String walletCurrencyCode) {
        Intent intent = new Intent(context, TransferOutActivity.class);
        intent.putExtra("extra_key_data", walletAddress);
        intent.putExtra("extra_key_data_two", walletCurrencyCode);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // The extra under extra_key_data becomes the fragment's first argument and
        // extra_key_data_two its second, matched by position.
        return savedState == null ? null : TransferOutFragment.newInstance(
                savedState.getString("extra_key_data"),
                savedState.getString("extra_key_data_two"));
    }

    @Override
    public void showTransferFragment() {
        // add is used rather than replace, so the form stays underneath the verify fragment.
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // though the change can then be lost on restore.
        fragmentManager.beginTransaction().add(
                getContentLayout().getId(),
                TransferVerifyFragment.newInstance2(), TransferVerifyFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

}

/*
 * Hosts the receive page. newIntent stores a currency code and a ReceiveUiType, and
 * createContentFragment rebuilds ReceiveFragment from them through savedState. When the fragment
 * reports the codes behind the more entry, the activity stacks a HideWalletFragment over the
 * content area.
 */
package com.bravelia.mobi.module.transaction.receive;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.transaction.receive.hidewallet.HideWalletFragment;

import java.util.List;

public class ReceiveActivity extends BaseActivity implements ReceiveAddressesListener{

    public static Intent newIntent(Context context, ReceiveUiType uiType, String currency) {
        Intent intent = new Intent(context, ReceiveActivity.class);
        intent.putExtra(ReceiveFragment.EXTRA_KEY_CURRENCY_CODE, currency);
        // The enum is stored as a Serializable and cast back in createContentFragment.
        intent.putExtra(ReceiveFragment.EXTRA_KEY_UI_TYPE, uiType);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected Fragment createContentFragment() {
        return savedState == null ? null :
                ReceiveFragment.newInstance(
                        savedState.getString(ReceiveFragment.EXTRA_KEY_CURRENCY_CODE),
                        (ReceiveUiType) savedState.getSerializable(ReceiveFragment.EXTRA_KEY_UI_TYPE));
    }

    @Override
    public void onAddressesReady(List<String> addressList) {
        // add rather than replace keeps ReceiveFragment underneath. Each call adds another
        // instance, tagged with the class's simple name.
        fragmentManager.beginTransaction()
                .add(getContentLayout().getId(),
                        HideWalletFragment.newInstance(addressList),
                        HideWalletFragment.class.getSimpleName()).commit();
    }
}

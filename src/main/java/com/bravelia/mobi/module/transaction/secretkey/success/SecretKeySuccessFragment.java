/*
 * Reads the wallet items from its arguments under EXTRA_KEY_ITEMS, hands them to
 * WalletItemAdapter.show and wires the done button. On done it closes its host, then posts a
 * sticky Cursor2 event.
 */
package com.bravelia.mobi.module.transaction.secretkey.success;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.module.core.model.Cursor2;
import com.bravelia.mobi.module.transaction.secretkey.WalletItem;
import com.bravelia.mobi.module.transaction.secretkey.WalletItemAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Lists the swept addresses; done closes the screen and tells the wallet screens to reload, as the
 * convert result does.
 */
public class SecretKeySuccessFragment extends BaseFragment {

    /**
     * Package-private so that SecretKeySuccessActivity writes the items under the same key this
     * fragment reads.
     */
    static final String EXTRA_KEY_ITEMS = "extra_key_items";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_secret_key_success_layout;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onViewInit(Bundle savedInstanceState) {
        // A missing extra yields null, which show accepts and renders as an empty list.
        WalletItemAdapter.show((RecyclerView) findView(R.id.rv_wallet_list),
                (List<WalletItem>) arguments.getSerializable(EXTRA_KEY_ITEMS));
        findView(R.id.bt_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.bt_done) {
            finishHost();
            // Posted sticky, so a subscriber that registers after this screen has closed still
            // receives the event.
            EventBus.getDefault().postSticky(new Cursor2());
        }
    }
}

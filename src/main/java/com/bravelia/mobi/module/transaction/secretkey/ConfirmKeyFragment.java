/*
 * Confirmation page added over the key screen. newInstance packs the WalletItem list into the
 * arguments, onViewInit shows it through WalletItemAdapter, and the confirm button calls
 * confirmImport on the target fragment. SecretKeyFragment.showConfirmPage sets itself as that
 * target, which is how the tap reaches it.
 */
package com.bravelia.mobi.module.transaction.secretkey;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists what the import will sweep, with each fee, over the key screen; confirm hands the go-ahead
 * back to the key screen that opened it, back just closes this page.
 */
public class ConfirmKeyFragment extends BaseFragment {

    private static final String EXTRA_KEY_ITEMS = "extra_key_items";

    public static Fragment newInstance(ArrayList<WalletItem> items) {
        Fragment fragment = new ConfirmKeyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_KEY_ITEMS, items);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirm_key_layout;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onViewInit(Bundle savedInstanceState) {
        WalletItemAdapter.show((RecyclerView) findView(R.id.rv_wallet_list),
                (List<WalletItem>) arguments.getSerializable(EXTRA_KEY_ITEMS));
        findView(R.id.bt_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // If the target is missing or of another type, the tap does nothing; either way this page
        // stays open.
        if (view.getId() == R.id.bt_confirm && getTargetFragment() instanceof SecretKeyFragment) {
            ((SecretKeyFragment) getTargetFragment()).confirmImport();
        }
    }

    @Override
    public boolean handleBackPress() {
        // Removing only this fragment keeps the key screen beneath it open.
        // commitAllowingStateLoss lets the removal go through even after the state was saved.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // True tells the host the back press was consumed, so it does not close the activity as
        // well.
        return true;
    }
}

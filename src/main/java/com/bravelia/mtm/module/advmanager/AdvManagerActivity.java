/*
 * Hosts the ad manager screen. It builds launch intents that carry the starting AdvTab and
 * supplies an AdvManagerFragment as its content. It also acts as the AdvManagerNavigator that
 * child fragments call to open an order detail or to swap in a ChooseAdvFragment page.
 */
package com.bravelia.mtm.module.advmanager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.core.chooseadv.ChooseAdvFragment;
import com.bravelia.mtm.module.core.types.MtmEntry;

public class AdvManagerActivity extends BaseActivity implements AdvManagerNavigator {

    public static Intent createIntent(Context context) {
        // The one-argument overload opens the TRANSACTION_IN tab.
        return createIntent(context, AdvTab.TRANSACTION_IN);
    }

    public static Intent createIntent(Context context, AdvTab tab) {
        Intent intent = new Intent(context, AdvManagerActivity.class);
        intent.putExtra("extra_key_data", tab);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // Starts at TRANSACTION_IN and reads the tab only when savedState is non-null. A null
        // stored value still reaches AdvTab.indexOf, which maps it to index 0.
        AdvTab tab = AdvTab.TRANSACTION_IN;
        if (savedState != null)
            tab = (AdvTab) savedState.getSerializable("extra_key_data");

        return AdvManagerFragment.newInstance(tab);
    }

    @Override
    public void openAdvDetail(Document adv) {
        MtmNavigator.openOrderDetail(this, adv);
    }

    @Override
    public void openPage(String country, String fiatCurrency, String cryptoCurrency) {
        // Replaces the whole content container, so the tabs are swapped out. addToBackStack lets
        // Back return to them. commitAllowingStateLoss commits even after state was saved, but the
        // change is then not kept in that saved state.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        ft.replace(
                getContentLayout().getId(),
                ChooseAdvFragment.newInstance(country, fiatCurrency, cryptoCurrency, MtmEntry.MTM_ADV_MANAGER)
        );
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }
}

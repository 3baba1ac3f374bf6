/*
 * Hosts the withdrawal form and, as its WithdrawNavigator, layers the confirmation pager over it
 * on request. newIntent stores a currency code and an amount under WithdrawFragment's argument
 * keys, and createContentFragment reads them back from savedState.
 */
package com.bravelia.candy.module.withdraw;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.candy.module.withdraw.flow.WithdrawInfo;
import com.bravelia.candy.module.withdraw.flow.WithdrawPagerFragment;
import com.bravelia.mobi.base.ui.BaseActivity;

public class CandyWithdrawActivity extends BaseActivity implements WithdrawNavigator {
    public static Intent newIntent(Context context, String data, String dataTwo) {
        Intent intent = new Intent(context, CandyWithdrawActivity.class);
        intent.putExtra(WithdrawFragment.DATA_KEY_CURRENCY_CODE, data);
        intent.putExtra(WithdrawFragment.DATA_KEY_AMOUNT, dataTwo);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // Unlike the success activity, no empty-string defaults are used here, so an absent key
        // reaches WithdrawFragment as null.
        if (savedState == null) return null;
        return WithdrawFragment.newInstance(savedState.getString(WithdrawFragment.DATA_KEY_CURRENCY_CODE),
                savedState.getString(WithdrawFragment.DATA_KEY_AMOUNT));

    }

    @Override
    public void showConfirmPage(WithdrawInfo info) {
        // add rather than replace keeps the form fragment underneath, and the pager is tagged with
        // its simple class name.
        fragmentManager.beginTransaction()
                .add(getContentLayout().getId(), WithdrawPagerFragment.newInstance(info), WithdrawPagerFragment.class.getSimpleName())
                .commit();

    }

}

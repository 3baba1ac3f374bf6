/*
 * Hosts the appeal screen. newIntent packs the order into the intent, and createContentFragment
 * passes a copy of the saved-state bundle to AppealFragment as its arguments. navigateToOrders is
 * reached from that fragment through AppealNavigator and stacks the reason list on top of it.
 */
package com.bravelia.mtm.module.orderappeal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.util.BundleUtils;
import com.bravelia.mtm.module.orderappeal.reason.AppealReasonFragment;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

/**
 * @desc 申述Activity
 */
public class AppealActivity extends BaseActivity implements AppealNavigator{

    public static Intent newIntent(Context context, Document order) {
        Intent i = new Intent(context, AppealActivity.class);
        // AppealFragment reads the order back under this same key, so the two strings must stay
        // equal.
        i.putExtra("extra_key_data", order);
        return i;
    }

    @Override
    protected Fragment createContentFragment() {
        Bundle bundle = BundleUtils.copyBundle(savedState);
        return Fragment.instantiate(this, AppealFragment.class.getName(), bundle);
    }

    @Override
    protected void setupStatusBar(ImmersionBar mImmersionBar) {
        super.setupStatusBar(mImmersionBar);
        mImmersionBar.keyboardEnable(true);
    }

    @Override
    public void navigateToOrders(List<CurrencyAmount> orders, int index) {
        // Uses add rather than replace, so the appeal form stays underneath with its input while
        // the reason list is shown.
        fragmentManager.beginTransaction()
                .add(getContentLayout().getId(), AppealReasonFragment.newInstance(orders, index), AppealReasonFragment.class.getSimpleName())
                .commit();
    }
}

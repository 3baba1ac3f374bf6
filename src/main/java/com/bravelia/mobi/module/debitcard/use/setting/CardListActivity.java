/*
 * Builds the Intent that carries the card list and hosts CardListFragment, which gets a copy of
 * savedState as its arguments.
 */
package com.bravelia.mobi.module.debitcard.use.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.util.BundleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's cards; choosing one opens its settings.
 */
public class CardListActivity extends BaseActivity {

    public static Intent newIntent(Context context, List<OrderDetail> cards) {
        Intent intent = new Intent(context, CardListActivity.class);
        // Copying into an ArrayList makes the extra Serializable whatever List the caller passed,
        // and later changes to the caller's list do not reach it.
        intent.putExtra(CardListFragment.EXTRA_CARDS, new ArrayList<>(cards));
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, CardListFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }
}

/*
 * Implements OrderNavigator with a PageHost whose class list follows the navigator's page numbers,
 * and keeps the CardOrderData that the pages share. Page 0 becomes the activity's content
 * fragment; later moves go through PageHost transactions.
 */
package com.bravelia.mobi.module.debitcard.createcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.debitcard.common.PageHost;
import com.bravelia.mobi.module.debitcard.createcard.confirm.ConfirmCardFragment;
import com.bravelia.mobi.module.debitcard.createcard.country.CountryListFragment;
import com.bravelia.mobi.module.debitcard.createcard.finish.FinishFragment;
import com.bravelia.mobi.module.debitcard.createcard.guide.GuideFragment;
import com.bravelia.mobi.module.debitcard.createcard.presenter.CreateFragment;
import com.bravelia.mobi.util.BundleUtils;

/**
 * Hosts the card order flow: guide, country list, order form, confirm and finish pages.
 */
public class CreateCradOrderActivity extends BaseActivity implements OrderNavigator {
    /**
     * CountryListFragment appears twice, at 1 and 5, so each index gets its own instance and
     * history slot.
     */
    private final PageHost pageHost = new PageHost(this, GuideFragment.class, CountryListFragment.class,
            CreateFragment.class, ConfirmCardFragment.class, FinishFragment.class, CountryListFragment.class);
    private CardOrderData orderData = new CardOrderData();

    @Override
    protected Fragment createContentFragment() {
        // Page 0's arguments are made by BundleUtils.copyBundle from savedState.
        return pageHost.createFirstPage(BundleUtils.copyBundle(savedState));
    }

    @Override
    public void showPage(int index, Bundle args) {
        pageHost.showPage(index, args);
    }

    @Override
    public void goBack() {
        // Going back from the first page finishes the activity instead.
        if (!pageHost.goBack()) {
            finishActivity();
        }
    }

    @Override
    public CardOrderData getOrderData() {
        return orderData;
    }

    @Override
    public void setOrderData(CardOrderData orderData) {
        // Replaces the shared holder; pages that call getOrderData afterwards see the new one.
        this.orderData = orderData;
    }
}

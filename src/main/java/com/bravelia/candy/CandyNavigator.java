/*
 * Opens the candy screens from a given activity. Each method builds the target screen's intent
 * through that screen's own factory and passes it to ActivityNavigator.startActivity. The animated
 * variants then override the pending transition, and the web page case goes through a different
 * navigator class.
 */
package com.bravelia.candy;

import android.app.Activity;

import com.bravelia.candy.module.detail.CandyCurrencyDetailActivity;
import com.bravelia.candy.module.main.CandyMainActivity;
import com.bravelia.candy.module.withdraw.CandyWithDrawSuccessActivity;
import com.bravelia.candy.module.withdraw.CandyWithdrawActivity;
import com.bravelia.mobi.ActivityNavigator;
import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.webview.LoadMode;

public class CandyNavigator {

    public static void openMainPage(Activity activity) {
        ActivityNavigator.startActivity(activity, CandyMainActivity.createIntent(activity));
    }

    /**
     * overridePendingTransition must directly follow the start call, so that the left-in/right-out
     * animations apply to this launch instead of the default one.
     */
    public static void openMainPageAnimated(Activity activity) {
        ActivityNavigator.startActivity(activity, CandyMainActivity.createIntent(activity));
        activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public static void openWithCallback(Activity activity, String title, String callbackUrl, LoadMode mode) {
        // Written out in full because the imported ActivityNavigator name already refers to the
        // other class; title, url and LoadMode pass through unchanged.
        com.bravelia.mobi.module.ActivityNavigator.openWebViewWithTitle(activity, title, callbackUrl, mode);
    }

    public static void openCurrencyDetail(Activity activity, String currencyCode) {
        ActivityNavigator.startActivity(activity, CandyCurrencyDetailActivity.newIntent(activity, currencyCode));
    }

    public static void openWithdraw(Activity activity, String currencyUnit, String balance) {
        ActivityNavigator.startActivity(activity, CandyWithdrawActivity.newIntent(activity, currencyUnit, balance));
    }

    public static void openCurrencyDetailAnimated(Activity activity, String currencyCode) {
        ActivityNavigator.startActivity(activity, CandyCurrencyDetailActivity.newIntent(activity, currencyCode));
        activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Takes balance before currencyUnit, the reverse of openWithdraw, and passes them to the
     * intent factory in that order.
     */
    public static void openWithdrawSuccess(Activity activity, String balance, String currencyUnit) {
        ActivityNavigator.startActivity(activity, CandyWithDrawSuccessActivity.newIntent(activity, balance, currencyUnit));
    }
}

/*
 * Static entry points for moving between screens. Each open method asks the target activity's
 * factory for an Intent, passing its arguments straight through, and hands that Intent, together
 * with the calling activity, to ActivityNavigator.startActivity. closeActivity is the one method
 * that ends a screen, and it finishes the screen with a fade animation.
 */
package com.bravelia.mbb;

import android.app.Activity;

import com.bravelia.mbb.module.currency.MbbCurrencyActivity;
import com.bravelia.mbb.module.incomeinfo.IncomeInfoActivity;
import com.bravelia.mbb.module.incomeinfo.IncomeType;
import com.bravelia.mbb.module.main.MbbMainActivity;
import com.bravelia.mbb.module.transfer.transferin.TransferInActivity;
import com.bravelia.mbb.module.transfer.transferin.TransferInSuccessActivity;
import com.bravelia.mbb.module.transfer.transferout.TransferOutActivity;
import com.bravelia.mbb.module.transfer.transferout.TransferOutSuccessActivity;
import com.bravelia.mbb.module.transferdetail.TransferDetailActivity;
import com.bravelia.mobi.R;
import com.bravelia.mobi.ActivityNavigator;
import com.bravelia.mobi.data.model.content.Timestamps;
import com.bravelia.mobi.data.model.content.Profile;
import com.bravelia.mobi.module.core.webview.CommonWebViewActivity;
import com.bravelia.mobi.module.core.webview.LoadMode;

public class MbbNavigator {

    public static void openMain(Activity activity) {
        ActivityNavigator.startActivity(activity, MbbMainActivity.newIntent(activity));
    }

    public static void openCurrency(Activity activity) {
        ActivityNavigator.startActivity(activity, MbbCurrencyActivity.createIntent(activity));
    }

    /**
     * type and time go into the intent unchanged; nothing here checks them.
     */
    public static void openIncomeInfo(Activity activity, IncomeType type, String time){
        ActivityNavigator.startActivity(activity, IncomeInfoActivity.newIntent(activity, type, time));
    }

    /**
     * platform and currency are passed to the intent factory in that order, unchecked.
     */
    public static void openTransferOut(Activity activity, String platform, String currency) {
        ActivityNavigator.startActivity(activity, TransferOutActivity.newIntent(activity, platform, currency));
    }

    public static void openTransferIn(Activity activity, String currency) {
        ActivityNavigator.startActivity(activity, TransferInActivity.newIntent(activity, currency));
    }

    /**
     * A null activity makes this method do nothing rather than throw a NullPointerException.
     */
    public static void closeActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Called right after finish so that Android applies the fade-in and fade-out
            // animations to this exit instead of the default transition.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public static void openTransferOutSuccess(Activity activity, String code, String name) {
        ActivityNavigator.startActivity(activity, TransferOutSuccessActivity.newIntent(activity, code, name));
    }

    /**
     * The Timestamps object is passed to the intent factory unchanged.
     */
    public static void openTransferInSuccess(Activity activity, String platString, String currency, Timestamps timestamps) {
        ActivityNavigator.startActivity(activity, TransferInSuccessActivity.newIntent(activity, platString, currency, timestamps));
    }

    /**
     * recordId and profile both go to the detail screen's factory unchanged.
     */
    public static void openTransferDetail(Activity activity, String recordId, Profile profile) {
        ActivityNavigator.startActivity(activity, TransferDetailActivity.newIntent(activity, recordId, profile));
    }

    public static void openWebView(Activity activity, String url, String title, LoadMode mode) {
        ActivityNavigator.startActivity(activity, CommonWebViewActivity.newIntent(activity, url, title, mode));
    }
}

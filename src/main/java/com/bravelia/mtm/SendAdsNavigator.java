/*
 * Exits from the send-ad flow, each started with CLEAR_TOP and SINGLE_TOP and followed by
 * finishing the current page. navigateClose picks its target from the entry. navigateDetail always
 * opens the MY_ADV tab and ignores entry.
 */
package com.bravelia.mtm;

import android.app.Activity;
import android.content.Intent;

import com.bravelia.mobi.ActivityNavigator;
import com.bravelia.mtm.module.advmanager.AdvManagerActivity;
import com.bravelia.mtm.module.advmanager.AdvTab;
import com.bravelia.mtm.module.core.types.MtmEntry;
import com.bravelia.mtm.module.main.MtmMainActivity;

/**
 * Ways out of the send-ad flow (its two pages and the success page). The entry tells where the
 * flow was started: the market home or the ad manager. Leaving the flow clears the flow's pages
 * above the target screen.
 */
public class SendAdsNavigator {

    /**
     * Back to the screen the flow was started from; also the close button of the offer-limit
     * dialog, where no further ad can be sent.
     */
    public static void navigateClose(Activity activity, MtmEntry entry) {
        // Any entry other than MTM_ADV_MANAGER, null included, returns to the market home.
        if (entry == MtmEntry.MTM_ADV_MANAGER) {
            leaveFlow(activity, AdvManagerActivity.createIntent(activity, AdvTab.MY_ADV));
        } else {
            leaveFlow(activity, MtmMainActivity.createIntent(activity));
        }
    }

    /**
     * The user's own ads, where the new ad is listed; also "view all offers" and "view my offers"
     * of the deposit and offer-limit dialogs.
     */
    public static void navigateDetail(Activity activity, MtmEntry entry) {
        leaveFlow(activity, AdvManagerActivity.createIntent(activity, AdvTab.MY_ADV));
    }

    private static void leaveFlow(Activity activity, Intent intent) {
        // CLEAR_TOP removes the flow pages above an existing copy of the target. SINGLE_TOP hands
        // the intent to that copy instead of creating a new one. Finishing after the start also
        // closes the current page.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityNavigator.startActivity(activity, intent);
        activity.finish();
    }
}

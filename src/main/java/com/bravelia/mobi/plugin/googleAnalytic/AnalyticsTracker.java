/*
 * Maps screen classes to fixed analytics identifiers and sends screen views and taps to Firebase
 * Analytics as select-content events. One instance, created eagerly, holds the screen table and
 * the on/off flag. Screens call trackScreen with their class name, while widgets and other callers
 * pass category, name and id directly to trackSelect or trackScreenItem. Every public entry point
 * ends in logSelectContent. Nothing is sent until enable() has been called, and calls made before
 * that are dropped rather than queued.
 */
package com.bravelia.mobi.plugin.googleAnalytic;

import android.os.Bundle;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.module.contact.mobi.ContactsActivity;
import com.bravelia.mobi.module.contact.mobi.addcontacts.AddContactsActivity;
import com.bravelia.mobi.module.contact.profile.ContactProfileActivity;
import com.bravelia.mobi.module.discover.DiscoverFragment;
import com.bravelia.mobi.module.message.NotificationsActivity;
import com.bravelia.mobi.module.scan.GlobalScanFragment;
import com.bravelia.mobi.module.slide.RegisterInfoActivity;
import com.bravelia.mobi.module.transaction.details.TransactionDetailsActivity;
import com.bravelia.mobi.module.transaction.secretkey.SecretKeyActivity;
import com.bravelia.mobi.module.transaction.secretkey.ConfirmKeyFragment;
import com.bravelia.mobi.module.transaction.secretkey.success.SecretKeySuccessActivity;
import com.bravelia.mobi.module.transaction.send.currency.amount.SendAmountFragment;
import com.bravelia.mobi.module.transaction.send.currency.PaymentInfoFragment;
import com.bravelia.mobi.module.transaction.send.entrytype.SendEntryTypeActivity;
import com.bravelia.mobi.module.transaction.send.result.SendResultActivity;
import com.bravelia.mobi.module.usercenter.UserCenterFragment;
import com.bravelia.mobi.module.usercenter.about.AboutActivity;
import com.bravelia.mobi.module.usercenter.feedback.HelpFeedbackActivity;
import com.bravelia.mobi.module.usercenter.feedback.submit.FeedbackActivity;
import com.bravelia.mobi.module.usercenter.profile.ProfileActivity;
import com.bravelia.mobi.module.usercenter.profile.eidtname.EditProfileNameActivity;
import com.bravelia.mobi.module.usercenter.setting.SettingActivity;
import com.bravelia.mobi.module.usercenter.setting.language.SelectLanguageActivity;
import com.bravelia.mobi.module.usercenter.setting.lock.LockActivity;
import com.bravelia.mobi.module.usercenter.setting.lock.LockConfigActivity;
import com.bravelia.mobi.module.verification.pin.changepin.ChangePinActivity;
import com.bravelia.mobi.module.verification.pin.verificationpin.VerificationPinActivity;
import com.bravelia.mobi.module.verification.verificationphone.VerificationPhoneActivity;
import com.bravelia.mobi.module.verification.verificationsms.VerificationSmsActivity;
import com.bravelia.mtm.module.advertisement.buyadvertisement.advdetail.AdvDetailFragment;
import com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.ads.OtherAdsFragment;
import com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.adslist.OtherPersonAdsFragment;
import com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.sell.choosepaymentinfo.ChoosePaymentFragment;
import com.bravelia.mtm.module.advertisement.sendadvertisement.sendsuccess.SendAdsSuccessFragment;
import com.bravelia.mtm.module.advertisement.sendadvertisement.supportcountry.CountryListFragment;
import com.bravelia.mtm.module.im.ConversationFragment;
import com.bravelia.mtm.module.main.MainFragment;
import com.bravelia.mtm.module.main.filter.FilterFragment;
import com.bravelia.mtm.module.orderappeal.AppealFragment;
import com.bravelia.mtm.module.orderdetail.comment.CommentFormFragment;
import com.bravelia.mtm.module.orderdetail.status.CanceledFragment;
import com.bravelia.mtm.module.orderdetail.status.PaidFragment;
import com.bravelia.mtm.module.orderdetail.status.SuccessFragment;
import com.bravelia.mtm.module.orderdetail.status.TimeoutFragment;
import com.bravelia.mtm.module.orderdetail.status.WaitingPayFragment;
import com.bravelia.mtm.module.userinfo.UserInfoFragment;
import com.bravelia.mtm.module.userinfo.createpayment.CreatePaymentFragment;
import com.bravelia.mtm.module.userinfo.mybelieve.MeBelieveFragment;
import com.bravelia.mtm.module.userinfo.myblock.MyBlockFragment;
import com.bravelia.mtm.module.userinfo.updatepayment.UpdatePaymentFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    /**
     * Built during class initialization, so the Firebase lookup and the whole screen table are set
     * up the first time any code uses this class.
     */
    private static AnalyticsTracker instance = new AnalyticsTracker();

    /**
     * Starts false and is only ever set to true, by enable(). No method sets it back, so once
     * enabled, tracking stays on for as long as this instance lives.
     */
    private boolean enabled = false;
    private FirebaseAnalytics analytics;
    /**
     * Keyed by Class.getName(), the fully qualified binary class name, so trackScreen must be
     * given exactly that form. A simple name, or the name of a subclass, finds no entry. The map
     * is written only in the constructor and only read afterwards.
     */
    private Map<String, ScreenInfo> screenInfos = new HashMap<>();

    /**
     * Holds the three values a tracked screen reports. itemId becomes the event's item id and
     * itemName its item name. category is prefixed with "Screen" to form the content type.
     */
    static class ScreenInfo {
        String itemId;
        String itemName;
        String category;

        public ScreenInfo(String itemId, String itemName, String category) {
            this.itemId = itemId;
            this.itemName = itemName;
            this.category = category;
        }
    }

    private AnalyticsTracker() {
        // MobiApplication.getInstance() is evaluated here, at the moment the class is first used,
        // not later when an event is logged.
        analytics = FirebaseAnalytics.getInstance(MobiApplication.getInstance());

        // The table holds two id families. The S-prefixed entries use item name "Screen" with
        // categories such as Login or Send. The K-prefixed entries use "screen_event". A second
        // put with the same class name would silently replace the earlier entry.
        screenInfos.put(VerificationPhoneActivity.class.getName(), new ScreenInfo("S001", "Screen", "Login"));
        screenInfos.put(VerificationSmsActivity.class.getName(), new ScreenInfo("S002", "Screen", "Login"));
        screenInfos.put(VerificationPinActivity.class.getName(), new ScreenInfo("S003", "Screen", "Login"));
        screenInfos.put(RegisterInfoActivity.class.getName(), new ScreenInfo("S006", "Screen", "Login"));
        screenInfos.put(LockActivity.class.getName(), new ScreenInfo("S007", "Screen", "Login"));
        screenInfos.put(GlobalScanFragment.class.getName(), new ScreenInfo("S205", "Screen", "Wallets"));
        screenInfos.put(TransactionDetailsActivity.class.getName(), new ScreenInfo("S207", "Screen", "Wallets"));
        screenInfos.put(SendEntryTypeActivity.class.getName(), new ScreenInfo("S303", "Screen", "Send"));
        screenInfos.put(com.bravelia.mobi.module.transaction.send.entrytype.ContactSelectFragment.class.getName()
                , new ScreenInfo("S304", "Screen", "Send"));
        screenInfos.put(SendAmountFragment.class.getName(), new ScreenInfo("S305", "Screen", "Send"));
        screenInfos.put(com.bravelia.mobi.module.transaction.send.currency.amount2.PhoneNumberSendFragment.class.getName()
                , new ScreenInfo("S306", "Screen", "Send"));
        screenInfos.put(com.bravelia.mobi.module.transaction.send.currency.address.AddressFragment.class.getName()
                , new ScreenInfo("S308", "Screen", "Send"));
        screenInfos.put(PaymentInfoFragment.class.getName()
                , new ScreenInfo("S309", "Screen", "Send"));
        screenInfos.put(com.bravelia.mobi.module.core.verify.input.PinVerifyFragment.class.getName()
                , new ScreenInfo("S310", "Screen", "Send"));
        screenInfos.put(SendResultActivity.class.getName(), new ScreenInfo("S311", "Screen", "Send"));
        screenInfos.put(SecretKeyActivity.class.getName(), new ScreenInfo("S406", "Screen", "ReceiveImport"));
        screenInfos.put(ConfirmKeyFragment.class.getName()
                , new ScreenInfo("S408", "Screen", "ReceiveImport"));
        screenInfos.put(SecretKeySuccessActivity.class.getName()
                , new ScreenInfo("S409", "Screen", "ReceiveImport"));
        screenInfos.put(NotificationsActivity.class.getName(), new ScreenInfo("S501", "Screen"
                , "Notifications"));
        screenInfos.put(DiscoverFragment.class.getName(), new ScreenInfo("S601", "Screen", "Discover"));
        screenInfos.put(UserCenterFragment.class.getName(), new ScreenInfo("S701", "Screen", "Me"));
        screenInfos.put(ProfileActivity.class.getName(), new ScreenInfo("S702", "Screen", "Me"));
        screenInfos.put(EditProfileNameActivity.class.getName(), new ScreenInfo("S703", "Screen", "Me"));
        screenInfos.put(HelpFeedbackActivity.class.getName(), new ScreenInfo("S706", "Screen", "HelpFeedback"));
        screenInfos.put(FeedbackActivity.class.getName(), new ScreenInfo("S707", "Screen", "HelpFeedback"));
        screenInfos.put(SettingActivity.class.getName(), new ScreenInfo("S708", "Screen", "Settings"));
        screenInfos.put(SelectLanguageActivity.class.getName(), new ScreenInfo("S709", "Screen", "Settings"));
        screenInfos.put(LockConfigActivity.class.getName(), new ScreenInfo("S713", "Screen", "Settings"));
        screenInfos.put(ChangePinActivity.class.getName(), new ScreenInfo("S715", "Screen", "Settings"));
        screenInfos.put(AboutActivity.class.getName(), new ScreenInfo("S720", "Screen", "Settings"));
        screenInfos.put(ContactsActivity.class.getName(), new ScreenInfo("S801", "Screen", "Contacts"));
        screenInfos.put(ContactProfileActivity.class.getName(), new ScreenInfo("S803", "Screen", "Contacts"));
        screenInfos.put(AddContactsActivity.class.getName(), new ScreenInfo("S808", "Screen", "Contacts"));
        // From here on the item name is "screen_event". For example, MainFragment is logged as
        // content type "ScreenHome_Screen", item name "screen_event" and item id "K002".
        screenInfos.put(MainFragment.class.getName(), new ScreenInfo("K002", "screen_event", "Home_Screen"));
        screenInfos.put(FilterFragment.class.getName(), new ScreenInfo("K005", "screen_event", "Home_Screen"));
        screenInfos.put(UserInfoFragment.class.getName(), new ScreenInfo("K101", "screen_event", "User_Screen"));
        screenInfos.put(MeBelieveFragment.class.getName(), new ScreenInfo("K102", "screen_event", "User_Screen"));
        screenInfos.put(MyBlockFragment.class.getName(), new ScreenInfo("K103", "screen_event", "User_Screen"));
        // Written in full because the imported PaymentInfoFragment, registered as S309, is a
        // different class. Their getName() values differ, so each keeps its own entry.
        screenInfos.put(com.bravelia.mtm.module.userinfo.paymentinfo.PaymentInfoFragment.class.getName(), new ScreenInfo("K104", "screen_event", "User_Screen"));
        screenInfos.put(UpdatePaymentFragment.class.getName(), new ScreenInfo("K105", "screen_event", "User_Screen"));
        screenInfos.put(CreatePaymentFragment.class.getName(), new ScreenInfo("K106", "screen_event", "User_Screen"));
        screenInfos.put(CountryListFragment.class.getName(), new ScreenInfo("K202", "screen_event", "Send_Adv"));
        screenInfos.put(ChoosePaymentFragment.class.getName(), new ScreenInfo("K205", "screen_event", "Send_Adv"));
        screenInfos.put(SendAdsSuccessFragment.class.getName(), new ScreenInfo("K207", "screen_event", "Send_Adv"));
        screenInfos.put(AdvDetailFragment.class.getName(), new ScreenInfo("K301", "screen_event", "Transaction_Screen"));
        screenInfos.put(OtherPersonAdsFragment.class.getName(), new ScreenInfo("K302", "screen_event", "Transaction_Screen"));
        screenInfos.put(CanceledFragment.class.getName(), new ScreenInfo("K305", "screen_event", "Transaction_Screen"));
        screenInfos.put(OtherAdsFragment.class.getName(), new ScreenInfo("K303", "screen_event", "Transaction_Screen"));
        screenInfos.put(TimeoutFragment.class.getName(), new ScreenInfo("K306", "screen_event", "Transaction_Screen"));
        screenInfos.put(CommentFormFragment.class.getName(), new ScreenInfo("K309", "screen_event", "Transaction_Screen"));
        screenInfos.put(ConversationFragment.class.getName(), new ScreenInfo("K311", "screen_event", "Transaction_Screen"));
        screenInfos.put(WaitingPayFragment.class.getName(), new ScreenInfo("K304", "screen_event", "Transaction_Screen"));
        screenInfos.put(PaidFragment.class.getName(), new ScreenInfo("K307", "screen_event", "Transaction_Screen"));
        screenInfos.put(SuccessFragment.class.getName(), new ScreenInfo("K312", "screen_event", "Transaction_Screen"));
        screenInfos.put(AppealFragment.class.getName(), new ScreenInfo("K401", "screen_event", "Appeal_Screen"));
    }

    /**
     * Always returns the single eagerly built instance; no lazy creation or locking is involved.
     */
    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * Must be called before any tracking takes effect. Calling it again changes nothing.
     */
    public void enable() {
        enabled = true;
    }

    /**
     * The only place events leave this class: each call becomes one SELECT_CONTENT event whose
     * bundle carries the item id, item name and content type. Note the parameter order
     * (contentType, itemName, itemId), which the public methods below follow.
     */
    private void logSelectContent(String contentType, String itemName, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void trackScreen(String className) {
        // Unknown class names are ignored silently, as are all calls before enable(). For example,
        // after enable, trackScreen(VerificationPhoneActivity.class.getName()) logs content type
        // "ScreenLogin", item name "Screen" and id "S001".
        if (enabled && screenInfos.containsKey(className)) {
            ScreenInfo info = screenInfos.get(className);
            logSelectContent("Screen" + info.category, info.itemName, info.itemId);
        }
    }

    /**
     * Builds an S-family style event without the table: the content type is "Screen" + category
     * and the item name is fixed to "Screen". So trackScreenItem("Send", "S304") produces the same
     * event that trackScreen logs for the contact-select fragment.
     */
    public void trackScreenItem(String category, String itemId) {
        if (enabled) {
            logSelectContent("Screen" + category, "Screen", itemId);
        }
    }

    /**
     * Produces exactly the same event as trackScreenItem, so actions and screen items cannot be
     * told apart in the logged data.
     */
    public void trackAction(String category, String itemId) {
        trackScreenItem(category, itemId);
    }

    /**
     * Delegates to trackSelect, so category is used as the content type unchanged, without the
     * "Screen" prefix that the screen methods add.
     */
    public void trackEvent(String category, String itemName, String itemId) {
        trackSelect(category, itemName, itemId);
    }

    /**
     * Passes its arguments straight through as content type, item name and item id. This is the
     * path the GoogleAnalytic* widgets use on every touch release.
     */
    public void trackSelect(String category, String itemName, String itemId) {
        if (enabled) {
            logSelectContent(category, itemName, itemId);
        }
    }
}

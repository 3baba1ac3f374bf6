/*
 * Static helpers that build each market screen's intent through that screen's own factory and
 * start it from the given activity; none of them keeps state. The three option pickers share
 * openOptionPicker and differ only in request code, which is how the caller's onActivityResult
 * tells which list answered. The create-ad flow passes the ad, its LifecycleState and the MtmEntry
 * from page to page, so the success page can return to the screen where the flow began.
 */
package com.bravelia.mtm;

import android.app.Activity;

import com.bravelia.mobi.ActivityNavigator;
import com.bravelia.mobi.data.WebUrls;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.webview.LoadModeResolver;
import com.bravelia.mtm.module.advertisement.buyadvertisement.advdetail.AdvDetailActivity;
import com.bravelia.mtm.module.advertisement.buyadvertisement.myadvdetail.MyAdvDetailActivity;
import com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.OtherPersonInfoActivity;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.CreateOrderActivity;
import com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.CreateOrderPayInfoActivity;
import com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.sell.choosepaymentinfo.ChoosePaymentActivity;
import com.bravelia.mtm.module.advertisement.sendadvertisement.picker.OptionPickerActivity;
import com.bravelia.mtm.module.advertisement.sendadvertisement.sendsuccess.SendAdsSuccessActivity;
import com.bravelia.mtm.module.advertisement.sendadvertisement.supportcountry.SupportCountryActivity;
import com.bravelia.mtm.module.advmanager.AdvManagerActivity;
import com.bravelia.mtm.module.advmanager.AdvTab;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.MtmEntry;
import com.bravelia.mtm.module.im.ConversationActivity;
import com.bravelia.mtm.module.orderdetail.OrderDetailActivity;
import com.bravelia.mtm.module.orderdetail.comment.OrderCommentActivity;
import com.bravelia.mtm.module.orderdetail.comment.OrderCommentDetailActivity;
import com.bravelia.mtm.module.userinfo.UserInfoActivity;
import com.bravelia.mtm.module.userinfo.createpayment.CreatePaymentActivity;
import com.bravelia.mtm.module.userinfo.mybelieve.MeBelieveActivity;
import com.bravelia.mtm.module.userinfo.myblock.MyBlockActivity;
import com.bravelia.mtm.module.userinfo.paymentinfo.PaymentInfoActivity;
import com.bravelia.mtm.module.userinfo.updatepayment.UpdatePaymentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Static entry points for the OTC market screens. Pickers are started for a result: the request
 * codes below are the ones the create-ad pages read back in onActivityResult, and each picker
 * returns the chosen position under "extra_key_mtm_current_position".
 */
public class MtmNavigator {

    /**
     * Each code must differ from the others. The fiat, crypto and pay-time results all come from
     * OptionPickerActivity under the same extra, so only the request code tells them apart.
     */
    private static final int REQUEST_FIAT_CURRENCY = 1001;
    private static final int REQUEST_CRYPTO_CURRENCY = 1002;
    private static final int REQUEST_OPTION = 1003;
    private static final int REQUEST_COUNTRY = 1004;
    private static final int REQUEST_PAYMENT_INFO = 1005;

    // ============ market home ============

    /**
     * The wallet's home screen.
     */
    public static void navigateToHome(Activity activity) {
        // Goes through com.bravelia.mobi.module.ActivityNavigator, named in full because it is a
        // different class from the imported ActivityNavigator used by most methods here.
        com.bravelia.mobi.module.ActivityNavigator.openMainActivity(activity);
    }

    /**
     * The market home's order icon, marked while trades wait for the user: the trades in progress.
     */
    public static void navigateToLogin(Activity activity) {
        // Opens the ad manager on its TRANSACTION_IN tab. The same activity on MY_ADV backs
        // navigateToPostAd and the send-ad exits in SendAdsNavigator.
        ActivityNavigator.startActivity(activity, AdvManagerActivity.createIntent(activity, AdvTab.TRANSACTION_IN));
    }

    /**
     * The user's own OTC account page, from the market home's menu.
     */
    public static void navigateToBuy(Activity activity) {
        ActivityNavigator.startActivity(activity, UserInfoActivity.newIntent(activity));
    }

    /**
     * The user's own ads.
     */
    public static void navigateToPostAd(Activity activity) {
        ActivityNavigator.startActivity(activity, AdvManagerActivity.createIntent(activity, AdvTab.MY_ADV));
    }

    /**
     * The user's own ad: the page to manage it.
     */
    public static void navigateToFiatCurrency(Activity activity, Record ad) {
        // The Record goes to MyAdvDetailActivity's factory. openTrade takes the same Record type
        // but opens AdvDetailActivity instead.
        ActivityNavigator.startActivity(activity, MyAdvDetailActivity.newIntent(activity, ad));
    }

    /**
     * Opens AdvDetailActivity for the given ad record, not the owner's manage page.
     */
    public static void openTrade(Activity activity, Record ad) {
        ActivityNavigator.startActivity(activity, AdvDetailActivity.createIntent(activity, ad));
    }

    // ============ creating and editing an ad ============

    public static void openAdvertisement(Activity activity, Record ad, LifecycleState state, MtmEntry entry) {
        // First page of the create-ad flow. state picks create, update or active mode, and entry
        // is carried along so SendAdsNavigator can go back to the market home or the ad manager at
        // the end.
        ActivityNavigator.startActivity(activity, CreateOrderActivity.newIntent(activity, ad, state, entry));
    }

    /**
     * Second page: it takes the ad from the first page plus the payment methods to offer. state
     * and entry are passed on, so the flow keeps its mode and where it returns to.
     */
    public static void openNextStep(Activity activity, Record ad, ArrayList<LinkCard> payMethods, LifecycleState state, MtmEntry entry) {
        ActivityNavigator.startActivity(activity, CreateOrderPayInfoActivity.newIntent(activity, ad, payMethods, state, entry));
    }

    /**
     * The ad was sent: its success page, which leads back to where the flow started.
     */
    public static void openOrderDetail(Activity activity, MtmEntry entry) {
        // Shares its name with the two order-detail overloads below; the MtmEntry argument type is
        // what picks this one over them.
        ActivityNavigator.startActivity(activity, SendAdsSuccessActivity.createIntent(activity, entry));
    }

    /**
     * The three option lists differ only in request code. currentPosition is the entry marked when
     * the picker opens, and the picker answers with the position that was tapped.
     */
    public static void openFiatCurrencyList(Activity activity, List<String> items, int currentPosition) {
        openOptionPicker(activity, items, currentPosition, REQUEST_FIAT_CURRENCY);
    }

    public static void openCryptoCurrencyList(Activity activity, List<String> items, int currentPosition) {
        openOptionPicker(activity, items, currentPosition, REQUEST_CRYPTO_CURRENCY);
    }

    public static void openPayTimePicker(Activity activity, List<String> items, int currentPosition) {
        openOptionPicker(activity, items, currentPosition, REQUEST_OPTION);
    }

    /**
     * items must be non-null, because OptionPickerActivity copies it into a new ArrayList; any
     * List implementation works.
     */
    private static void openOptionPicker(Activity activity, List<String> items, int currentPosition, int requestCode) {
        ActivityNavigator.startActivityForResult(activity, OptionPickerActivity.createIntent(activity, items, currentPosition), requestCode);
    }

    public static void openCountryList(Activity activity, List<String> countries) {
        // The chosen country comes back to activity's onActivityResult with REQUEST_COUNTRY.
        ActivityNavigator.startActivityForResult(activity, SupportCountryActivity.createIntent(activity, countries), REQUEST_COUNTRY);
    }

    public static void choosePaymentInfo(Activity activity, List<Credential2> paymentInfos) {
        // The chosen payment info comes back to activity's onActivityResult with
        // REQUEST_PAYMENT_INFO.
        ActivityNavigator.startActivityForResult(activity, ChoosePaymentActivity.createIntent(activity, paymentInfos), REQUEST_PAYMENT_INFO);
    }

    // ============ users ============

    public static void openDetail(Activity activity, Category user, String currencyCode) {
        // currencyCode goes to OtherPersonInfoActivity together with the user.
        ActivityNavigator.startActivity(activity, OtherPersonInfoActivity.newIntent(activity, user, currencyCode));
    }

    public static void openTrustList(Activity activity) {
        ActivityNavigator.startActivity(activity, MeBelieveActivity.createIntent(activity));
    }

    public static void openBlockList(Activity activity) {
        ActivityNavigator.startActivity(activity, MyBlockActivity.newIntent(activity));
    }

    // ============ payment info ============

    public static void startPaymentInfo(Activity activity) {
        // Also the first step of openPaymentSetting.
        ActivityNavigator.startActivity(activity, PaymentInfoActivity.newIntent(activity));
    }

    /**
     * With finishCurrent the calling page closes once payment settings are open.
     */
    public static void openPaymentSetting(Activity activity, boolean finishCurrent) {
        // The new page is started before the caller finishes. Pressing back from payment settings
        // then skips the closed caller and returns to whatever was under it.
        startPaymentInfo(activity);
        if (finishCurrent) {
            activity.finish();
        }
    }

    public static void openCreatePayment(Activity activity) {
        // Empty form for a new payment method; openEditPayment passes the Credential2 to edit
        // instead.
        ActivityNavigator.startActivity(activity, CreatePaymentActivity.createIntent(activity));
    }

    public static void openEditPayment(Activity activity, Credential2 credential) {
        ActivityNavigator.startActivity(activity, UpdatePaymentActivity.newIntent(activity, credential));
    }

    // ============ orders ============

    public static void openOrderDetail(Activity activity, Document order) {
        // Two ways into OrderDetailActivity: with the full order object, or with only its order
        // number through createIntentForSn.
        ActivityNavigator.startActivity(activity, OrderDetailActivity.createIntent(activity, order));
    }

    public static void openOrderDetail(Activity activity, String orderNo) {
        ActivityNavigator.startActivity(activity, OrderDetailActivity.createIntentForSn(activity, orderNo));
    }

    public static void openRating(Activity activity, Document order) {
        // openRating and openChat both open OrderCommentActivity. createUserIntent builds the form
        // the user asks for, and createSysIntent builds the one the order asks for itself.
        ActivityNavigator.startActivity(activity, OrderCommentActivity.createUserIntent(activity, order));
    }

    /**
     * The comment form that an order asks for by itself once it has ended.
     */
    public static void openChat(Activity activity, Document order) {
        ActivityNavigator.startActivity(activity, OrderCommentActivity.createSysIntent(activity, order));
    }

    public static void openOrderPage(Activity activity, Document order) {
        // Opens OrderCommentDetailActivity for the order instead of the comment form.
        ActivityNavigator.startActivity(activity, OrderCommentDetailActivity.createIntent(activity, order));
    }

    /**
     * The chat of one order with the other side, in the order of ConversationActivity.newIntent.
     */
    public static void openChatWith(Activity activity, String orderId, String otherId, String conversationId) {
        ActivityNavigator.startActivity(activity, ConversationActivity.newIntent(activity, orderId, otherId, conversationId));
    }

    // ============ web pages and support ============

    public static void openUrl(Activity activity, String url) {
        // Uses an empty title, and LoadModeResolver picks the load mode from the url. The terms,
        // agreement and guide pages all come through here.
        com.bravelia.mobi.module.ActivityNavigator.openWebViewWithTitle(activity, "", url, LoadModeResolver.resolveLoadMode(url));
    }

    public static void openTerms(Activity activity) {
        // The url depends on the server code saved in LocaleManager. It is read on every call, so
        // a change of server applies the next time a page is opened.
        openUrl(activity, WebUrls.getTermsUrl(LocaleManager.getInstance().getSavedServerCode()));
    }

    public static void openAgreement(Activity activity) {
        // Same server code as openTerms, but the url is the terms anchor url.
        openUrl(activity, WebUrls.getTermsAnchorUrl(LocaleManager.getInstance().getSavedServerCode()));
    }

    public static void openGuide(Activity activity) {
        openUrl(activity, WebUrls.getFaqUrl(LocaleManager.getInstance().getSavedServerCode()));
    }

    public static void startAccountVerification(Activity activity) {
        // Both of these hand off to screens of the wallet navigator: the personal information page
        // and the support chat.
        com.bravelia.mobi.module.ActivityNavigator.openPersonalInformation(activity);
    }

    public static void openUserSupport(Activity activity) {
        com.bravelia.mobi.module.ActivityNavigator.openKf5Chat(activity);
    }
}

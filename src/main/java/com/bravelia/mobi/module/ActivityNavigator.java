/*
 * Turns each app-level navigation request into a screen launch, one static method per destination,
 * with no instance state. Most methods build an Intent through the target screen's own factory and
 * pass it to the static startActivity or startActivityForResult helpers imported from
 * com.bravelia.mobi.ActivityNavigator. The result-returning launches use fixed request codes, so
 * the calling activity reads results in onActivityResult by those codes. The closing helpers
 * locate screens through the ActivityStack singleton by simple class name. A few methods pass work
 * to the Mtm, Candy and Mbb navigators or to platform intents, and several set an animation right
 * after a launch or finish.
 */
package com.bravelia.mobi.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.base.ActivityStack;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.module.assets.edit.WalletEditorActivity;
import com.bravelia.mobi.module.assets.sort.WalletSortActivity;
import com.bravelia.mobi.module.chatroom.ChatRoomActivity;
import com.bravelia.mobi.module.contact.mobi.ContactsActivity;
import com.bravelia.mobi.module.contact.mobi.addcontacts.AddContactsActivity;
import com.bravelia.mobi.module.contact.mobi.addcontacts.MePhoneContactActivity;
import com.bravelia.mobi.module.contact.profile.ContactProfileActivity;
import com.bravelia.mobi.module.convert.ConvertActivity;
import com.bravelia.mobi.module.convert.success.ConvertSuccessActivity;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.types.CurrencyFilter;
import com.bravelia.mobi.module.core.types.CurrencyType;
import com.bravelia.mobi.module.core.webview.CommonWebViewActivity;
import com.bravelia.mobi.module.core.webview.LoadMode;
import com.bravelia.mobi.module.core.webview.LoadModeResolver;
import com.bravelia.mobi.module.debitcard.blacklist.BlackListActivity;
import com.bravelia.mobi.module.debitcard.createcard.CreateCradOrderActivity;
import com.bravelia.mobi.module.debitcard.kyc.KycActivity;
import com.bravelia.mobi.module.debitcard.use.DebitUseCardActivity;
import com.bravelia.mobi.module.debitcard.use.orderdetail.OrderDetailActivity;
import com.bravelia.mobi.module.debitcard.use.setting.CardListActivity;
import com.bravelia.mobi.module.debitcard.use.setting.CardSettingActivity;
import com.bravelia.mobi.module.game.GameActivity;
import com.bravelia.mobi.module.main.MainActivity;
import com.bravelia.mobi.module.message.list.MessageListActivity;
import com.bravelia.mobi.module.scan.ScanActivity;
import com.bravelia.mobi.module.scan.ScanType;
import com.bravelia.mobi.module.scan.SupportWebActivity;
import com.bravelia.mobi.module.segwitaddress.SegwitAddressActivity;
import com.bravelia.mobi.module.selectcountry.SelectCountryActivity;
import com.bravelia.mobi.module.slide.RegisterInfoActivity;
import com.bravelia.mobi.module.transaction.chart.CryptoChartActivity;
import com.bravelia.mobi.module.transaction.confirm.TransactionConfirmInfoActivity;
import com.bravelia.mobi.module.transaction.confirm.TransactionConfirmResultActivity;
import com.bravelia.mobi.module.transaction.currencydetail.CurrencyDetailActivity;
import com.bravelia.mobi.module.transaction.details.TransactionDetailsActivity;
import com.bravelia.mobi.module.transaction.receive.ReceiveActivity;
import com.bravelia.mobi.module.transaction.receive.ReceiveUiType;
import com.bravelia.mobi.module.transaction.secretkey.SecretKeyActivity;
import com.bravelia.mobi.module.transaction.secretkey.WalletItem;
import com.bravelia.mobi.module.transaction.secretkey.success.SecretKeySuccessActivity;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.module.transaction.send.SendMode;
import com.bravelia.mobi.module.transaction.send.choose.ChooseCurrencyActivity;
import com.bravelia.mobi.module.transaction.send.choose.SendChooseType;
import com.bravelia.mobi.module.transaction.send.choose.choosefiat.ChooseAllFiatActivity;
import com.bravelia.mobi.module.transaction.send.currency.SendCurrencyActivity;
import com.bravelia.mobi.module.transaction.send.entrytype.MContactListActivity;
import com.bravelia.mobi.module.transaction.send.entrytype.SendEntryTypeActivity;
import com.bravelia.mobi.module.transaction.send.result.SendResultActivity;
import com.bravelia.mobi.module.usercenter.about.AboutActivity;
import com.bravelia.mobi.module.usercenter.cashtransfer.CashTransferActivity;
import com.bravelia.mobi.module.usercenter.feedback.HelpFeedbackActivity;
import com.bravelia.mobi.module.usercenter.feedback.submit.FeedbackActivity;
import com.bravelia.mobi.module.usercenter.personal.PersonalInformationActivity;
import com.bravelia.mobi.module.usercenter.profile.ProfileActivity;
import com.bravelia.mobi.module.usercenter.profile.eidmobiid.EditMobiIDActivity;
import com.bravelia.mobi.module.usercenter.profile.eidtname.EditProfileNameActivity;
import com.bravelia.mobi.module.usercenter.setting.SettingActivity;
import com.bravelia.mobi.module.usercenter.setting.currency.SelectCurrencyActivity;
import com.bravelia.mobi.module.usercenter.setting.language.SelectLanguageActivity;
import com.bravelia.mobi.module.usercenter.setting.lock.LockActivity;
import com.bravelia.mobi.module.usercenter.setting.lock.LockConfigActivity;
import com.bravelia.mobi.module.usercenter.setting.unit.SelectUnitActivity;
import com.bravelia.mobi.module.verification.forgetprocess.ForgetPinCaptionActivity;
import com.bravelia.mobi.module.verification.forgetprocess.ForgetPinTimerActivity;
import com.bravelia.mobi.module.verification.pin.changepin.ChangePinActivity;
import com.bravelia.mobi.module.verification.pin.createpin.CreatePinActivity;
import com.bravelia.mobi.module.verification.pin.resetpin.ResetPinActivity;
import com.bravelia.mobi.module.verification.pin.verificationpin.VerificationPinActivity;
import com.bravelia.mobi.module.verification.verificationphone.VerificationPhoneActivity;
import com.bravelia.mobi.module.verification.verificationsms.VerificationSmsActivity;
import com.bravelia.mobi.module.verification.weblogin.WebLoginStatusActivity;
import com.bravelia.mobi.module.visacard.VisaCardActivity;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.candy.CandyNavigator;
import com.bravelia.mbb.MbbNavigator;
import com.bravelia.mtm.module.main.MtmMainActivity;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.kf5.sdk.ticket.ui.FeedBackActivity;

import java.util.ArrayList;
import java.util.List;

import static com.bravelia.mobi.ActivityNavigator.startActivity;
import static com.bravelia.mobi.ActivityNavigator.startActivityForResult;

// com.bravelia.mobi.module.ActivityNavigator
public class ActivityNavigator {

    /**
     * 打开设置界面
     */
    public static void showCardSettings(Activity activity, OrderDetail order) {
        // CardSettingActivity packs the order into the intent. The launch uses request code 1103
        // with an empty options bundle, so the caller gets this screen's result in
        // onActivityResult under 1103.
        Intent intent = CardSettingActivity.newIntent(activity, order);
        Bundle options = new Bundle();
        startActivityForResult(activity, intent, options, 1103);
    }
    /**
     * 卡片列表
     */
    public static void showCardList(Activity activity, List<OrderDetail> cardList) {
        // The helper gets both a prebuilt intent and the target class. The card list travels
        // inside the intent built by CardListActivity.newIntent.
        startActivity(activity, CardListActivity.newIntent(activity, cardList), CardListActivity.class);
    }

    /**
     * 开始创建卡订单
     */
    public static void openCreateCardOrder(Activity activity) {
        // This is a plain explicit intent with no extras, so the order screen gets no data from
        // here.
        startActivity(activity, new Intent(activity, CreateCradOrderActivity.class));
    }

    public static void openWebView(Activity activity, String url, LoadMode loadMode) {
        // It is launched for a result with request code 1005 and an empty options bundle.
        // openTransactionDetails passes the same code.
        Intent intent = CommonWebViewActivity.newIntent(activity, url, loadMode);
        Bundle options = new Bundle();
        startActivityForResult(activity, intent, options, 1005);
    }

    public static void openKyc(Activity activity, ProfileDetail profileDetail, boolean needFaceKyc) {
        // KycActivity.createIntent packs the profile and the needFaceKyc flag, and nothing else is
        // added here.
        Intent intent = KycActivity.createIntent(activity, profileDetail, needFaceKyc);
        startActivity(activity, intent);
    }

    public static void openWebViewWithTitle(Activity activity, String title, String url, LoadMode loadMode) {
        // This opens the same web screen as openWebView, with an explicit title. It is started
        // without a request code, so no result comes back to the caller.
        Intent intent = CommonWebViewActivity.newIntent(activity, title, url, loadMode);
        startActivity(activity, intent);
    }

    public static void openRegisterInfo(Activity activity) {
        Intent intent = RegisterInfoActivity.createIntent(activity);
        startActivity(activity, intent);
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. This calls the platform startActivity
     * directly, not com.bravelia.mobi.ActivityNavigator, so if no app can handle the URI the platform throws
     * ActivityNotFoundException to the caller.
     */
    public static void openUrlInBrowser(Activity activity, String url) {
        // This is an implicit intent, so the system picks the handling app from the URL. Uri.parse
        // does not check that the string is a well-formed URL.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * 发送邮件
     */
    public static void sendSupportEmail(Activity activity, String email) {
        // The single address is wrapped in a one-element array because EXTRA_EMAIL and EXTRA_CC
        // take String arrays. The same array fills both fields.
        String[] suportEmail = new String[1];
        suportEmail[0] = email;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type message/rfc822 limits ACTION_SEND to apps that handle email messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, suportEmail); //email address
        intent.putExtra(Intent.EXTRA_CC, suportEmail); //same as above
        // The subject is the translated help title, a space, then " +", the stored mobi code, a
        // space and the stored phone number. For example, title "Help", code "44" and number
        // "5550" give "Help  +44 5550", with two spaces after the title.
        intent.putExtra(Intent.EXTRA_SUBJECT, LocalizationManager.getInstance().translate((CharSequence) activity.getResources()
                .getString(R.string.about_view_title_help)) + " " + " +" + PrefsStore.getMobiCode() + " " + PrefsStore.getPhoneNumber());
        // The chooser is titled with the same translated help string and is started directly on
        // the activity, not through the shared helpers.
        activity.startActivity(Intent.createChooser(intent, LocalizationManager.getInstance().translate((CharSequence) activity.getResources().getString(R.string.about_view_title_help))));
    }

    public static void openSelectCurrency(Activity activity, String group) {
        Intent intent = SelectCurrencyActivity.newIntent(activity, group);
        // It is started without a request code. openSelectCurrencyWithFlag is the variant whose
        // choice comes back to the caller.
        startActivity(activity, intent);
    }

    public static void openSelectCurrencyWithFlag(Activity activity, String group) {
        // The extra true argument goes to SelectCurrencyActivity.newIntent, and request code 1011
        // returns the selection to the caller's onActivityResult.
        Intent intent = SelectCurrencyActivity.newIntent(activity, group, true);
        Bundle options = new Bundle();
        startActivityForResult(activity, intent, options, 1011);
    }

    public static void openOrderDetail(Activity activity, ProductInfo order) {
        Intent intent = OrderDetailActivity.newIntent(activity, order);
        startActivity(activity, intent);
    }

    public static void openFiatWalletEditor(Activity activity) {
        // The three wallet-editor entry points differ only in the CurrencyFilter passed. This one
        // uses ALL_FIAT.
        Intent intent = WalletEditorActivity.createIntent(activity, CurrencyFilter.ALL_FIAT);
        startActivity(activity, intent);
    }

    public static void openCryptoWalletEditor(Activity activity) {
        Intent intent = WalletEditorActivity.createIntent(activity, CurrencyFilter.ALL_CRYPTO);
        startActivity(activity, intent);
    }

    public static void openDynamicWalletEditor(Activity activity, ArrayList<String> status) {
        // With the DYNAMIC filter, the status list is also handed to the editor intent.
        Intent intent = WalletEditorActivity.createIntent(activity, CurrencyFilter.DYNAMIC, status);
        startActivity(activity, intent);
    }

    public static void openVerificationPhone(Activity activity) {
        // The helper gets an empty intent plus the target class. The other parameterless
        // verification and settings screens below are opened the same way.
        startActivity(activity, new Intent(), VerificationPhoneActivity.class);
    }

    public static void openChangePin(Activity activity) {
        startActivity(activity, new Intent(), ChangePinActivity.class);
    }

    public static void openResetPin(Activity activity, String phone, int type) {
        Intent intent = new Intent();
        // The phone value is stored under the extra key "pin" and the int under "type", so
        // ResetPinActivity has to read those exact keys.
        intent.putExtra("pin", phone);
        intent.putExtra("type", type);
        startActivity(activity, intent, ResetPinActivity.class);
    }

    public static void openCreatePin(Activity activity, String phone) {
        Intent intent = new Intent();
        // It uses the same "pin" key as openResetPin, with no type extra. openVerificationPin
        // below does the same.
        intent.putExtra("pin", phone);
        startActivity(activity, intent, CreatePinActivity.class);
    }

    public static void openVerificationSms(Activity activity) {
        startActivity(activity, new Intent(), VerificationSmsActivity.class);
    }

    public static void openSelectLanguage(Activity activity) {
        startActivity(activity, new Intent(), SelectLanguageActivity.class);
    }

    public static void openVerificationPin(Activity activity, String phone) {
        Intent intent = new Intent();
        intent.putExtra("pin", phone);
        startActivity(activity, intent, VerificationPinActivity.class);
    }

    public static void openCurrencyDetail(Activity activity, String currency) {
        // The currency code is packed by CurrencyDetailActivity.newIntent, and no result comes
        // back.
        startActivity(activity, CurrencyDetailActivity.newIntent(activity, currency));
    }

    public static void openForgetPinCaption(Activity activity) {
        startActivity(activity, new Intent(), ForgetPinCaptionActivity.class);
    }

    public static void openForgetPinTimer(Activity activity) {
        startActivity(activity, new Intent(), ForgetPinTimerActivity.class);
    }

    public static void openSelectCountry(Activity activity) {
        Bundle options = new Bundle();
        // Here the helper gets the class instead of an intent, with an empty options bundle and
        // request code 1000. The chosen country comes back under 1000.
        startActivityForResult(activity, SelectCountryActivity.class, options, 1000);
    }

    public static void openMainActivity(Activity activity) {
        // The launch is requested first, and the stack cleanup comes after it.
        startActivity(activity, new Intent(), MainActivity.class);
        // ActivityStack.finishOthers receives MainActivity's simple name, not the class. Any
        // screen kept or closed is matched by that name.
        ActivityStack.getInstance().finishOthers(MainActivity.class.getSimpleName());
    }

    public static void openTransactionDetails(Activity activity, String orderId, String currency) {
        Intent intent = TransactionDetailsActivity.newIntent(activity, orderId, currency);
        // This overload takes no options bundle. It uses request code 1005, the same code as
        // openWebView.
        startActivityForResult(activity, intent, 1005);
    }

    public static void openFeedback(Activity activity) {
        startActivity(activity, new Intent(), FeedbackActivity.class);
    }

    public static void openSettings(Activity activity) {
        startActivity(activity, new Intent(), SettingActivity.class);
    }

    public static void openFiatSend(Activity activity, String currency, boolean needScan) {
        // openFiatSend and openCryptoSend both open SendEntryTypeActivity and differ only in the
        // entry type constant. needScan and currency are passed through unchanged.
        Intent intent = SendEntryTypeActivity.newIntent(activity, SendEntryTypeActivity.SendEntryType.TYPE_FIAT, needScan, currency);
        startActivity(activity, intent);
    }

    public static void openCryptoSend(Activity activity, String currency, boolean needScan) {
        Intent intent = SendEntryTypeActivity.newIntent(activity, SendEntryTypeActivity.SendEntryType.TYPE_CRYPTO, needScan, currency);
        startActivity(activity, intent);
    }

    public static void openReceive(Activity activity, ReceiveUiType type, String currency) {
        // The ReceiveUiType and currency are passed to ReceiveActivity.newIntent as given.
        Intent intent = ReceiveActivity.newIntent(activity, type, currency);
        startActivity(activity, intent);
    }

    public static void openHelpFeedback(Activity activity) {
        Intent intent = HelpFeedbackActivity.createIntent(activity);
        startActivity(activity, intent);
    }

    public static void openAbout(Activity activity) {
        Intent intent = AboutActivity.createIntent(activity);
        startActivity(activity, intent);
    }

    public static void openEditProfileName(Activity activity) {
        Intent intent = EditProfileNameActivity.newIntent(activity);
        startActivity(activity, intent);
    }

    public static void openEditMobiId(Activity activity) {
        Intent intent = EditMobiIDActivity.createIntent(activity);
        startActivity(activity, intent);
    }

    public static void openProfile(Activity activity) {
        Intent intent = ProfileActivity.newIntent(activity);
        // It passes null options and request code 1003. Add contacts, phone contacts and contact
        // profile do the same with codes 1006, 1106 and 1008.
        startActivityForResult(activity, intent, null, 1003);
    }

    public static void openAddContacts(Activity activity) {
        Intent intent = AddContactsActivity.createIntent(activity);
        startActivityForResult(activity, intent, null, 1006);
    }

    public static void openPhoneContacts(Activity activity, boolean finishMe) {
        // The finishMe flag is forwarded to MePhoneContactActivity.createIntent, and the result
        // comes back under 1106.
        Intent intent = MePhoneContactActivity.createIntent(activity, finishMe);
        startActivityForResult(activity, intent, null, 1106);
    }

    public static void openSendChooser(Activity activity, ArrayList<String> fiat, ArrayList<String> crypto, CurrencyType type) {
        // The plain send chooser carries no SendCurrencyData. The contacts variant passes data
        // with a null CurrencyType instead.
        openChooseCurrency(activity, SendChooseType.SEND, null, fiat, crypto, type);
    }

    public static void openSendChooserForContacts(Activity activity, SendCurrencyData data, ArrayList<String> fiat, ArrayList<String> crypto) {
        openChooseCurrency(activity, SendChooseType.SEND_M_CONTACTS, data, fiat, crypto, null);
    }

    public static void openChooseCurrency(Activity activity, SendChooseType type, SendCurrencyData data, ArrayList<String> fiat, ArrayList<String> crypto, CurrencyType order) {
        // Both send-chooser entry points end here. The SendChooseType tells ChooseCurrencyActivity
        // which flow it serves.
        Intent intent = ChooseCurrencyActivity.newIntent(activity, type, data, fiat, crypto, order);
        startActivity(activity, intent);
    }

    /**
     * Opens the M contacts over a send entry screen; the picked contact comes back as that
     * screen's contact event.
     */
    public static void startMContactList(Activity activity, String currencyCode) {
        // The activity must be a SendEntryTypeActivity, or this cast throws ClassCastException.
        // The source type read from that screen is what MContactListActivity.newIntent receives.
        Intent intent = MContactListActivity.newIntent(activity, ((SendEntryTypeActivity) activity).getSourceType());
        startActivity(activity, intent);
    }

    public static void openContacts(Activity activity) {
        Intent intent = ContactsActivity.newIntent(activity);
        startActivity(activity, intent);
    }

    public static void openContactProfile(Activity activity, String name, String id) {
        // Request type 0 is the default used by the plain contact-profile entry point.
        openContactProfileWithRequest(activity, name, id, 0);
    }

    public static void openContactProfileWithRequest(Activity activity, String name, String id, int type) {
        Intent intent = ContactProfileActivity.newIntent(activity, name, id, type);
        // The type value is packed into the intent, and the result comes back under request code
        // 1008.
        startActivityForResult(activity, intent, null, 1008);
    }

    public static void openScan(Activity activity) {
        Intent scanIntent = ScanActivity.newGlobalIntent(activity);
        startActivity(activity, scanIntent);
    }

    public static void openScanToSendDirect(Activity activity, String currency) {
        // The direct-send scan is started without a request code. The non-direct and input scans
        // below return results.
        Intent scanIntent = ScanActivity.createIntent(activity, ScanType.TO_SEND_DIRECT_MOBI_AND_CURRENCY, currency);
        startActivity(activity, scanIntent);
    }

    public static void openScanToSendNonDirect(Activity activity, String currency) {
        Intent scanIntent = ScanActivity.createIntent(activity, ScanType.TO_SEND_NON_DIRECT_ADDRESS_CURRENCY, currency);
        // The non-direct scan and openScanInput both use request code 1105, so the caller's
        // onActivityResult sees both under that code.
        startActivityForResult(activity, scanIntent, 1105);
    }

    public static void openScanInput(Activity activity) {
        Intent scanIntent = ScanActivity.newResultIntent(activity);
        startActivityForResult(activity, scanIntent, 1105);
    }

    public static void finishWithSlideOut(Activity activity) {
        // overridePendingTransition takes effect only when it is called right after finish or
        // startActivity, so it has to stay directly after finish.
        activity.finish();
        activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public static void openPersonalInformation(Activity activity) {
        Intent intent = PersonalInformationActivity.newIntent(activity);
        startActivity(activity, intent);
    }

    public static void openVisaCard(Activity activity, String currency) {
        Intent intent = VisaCardActivity.newIntent(activity, currency);
        startActivity(activity, intent);
    }

    public static void openDebitUseCard(Activity activity, List<OrderSummary> products, ProfileDetail profileResult) {
        // The product list and the profile both go into DebitUseCardActivity's intent.
        Intent intent = DebitUseCardActivity.newIntent(activity, products, profileResult);
        startActivity(activity, intent);
    }

    public static void openBlackList(Activity activity, ProfileDetail detail) {
        startActivity(activity, BlackListActivity.createIntent(activity, detail));
    }

    public static void openWebLoginStatus(Activity activity, boolean userConfirmed, String stateId) {
        // userConfirmed and stateId are passed to WebLoginStatusActivity.newIntent unchanged.
        Intent intent = WebLoginStatusActivity.newIntent(activity, userConfirmed, stateId);
        startActivity(activity, intent);
    }

    public static void openTransactionConfirmInfo(Activity activity, String orderId) {
        Intent intent = TransactionConfirmInfoActivity.createIntent(activity, orderId);
        startActivity(activity, intent);
    }

    public static void openTransactionConfirmResult(Activity activity, Transaction transaction) {
        Intent intent = TransactionConfirmResultActivity.createIntent(activity, transaction);
        startActivity(activity, intent);
    }

    public static void openConvert(Activity activity, String sell, String buy) {
        Intent intent = ConvertActivity.newIntent(activity, sell, buy);
        startActivity(activity, intent);
    }

    public static void openConvertSuccess(Activity activity, Transaction transaction) {
        Intent intent = ConvertSuccessActivity.createIntent(activity, transaction);
        startActivity(activity, intent);
    }

    public static void openAppManagementSettings(Activity activity) {
        // This is a system settings action rather than an app screen, yet it still goes through
        // the shared helper.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        startActivity(activity, intent);
    }

    public static void openMessageList(Activity activity, int type, long start, long end) {
        Intent intent = MessageListActivity.newIntent(activity, type, start, end);
        // The message type and the start and end longs are passed through unchanged. The result
        // comes back under request code 1104.
        startActivityForResult(activity, intent, 1104);
    }

    public static void openSendCurrency(Activity activity, SendCurrencyData data) {
        startActivity(activity, SendCurrencyActivity.newIntent(activity, data));
    }

    public static void openSendResult(Activity activity, @NonNull SendMode mode, String mobi) {
        // @NonNull on mode is only an annotation, and nothing is checked at run time here.
        Intent intent = SendResultActivity.createIntent(activity, mode, mobi);
        startActivity(activity, intent);
    }

    public static void closeSendFlow(Activity temp) {
        // Four send-flow screens are closed one by one through finishActivityOfClass. The caller
        // passed as temp is finished last, and a null temp is accepted.
        finishActivityOfClass(ChooseCurrencyActivity.class);
        finishActivityOfClass(ChooseAllFiatActivity.class);
        finishActivityOfClass(SendEntryTypeActivity.class);
        finishActivityOfClass(SendCurrencyActivity.class);
        if (temp != null) {
            temp.finish();
        }
    }

    @Deprecated
    public static void finishActivityOfClass(Class<?> clz) {
        // A null class returns at once, before the stack is touched.
        if (clz == null) {
            return;
        }
        ActivityStack stack = ActivityStack.getInstance();
        // The stack lookup is keyed by simple class name, so the package of clz plays no part in
        // the match.
        String clzName = clz.getSimpleName();
        Activity temp = stack.getActivity(clzName);
        // instanceof is false for null, so a lookup that finds nothing, or finds a
        // non-BaseActivity, leaves everything alone. A match is removed from the stack before it
        // is finished.
        if (temp instanceof BaseActivity) {
            stack.removeActivity(clzName);
            temp.finish();
        }
    }

    public static void openSecretKey(Activity activity, String token, String[] secrets) {
        Intent intent = SecretKeyActivity.newIntent(activity, token, secrets);
        startActivity(activity, intent);
    }

    public static void openSecretKeySuccess(Activity activity, ArrayList<WalletItem> items) {
        Intent intent = SecretKeySuccessActivity.newIntent(activity, items);
        startActivity(activity, intent);
    }

    public static void finishWithFade(Activity activity) {
        // A null activity is ignored, and no transition is set.
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public static void openSelectUnit(Activity activity, String unit, String currency) {
        startActivity(activity, SelectUnitActivity.newIntent(activity, unit, currency));
    }

    public static void openLockConfig(Activity activity) {
        startActivity(activity, LockConfigActivity.newIntent(activity));
    }

    public static void openLock(Activity activity) {
        startActivity(activity, LockActivity.newIntent(activity));
        // The fade is set right after the launch so the platform applies it to this transition.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void openFeesLimits(Activity temp) {
        // The title comes from a string resource through LocalizationManager and is converted to a
        // String for openWebViewWithTitle.
        CharSequence title = LocalizationManager.getInstance().getLocalizedText(R.string.global_text_fees_limits);

        String server = LocaleManager.getInstance().getSavedServerCode();
        // The string that CoinHelper.getCoinIcon returns for the saved server code is used as the
        // page URL. The load mode is resolved from that same string.
        String fees = CoinHelper.getCoinIcon(server);

        openWebViewWithTitle(temp, title.toString(), fees,
                LoadModeResolver.resolveLoadMode(fees));
    }

    public static void openChooseAllFiat(Activity temp) {
        // ChooseAllFiatActivity is one of the screens that closeSendFlow finishes.
        startActivity(temp, ChooseAllFiatActivity.newIntent(temp));
    }

    public static void openWalletSort(Activity temp, CurrencyType type) {
        // The CurrencyType is passed to WalletSortActivity.newIntent as given.
        startActivity(temp, WalletSortActivity.newIntent(temp, type));
    }

    public static void openMtmMain(Activity activity) {
        Intent intent = MtmMainActivity.createIntent(activity);
        startActivity(activity, intent);
    }

    public static void startMtmService(Activity temp) {
        // The user-support launch is left entirely to MtmNavigator.
        MtmNavigator.openUserSupport(temp);
    }

    public static void openSupportWeb(Activity temp, String url) {
        startActivity(temp, SupportWebActivity.newIntent(temp, url));
    }

    public static void openSegwitAddress(Activity temp) {
        startActivity(temp, SegwitAddressActivity.newIntent(temp));
    }

    public static void openMainWithSlide(Activity temp) {
        // Unlike openMainActivity, this uses MainActivity.newIntent, does not clear the stack, and
        // slides in.
        startActivity(temp, MainActivity.newIntent(temp));
        temp.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public static void openCandyFeature(Activity temp) {
        // Opening the page is left to CandyNavigator.
        CandyNavigator.openMainPage(temp);
    }

    public static void resetToVerificationPhone(Activity temp) {
        // The whole tracked stack is closed before the verification screen is launched through
        // temp. The slide is then applied right after that launch.
        ActivityStack.getInstance().finishAll();
        openVerificationPhone(temp);
        temp.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public static void openFeedbackTicket(Activity temp) {
        // This is a third-party ticket screen, opened with a plain explicit intent through the
        // shared helper.
        Intent intent = new Intent(temp, FeedBackActivity.class);
        startActivity(temp, intent);
    }

    public static void openKf5Chat(Activity temp) {
        // The SDK chat screen is opened the same way, with no extras.
        Intent intent = new Intent(temp, KF5ChatActivity.class);
        startActivity(temp, intent);
    }

    public static void openGame(Activity temp) {
        startActivity(temp, GameActivity.newIntent(temp));
    }

    public static void openCryptoChart(Activity temp, String from, String exchange) {
        // The from and exchange strings are packed by CryptoChartActivity.createIntent.
        Intent intent = CryptoChartActivity.createIntent(temp, from, exchange);
        startActivity(temp, intent);
    }

    public static void openCashTransfer(Activity temp) {
        startActivity(temp, CashTransferActivity.createIntent(temp));
    }

    public static void openChatRoom(Activity temp, String receiver, String receiverId) {
        // The receiver name and id are forwarded to ChatRoomActivity.newIntent unchanged.
        Intent intent = ChatRoomActivity.newIntent(temp, receiver, receiverId);
        startActivity(temp, intent);
    }

    public static void openMbbFeature(Activity temp) {
        // overridePendingTransition has to come right after a launch, so it is placed directly
        // after MbbNavigator.openMain.
        MbbNavigator.openMain(temp);
        temp.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}

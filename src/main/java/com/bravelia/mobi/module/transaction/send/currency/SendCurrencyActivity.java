/*
 * Hosts the send-currency flow. It reads a SendCurrencyData from its saved state, shows a
 * localized title and picks the first content fragment by the data's send UI type. Crypto and fiat
 * sends to a contact or a phone number share the same fragment classes and differ only by the
 * CurrencyType passed in. Crypto-to-address uses AddressFragment instead. The SendCurrencyView
 * methods let child screens stack a ChooseWalletFragment list or a SendVerifyFragment over the
 * content layout through fragmentManager.
 */
package com.bravelia.mobi.module.transaction.send.currency;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.chooseWallet.ChooseWalletFragment;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.module.transaction.send.currency.address.AddressFragment;
import com.bravelia.mobi.module.transaction.send.currency.amount.SendAmountFragment;
import com.bravelia.mobi.module.transaction.send.currency.amount2.PhoneNumberSendFragment;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.WalletUtils;

public class SendCurrencyActivity extends BaseActivity implements SendCurrencyView {

    /**
     * @param context context
     * @param data    detail info
     * @return start intent
     */
    public static Intent newIntent(final Context context, final SendCurrencyData data) {
        // createContentFragment reads the same "extra_key_data" key back from savedState, so the
        // two keys must stay in sync.
        Intent intent = new Intent(context, SendCurrencyActivity.class);
        intent.putExtra("extra_key_data", data);
        return intent;
    }

    @Override
    protected void setupStatusBar(com.gyf.barlibrary.ImmersionBar bar) {
        super.setupStatusBar(bar);
        // Asks the status-bar library to handle soft-keyboard resizing for this activity, keeping
        // the send screens' input fields in view.
        bar.keyboardEnable(true);
    }

    @Override
    protected Fragment createContentFragment() {
        // Missing data gives no content fragment, and the title is never set.
        final SendCurrencyData data = (SendCurrencyData) savedState.getSerializable("extra_key_data");
        if (data == null) {
            return null;
        }

        showTitle(data.getCurrencyCode());
        Fragment fragment;
        // Example: TYPE_FIAT_TO_PHONE_NUMBER yields PhoneNumberSendFragment with CurrencyType.FIAT
        // plus the data's country code, mobile, currency code and amount.
        switch (data.getSendUIType()) {
            case TYPE_CRYPTO_TO_M_CONTACT:

                fragment = SendAmountFragment.newInstance(CurrencyType.CRYPTO, data.isAllowChangeCurrency(),
                        data.getCountryCode(), data.getMobile(), data.getCurrencyCode(), data.getAmount());
                break;
            case TYPE_CRYPTO_TO_PHONE_NUMBER:
                fragment = PhoneNumberSendFragment.newInstance(CurrencyType.CRYPTO, data.isAllowChangeCurrency(),
                        data.getCountryCode(), data.getMobile(), data.getCurrencyCode(), data.getAmount());
                break;
            case TYPE_CRYPTO_TO_ADDRESS:

                // The address route takes no CurrencyType and no phone fields. It passes the
                // address, the address tag and the enabled flag instead.
                fragment = AddressFragment.newInstance(
                        data.isAllowChangeCurrency(), data.getAddress(), data.getAddressTag(),
                        data.getCurrencyCode(), data.getAmount(), data.isEnabled());
                break;
            case TYPE_FIAT_TO_M_CONTACT:
                fragment = SendAmountFragment.newInstance(CurrencyType.FIAT, data.isAllowChangeCurrency(),
                        data.getCountryCode(), data.getMobile(), data.getCurrencyCode(), data.getAmount());
                break;
            case TYPE_FIAT_TO_PHONE_NUMBER:
                fragment = PhoneNumberSendFragment.newInstance(CurrencyType.FIAT, data.isAllowChangeCurrency(),
                        data.getCountryCode(), data.getMobile(), data.getCurrencyCode(), data.getAmount());
                break;
            // Any other send UI type is only logged, and null is returned as the content fragment.
            default:
                Logger.warn("SendCurrencyActivity", "SendCurrencyActivity type not handle!!!");
                fragment = null;
        }
        return fragment;
    }

    @Override
    public void showTitle(String code) {
        // The title combines the translated currency label with the result of
        // WalletUtils.getEntryLabel for the same code.
        String currencyTitle = LocalizedStrings.getFormatted(this,
                R.string.send_view_currency_title,
                LocalizationManager.getInstance().translate((CharSequence) CurrencyLabels.currencyKey(code))
                        .toString(), WalletUtils.getEntryLabel(code));
        // Without a top bar, the title string is still built but shown nowhere.
        if (topBar != null) {
            topBar.setLeftItem(Integer.valueOf(R.drawable.icon_white_back), currencyTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back item ends the whole activity through finishActivity, not just a
                    // stacked fragment.
                    SendCurrencyActivity.this.finishActivity();
                }
            });
        }
    }

    @Override
    public void showFiatFragment(String code) {
        // The four chooser methods differ only in ChooseWalletFragment.ListType. Each one adds the
        // list on top of the content rather than replacing it, and tags it with the class's simple
        // name. Repeated calls therefore stack several fragments under the same tag.
        fragmentManager.beginTransaction()
                .add(getContentLayout().getId(), ChooseWalletFragment.newInstance(ChooseWalletFragment.ListType.FIAT, code),
                        ChooseWalletFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void showCryptoFragment(String code) {
        fragmentManager.beginTransaction()
                .add(getContentLayout().getId(), ChooseWalletFragment.newInstance(ChooseWalletFragment.ListType.CRYPTO, code),
                        ChooseWalletFragment.class.getSimpleName())
                .commit();

    }

    @Override
    public void showEthAllFragment(String code) {
        fragmentManager.beginTransaction()
                .add(getContentLayout().getId(), ChooseWalletFragment.newInstance(ChooseWalletFragment.ListType.CRYPTO_ETH_ALL, code),
                        ChooseWalletFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void showBtcAllFragment(String code) {
        fragmentManager.beginTransaction()
                .add(getContentLayout().getId(), ChooseWalletFragment.newInstance(ChooseWalletFragment.ListType.CRYPTO_BTC_ALL, code),
                        ChooseWalletFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void showPaymentInfo(PaymentInfo info) {
        // commitAllowingStateLoss lets this transaction go through even after the activity state
        // is saved, where plain commit, as the chooser methods use, would throw. The added
        // fragment can then be lost if the activity is recreated.
        fragmentManager.beginTransaction()
                .add(getContentLayout().getId(), SendVerifyFragment.newInstance(info),
                        SendVerifyFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void showPaymentVerify(PaymentInfo info) {
        // Passing true makes SendVerifyFragment skip the payment-details page and open directly on
        // verification.
        fragmentManager.beginTransaction()
                .add(getContentLayout().getId(), SendVerifyFragment.newInstance(info, true),
                        SendVerifyFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

}

/*
 * Chooses the content fragment from the type extra and lets the user change the currency only when
 * no currency code was passed. It may also open the scanner on first start. While alive it is
 * registered on the default EventBus, and each ContactChooseEvent adds a ContactSelectFragment
 * over its content; that picker posts its result and removes itself. getSourceType reports the
 * screen's flow in the pickers' terms.
 */
package com.bravelia.mobi.module.transaction.send.entrytype;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.transaction.send.source.ContactChooseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First step of a send: choosing how to reach the recipient. Hosts the fiat or the crypto
 * recipient list, and puts the phone number picker on top when one of them asks for it.
 */
public class SendEntryTypeActivity extends BaseActivity {

    public enum SendEntryType {
        TYPE_FIAT,
        TYPE_CRYPTO
    }

    private static final String EXTRA_KEY_TYPE = "extra_key_type";
    private static final String EXTRA_KEY_NEED_SCAN = "extra_key_need_scan";
    private static final String EXTRA_KEY_CURRENCY_CODE = "extra_key_currency_code";

    /**
     * An empty currency lets the user change the currency on the send screen.
     */
    public static Intent newIntent(Context context, SendEntryType type, boolean needScan, String currency) {
        Intent intent = new Intent(context, SendEntryTypeActivity.class);
        intent.putExtra(EXTRA_KEY_TYPE, type);
        intent.putExtra(EXTRA_KEY_NEED_SCAN, needScan);
        intent.putExtra(EXTRA_KEY_CURRENCY_CODE, currency);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so events are received
        // for the whole life of the screen.
        EventBus.getDefault().register(this);
        // The scanner opens once, on a fresh start, straight over the recipient list.
        if (savedInstanceState == null && savedState != null && savedState.getBoolean(EXTRA_KEY_NEED_SCAN)) {
            // The scanner gets the currency extra as it was passed, which may be null.
            ActivityNavigator.openScanToSendDirect(this, savedState.getString(EXTRA_KEY_CURRENCY_CODE));
        }
    }

    @Override
    protected Fragment createContentFragment() {
        // Without savedState no fragment is built.
        if (savedState == null) {
            return null;
        }
        // The default also covers a currency extra that is present but null. For example, a null
        // or empty code gives allowChangeCurrency true, while any other code locks the currency.
        String currency = savedState.getString(EXTRA_KEY_CURRENCY_CODE, "");
        boolean allowChangeCurrency = TextUtils.isEmpty(currency);
        // Anything but TYPE_FIAT, including a missing type, shows the crypto list.
        return savedState.getSerializable(EXTRA_KEY_TYPE) == SendEntryType.TYPE_FIAT
                ? FiatRecipientTypeFragment.newInstance(allowChangeCurrency, currency)
                : CryptoRecipientTypeFragment.newInstance(allowChangeCurrency, currency);
    }

    /**
     * The flow of this screen under the name the contact pickers use; as in createContentFragment,
     * anything but fiat is crypto.
     */
    public ContactChooseEvent.SourceType getSourceType() {
        return savedState != null && savedState.getSerializable(EXTRA_KEY_TYPE) == SendEntryType.TYPE_FIAT
                ? ContactChooseEvent.SourceType.FROM_FIAT : ContactChooseEvent.SourceType.FROM_CRYPTO;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactChoose(ContactChooseEvent event) {
        // Each event adds a new picker on top of the content under the same tag; nothing checks
        // whether one is already shown.
        fragmentManager.beginTransaction()
                .add(getContentLayout().getId(), ContactSelectFragment.newInstance(event.getSourceType()),
                        ContactSelectFragment.class.getSimpleName())
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Picks the starting tab from the chooser type and order extras and hands both code lists to the
 * presenter. The presenter then drives the view back through showCryptoTab, showFiatTab, reset,
 * release and refreshPages. Each tab is a ChooseFragment that showList builds from the presenter's
 * current codes, the action derived from the chooser type, and the send data extra. showingFiat is
 * the one piece of view state: showList sets it, and both the top bar toggle and refreshPages read
 * it.
 */
package com.bravelia.mobi.module.transaction.send.choose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.types.CurrencyGroup;
import com.bravelia.mobi.module.core.types.CurrencyType;
import com.bravelia.mobi.module.core.types.TransferAction;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;

import java.util.ArrayList;

/**
 * The send flow's currency picker. A chooser limited to fiat or crypto shows that list only; the
 * others show crypto or fiat, switched from the top bar, and start on the tab that the given order
 * names (crypto when none is given).
 */
public class ChooseCurrencyActivity extends BaseActivity implements ChooseCurrencyContracts.ChooseCurrencyView {

    private static final String EXTRA_KEY_TYPE = "extra_key_type";
    private static final String EXTRA_KEY_DATA = "extra_key_data";
    private static final String EXTRA_KEY_FIAT = "extra_key_fiat";
    private static final String EXTRA_KEY_CRYPTO = "extra_key_crypto";
    private static final String EXTRA_KEY_ORDER = "extra_key_order";

    private ChooseCurrencyContracts.Presenter presenter;
    /**
     * Records which tab showList last built; refreshPages uses it to find the current tab and the
     * toggle uses it to find the opposite one.
     */
    private boolean showingFiat;

    public static Intent newIntent(Context context, SendChooseType type, SendCurrencyData data,
                                   ArrayList<String> fiat, ArrayList<String> crypto, CurrencyType order) {
        Intent intent = new Intent(context, ChooseCurrencyActivity.class);
        intent.putExtra(EXTRA_KEY_TYPE, type);
        intent.putExtra(EXTRA_KEY_DATA, data);
        intent.putStringArrayListExtra(EXTRA_KEY_FIAT, fiat);
        intent.putStringArrayListExtra(EXTRA_KEY_CRYPTO, crypto);
        intent.putExtra(EXTRA_KEY_ORDER, order);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate, so the presenter already exists while the base class sets
        // the screen up.
        presenter = new ChooseCurrencyPresenter(this);
        super.onCreate(savedInstanceState);
        // Every getter below reads savedState, so without it the screen closes before the
        // presenter is given anything.
        if (savedState == null) {
            finish();
            return;
        }
        CurrencyGroup group = getGroup();
        // Fiat when the chooser is fiat-only, or when it is mixed with order FIAT; crypto
        // otherwise. For example, a mixed chooser with no order starts on crypto, and a
        // crypto-only chooser ignores the order entirely.
        CurrencyType type = group == CurrencyGroup.FIAT
                || (group == CurrencyGroup.MIX && savedState.getSerializable(EXTRA_KEY_ORDER) == CurrencyType.FIAT)
                ? CurrencyType.FIAT : CurrencyType.CRYPTO;
        // The crypto list goes first here, the reverse of newIntent's argument order.
        presenter.initCodes(type, savedState.getStringArrayList(EXTRA_KEY_CRYPTO), savedState.getStringArrayList(EXTRA_KEY_FIAT));
        // initCodes runs first so the presenter holds the start type and both lists before fetch
        // and the calls after it run.
        presenter.fetch();
        presenter.getSelectedCodes();
        presenter.onFiatVisible();
    }

    @Override
    protected Fragment createContentFragment() {
        // The list is shown once the presenter has picked the tab.
        return null;
    }

    private SendChooseType getType() {
        SendChooseType type = (SendChooseType) savedState.getSerializable(EXTRA_KEY_TYPE);
        // A missing type counts as SEND, which getGroup treats as mixed and getAction as a plain
        // send.
        return type == null ? SendChooseType.SEND : type;
    }

    private CurrencyGroup getGroup() {
        switch (getType()) {
            case SEND_FIAT:
            case SEND_M_CONTACTS_FIAT:
            case SEND_MOBILE_FIAT:
                return CurrencyGroup.FIAT;
            case SEND_CRYPTO:
            case SEND_M_CONTACTS_CRYPTO:
            case SEND_MOBILE_CRYPTO:
            case SEND_ADDRESS:
                return CurrencyGroup.CRYPTO;
            // SEND, SEND_M_CONTACTS and SEND_MOBILE, and any type not listed above, offer both
            // tabs.
            default:
                return CurrencyGroup.MIX;
        }
    }

    private TransferAction getAction() {
        switch (getType()) {
            case SEND_M_CONTACTS:
            case SEND_M_CONTACTS_FIAT:
            case SEND_M_CONTACTS_CRYPTO:
                return TransferAction.SEND_M_CONTACTS;
            case SEND_MOBILE:
            case SEND_MOBILE_FIAT:
            case SEND_MOBILE_CRYPTO:
                return TransferAction.SEND_MOBILE;
            case SEND_ADDRESS:
                return TransferAction.SEND_ADDRESS;
            // Plain SEND and any type not listed above map to TransferAction.SEND.
            default:
                return TransferAction.SEND;
        }
    }

    private void showList(boolean fiat) {
        showingFiat = fiat;
        // The codes are copied, so the fragment's list does not change if the presenter's list
        // changes later.
        ArrayList<String> codes = new ArrayList<>(fiat ? presenter.getFiatCodes() : presenter.getCryptoCodes());
        showFragment(ChooseFragment.newInstance(getAction(), fiat ? CurrencyGroup.FIAT : CurrencyGroup.CRYPTO,
                (SendCurrencyData) savedState.getSerializable(EXTRA_KEY_DATA), codes));
        // Only a mixed chooser gets the toggle. Its label is the other tab's string, for example
        // the crypto tab string while fiat is shown.
        if (topBar != null && getGroup() == CurrencyGroup.MIX) {
            topBar.setRightItem(0, getString(fiat ? R.string.send_choose_tab_crypto : R.string.send_choose_tab_fiat),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // showingFiat is read at click time, so the toggle always asks for the
                            // opposite of whichever tab is current then.
                            presenter.changeType(showingFiat ? CurrencyType.CRYPTO : CurrencyType.FIAT);
                        }
                    });
        }
    }

    @Override
    public void showCryptoTab() {
        showList(false);
    }

    @Override
    public void showFiatTab() {
        showList(true);
    }

    @Override
    public void reset() {
        // The toggle is hidden while the presenter refreshes, so the tab cannot be switched
        // mid-refresh.
        if (topBar != null) {
            topBar.setRightVisible(false);
        }
    }

    @Override
    public void release() {
        if (topBar != null) {
            // The toggle comes back only for a mixed chooser; the other types never show it.
            topBar.setRightVisible(getGroup() == CurrencyGroup.MIX);
        }
    }

    @Override
    public void refreshPages() {
        // Rebuilds the tab already shown, so it picks up the presenter's updated codes.
        showList(showingFiat);
    }

    @Override
    public void trackCurrencyType(boolean crypto) {
        AnalyticsTracker.getInstance().trackSelect("Send - Choose Currency", getString(R.string.google_analytic_button_press),
                crypto ? "Crypto" : "Fiat");
    }

    @Override
    public void onToggleChanged(boolean fiat) {
        // Takes the same path as the presenter-driven tab calls, but the flag chooses the tab
        // directly.
        showList(fiat);
    }

    @Override
    public void navigateToCurrencySettings() {
        // A fiat-only chooser with no fiat wallet to offer lets the user pick from every fiat.
        if (getGroup() == CurrencyGroup.FIAT && presenter.getFiatCodes().isEmpty()) {
            // Other chooser types, and a fiat chooser that has codes, do nothing here.
            ActivityNavigator.openChooseAllFiat(this);
        }
    }

    @Override
    public void trackEvent(String page, String category, String event) {
        // The three-argument form records a selection on a page; the two-argument form below
        // records a screen item.
        AnalyticsTracker.getInstance().trackSelect(page, category, event);
    }

    @Override
    public void trackEvent(String category, String event) {
        AnalyticsTracker.getInstance().trackScreenItem(category, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}

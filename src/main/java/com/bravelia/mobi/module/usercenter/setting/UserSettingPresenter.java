/*
 * Drives the user settings screen. It fills the view from the active chain, from local managers
 * and from a user-info request, turns each switch or row tap into a view call or a background
 * request, and writes the result back to the view. Every request calls getView().reset() before it
 * starts and release() in both callbacks. The presenter also listens on the bus gateway, from the
 * end of onViewCreated until destroy or onRefreshEvent. It listens for a Tag that rebuilds the
 * screen and for the SettingValueHolder that VerifyPinSettingFragment posts, which starts
 * fingerprint enrollment with the stored PIN.
 */
package com.bravelia.mobi.module.usercenter.setting;

import com.bravelia.mobi.api.FlagRequest;
import com.bravelia.mobi.api.NameRequest;
import com.bravelia.mobi.api.SettingsUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.UserRequest;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.fingerprint.FingerprintManager;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.manager.LockManager;
import com.bravelia.mobi.module.core.model.FilterState;
import com.bravelia.mobi.module.core.model.Tag;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.util.WalletUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSettingPresenter extends BasePresenter<SettingContract.SettingView>
        implements SettingContract.SettingPresenter {

    /**
     * Loads user settings once per onViewCreated; the result updates the auto-convert switches.
     */
    private UserRequest userRequest = new UserRequest();

    /**
     * Saves the auto-convert destination name, both for updateCurrency and for onCurrencySelected,
     * through saveCurrency.
     */
    private NameRequest switchRequest = new NameRequest();

    /**
     * Sends the ACL auto-convert flag in onAclAutoConvertToggled.
     */
    private FlagRequest fingerprintRequest = new FlagRequest();

    /**
     * Runs before sign-out; its outcome does not block signOut.
     */
    private SettingsUseCase statusRequest = new SettingsUseCase();

    /**
     * Shared singleton whose login and pay state refreshFingerprintState reads.
     */
    private FingerprintManager fingerprintManager = FingerprintManager.getInstance();

    public UserSettingPresenter(SettingContract.SettingView view) {
        super(view);
    }

    @Override
    public void onViewCreated() {
        // The active chain may be null; the ACL switch and the auto-convert check both treat null
        // as off.
        Settings2 activeChain = WalletHelper.getActiveChain();

        getView().setAclAutoConvert(activeChain != null && activeChain.isVisible());
        // Auto-convert shows as on only when an account exists for the active chain's title and
        // the chain is enabled; otherwise the switch is off and the destination row is hidden.
        if (com.bravelia.mobi.api.phone.AccountHelper.getAccount(activeChain == null ? "" : activeChain.getTitle())
                != null && activeChain != null && activeChain.isEnabled()) {
            getView().setNewCurrenciesAutoConvert(true);
            getView().showAutoConvertDestination();
            getView().setAutoConvertDestination(
                    WalletUtils.getEntryLabel(activeChain.getTitle()));
        } else {
            getView().setNewCurrenciesAutoConvert(false);
            getView().hideAutoConvertDestination();
        }

        // syncState is called first, so refreshFingerprintState reads the manager after the sync.
        fingerprintManager.syncState();

        refreshFingerprintState();

        loadUserInfo();

        // Registered last, after the view holds its first state, so a sticky event delivered on
        // registration finds the screen already filled.
        BusProvider.getInstance().getGateway().register(this);
    }

    /**
     * Shows the fingerprint section by isHardwareReady and sets both switches from the manager; it
     * runs after each fingerprint change and on resume, so the switches follow the stored state.
     */
    private void refreshFingerprintState() {
        if (fingerprintManager.isHardwareReady()) {
            getView().showFingerprintLayout();
        } else {
            getView().hideFingerprintLayout();
        }
        getView().setFingerprintLock(fingerprintManager.isLoginEnabled());
        getView().setFingerprintTransaction(fingerprintManager.isPayEnabled());
    }

    /**
     * Re-reads the language, the BTC and LTC unit labels, the lock text, the default coin and the
     * fingerprint state on every resume rather than once, so values saved elsewhere show when the
     * screen returns.
     */
    @Override
    public void onResume() {
        getView().setLanguage(LocaleManager.getInstance().getSavedLanguageName());
        getView().setBtcUnit(CurrencyUnitManager.getInstance().getUnitLabel("btc"));
        getView().setLtcUnit(CurrencyUnitManager.getInstance().getUnitLabel("ltc"));
        getView().setAutoLock(LockManager.getInstance().getLockIndexText());
        getView().setFavoriteCurrency(
                WalletUtils.getEntryLabel(AccountHelper.getDefaultCoin()));
        refreshFingerprintState();
    }

    /**
     * On success, an enabled setting that has an account for its title turns auto-convert on with
     * that destination. An enabled setting without an account leaves the switch as onViewCreated
     * set it, and a disabled one turns it off. Errors only release, so the values from
     * onViewCreated stay.
     */
    private void loadUserInfo() {
        getView().reset();
        userRequest.execute(new UseCase.EmptyParams(),
                new UseCase.Callback<Settings2>() {
                    @Override
                    public void onSuccess(Settings2 data) {
                        getView().release();
                        if (data.isEnabled()) {
                            if (com.bravelia.mobi.api.phone.AccountHelper.getAccount(data.getTitle()) != null) {
                                getView()
                                        .setAutoConvertDestination(WalletUtils
                                                .getEntryLabel(data.getTitle()));
                                getView().setNewCurrenciesAutoConvert(true);
                            }
                        } else {
                            getView().setNewCurrenciesAutoConvert(false);
                        }

                        getView().setAclAutoConvert(data.isVisible());
                        getView().setFavoriteCurrency(
                                WalletUtils.getEntryLabel(AccountHelper.getDefaultCoin()));
                        // Posts a sticky FilterState on the default EventBus, not on the gateway,
                        // after each successful load.
                        EventBus.getDefault().postSticky(new FilterState());
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().release();
                    }
                });
    }

    @Override
    public void onBackClicked() {
        getView().closeScreen();
    }

    @Override
    public void onAclAutoConvertToggled(boolean checked) {
        getView().reset();
        fingerprintRequest.execute(new FlagRequest.FlagParams(!checked),
                new UseCase.Callback<Settings2>() {
                    @Override
                    public void onSuccess(Settings2 data) {
                        getView().release();
                        getView().setAclAutoConvert(data != null && data.isVisible());
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().release();
                        getView().dispatchEvent(code, message);
                    }
                });

    }

    @Override
    public void onNewCurrenciesToggled(boolean checked) {
        // checked is the state before the tap: a tap while on saves "" at once, a tap while off
        // first asks through a dialog, and onAutoConvertActivate performs the save.
        if (checked) {
            updateCurrency(checked);
        } else {
            getView().showAutoConvertDialog();
        }
    }

    /**
     * Only shows or hides the destination row; saving happens in onNewCurrenciesToggled and
     * onAutoConvertActivate.
     */
    @Override
    public void onNewCurrenciesCheckedChanged(boolean checked) {
        if (checked) {
            getView().showAutoConvertDestination();
        } else {
            getView().hideAutoConvertDestination();
        }
    }

    /**
     * A chosen title is saved as given, without the account check in updateCurrency.
     */
    @Override
    public void onCurrencySelected(String title) {
        saveCurrency(title);
    }

    @Override
    public void onAutoConvertActivate() {
        getView().dismissAutoConvertDialog();
        updateCurrency(false);
    }

    @Override
    public void onAutoConvertCancel() {
        getView().dismissAutoConvertDialog();
    }

    @Override
    public void onSignOutCancelled() {
        getView().dismissSignOutDialog();
    }

    @Override
    public void onSignOutConfirmed() {
        getView().dismissSignOutDialog();
        syncSettings();
    }

    /**
     * The login lock is toggled locally with no request, then the switches are re-read; when the
     * manager is not ready, only a tip is shown.
     */
    @Override
    public void onFingerprintLockToggled() {
        if (fingerprintManager.isReady()) {
            if (fingerprintManager.isLoginEnabled()) {
                fingerprintManager.disableLocal();
            } else {
                fingerprintManager.enableLocal();
            }
            refreshFingerprintState();
        } else {
            getView().showFingerprintTip();
        }
    }

    /**
     * When payment fingerprint is off, showPinConfirm notifies the host and nothing else changes
     * here; enrollment runs only when a SettingValueHolder arrives through
     * onFingerprintSettingInfoEvent.
     */
    @Override
    public void onFingerprintTransactionToggled() {
        if (fingerprintManager.isReady()) {
            if (fingerprintManager.isPayEnabled()) {
                enableFingerprint();
            } else {
                showPinConfirm();
            }
        } else {
            getView().showFingerprintTip();
        }
    }

    private void showPinConfirm() {
        getView().notifyHost();
    }

    private void enableFingerprint() {
        getView().reset();
        fingerprintManager.disable(new FingerprintManager.ResultCallback() {
            @Override
            public void onSuccess() {
                getView().release();
                refreshFingerprintState();
            }

            @Override
            public void onError(int code, String errorMessage) {
                getView().release();
                getView().dispatchEvent(code, errorMessage);
            }
        });
    }

    /**
     * signOut runs on success and on error alike, so a failed request never stops sign-out.
     */
    private void syncSettings() {
        getView().reset();
        this.statusRequest.execute(new UseCase.EmptyParams(),
                new UseCase.Callback<EmptyEntity>() {
                    @Override
                    public void onSuccess(EmptyEntity data) {
                        getView().release();
                        getView().signOut();
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().release();
                        getView().signOut();
                    }
                });

    }

    @Override
    public void onSignOutClick() {
        getView().showSignOutDialog();
    }

    @Override
    public void onBtcUnitClick() {
        getView().openBtcUnitPicker("btc");
    }

    @Override
    public void onLtcUnitClick() {
        getView().openLtcUnitPicker("ltc");
    }

    @Override
    public void onChangePinClick() {
        getView().openLanguageScreen();
    }

    @Override
    public void onLanguageClick() {
        getView().openPinSetup();
    }

    @Override
    public void onFavoriteCurrencyClick() {
        getView().openFavoriteCurrencyPicker(AccountHelper.getDefaultCoin());
    }

    @Override
    public void onNewCurrenciesDestinationClick() {
        Settings2 activeChain = WalletHelper.getActiveChain();
        getView().openUnitPicker(AccountHelper.toLowerSafe(activeChain.getTitle()));
    }

    @Override
    public void onAutoLockClick() {
        getView().openNewCurrenciesScreen();
    }

    @Override
    public void onAboutClick() {
        getView().openFavoriteCurrencyScreen();
    }

    /**
     * true keeps the empty title. false takes the active chain's title through toLowerSafe and
     * falls back to "btc" when no account exists for it; for example, an active chain titled ltc
     * with no ltc account saves btc.
     */
    private void updateCurrency(boolean checked) {
        String title = "";
        if (!checked) {
            title = AccountHelper.toLowerSafe(WalletHelper.getActiveChain().getTitle());
            if (com.bravelia.mobi.api.phone.AccountHelper.getAccount(title) == null) {
                title = "btc";
            }
        }

        saveCurrency(title);
    }

    /**
     * The view takes enabled and title from the returned Settings2, not from the requested title,
     * so it shows whatever the server sends back.
     */
    private void saveCurrency(String title) {
        getView().reset();
        switchRequest.execute(new NameRequest.NameParams(title),
                new UseCase.Callback<Settings2>() {
                    @Override
                    public void onSuccess(Settings2 data) {
                        getView().release();
                        getView().setNewCurrenciesAutoConvert(data.isEnabled());
                        getView().setAutoConvertDestination(
                                WalletUtils.getEntryLabel(data.getTitle()));
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().release();
                        getView().dispatchEvent(code, message);
                    }
                });
    }

    /**
     * Sticky, priority 100 on the main thread. The screen is rebuilt and the same Tag is reposted
     * so other subscribers also receive it; this screen's presenter leaves the bus first, or the
     * repost would reach it again without end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onRefreshEvent(Tag num) {
        getView().closeScreen();
        getView().openSettingsScreen();
        BusProvider.getInstance().getGateway().unregister(this);
        BusProvider.getInstance().getGateway().post(num);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFingerprintSettingInfoEvent(SettingValueHolder holder) {
        verifyFingerprint(holder.getValue());
    }

    private void verifyFingerprint(String value) {
        getView().reset();
        fingerprintManager.enroll(value, new FingerprintManager.ResultCallback() {
            @Override
            public void onSuccess() {
                getView().release();
                refreshFingerprintState();
            }

            @Override
            public void onError(int code, String errorMessage) {
                getView().release();
                getView().dispatchEvent(code, errorMessage);
            }
        });
    }

    /**
     * Cancels all four requests, sets the manager's remote flag to true and leaves the bus
     * gateway.
     */
    @Override
    public void destroy() {
        super.destroy();
        getView().dismissSignOutDialog();
        getView().dismissAutoConvertDialog();
        userRequest.cancel();
        switchRequest.cancel();
        fingerprintRequest.cancel();
        statusRequest.cancel();
        fingerprintManager.setRemoteEnabled(true);
        BusProvider.getInstance().getGateway().unregister(this);
    }
}

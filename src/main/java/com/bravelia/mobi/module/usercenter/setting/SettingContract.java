/*
 * Defines the settings screen as a passive view driven by a presenter. The view side offers
 * setters for displayed values, show and hide calls for sections and dialogs, navigation calls and
 * sign-out. The presenter side receives lifecycle calls plus one handler per user action and
 * decides which view calls follow.
 */
package com.bravelia.mobi.module.usercenter.setting;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface SettingContract {

    /**
     * Every method returns void. The view reports user actions only by calling presenter handlers.
     */
    interface SettingView extends ActionListener, BaseView {
        void hideAutoConvertDestination();

        void showAutoConvertDestination();

        /**
         * SettingFragment forwards this to SettingHost.showTransferFragment, but only when its
         * activity implements that interface.
         */
        void notifyHost();

        void setNewCurrenciesAutoConvert(boolean checked);

        void showSignOutDialog();

        void setAutoConvertDestination(String destination);

        void setAclAutoConvert(boolean checked);

        void closeScreen();

        void openSettingsScreen();

        void setAutoLock(String value);

        void dismissAutoConvertDialog();

        void openLanguageScreen();

        void setLanguage(String language);

        void dismissSignOutDialog();

        void showAutoConvertDialog();

        void setBtcUnit(String btcUnit);

        void openFavoriteCurrencyScreen();

        void openBtcUnitPicker(String currentBtcUnit);

        /**
         * In SettingFragment this stops push, logs out, finishes the activity stack and opens
         * phone verification.
         */
        void signOut();

        void showFingerprintLayout();

        void hideFingerprintLayout();

        void setFingerprintLock(boolean checked);

        void setFingerprintTransaction(boolean checked);

        void setLtcUnit(String s);

        void openLtcUnitPicker(String value);

        void setFavoriteCurrency(String favouriteCoin);

        void openPinSetup();

        void openNewCurrenciesScreen();

        void showFingerprintTip();

        void openUnitPicker(String selectedCurrency);

        void openFavoriteCurrencyPicker(String defaultCoin);
    }

    /**
     * Each on... handler matches one user action or lifecycle step in SettingFragment, and the
     * presenter answers through SettingView calls.
     */
    interface SettingPresenter extends Presenter<SettingView> {
        void onAutoLockClick();

        void onAboutClick();

        void onViewCreated();

        /**
         * Receives the currency string that SettingFragment reads from a successful activity
         * result.
         */
        void onCurrencySelected(String stringExtra);

        void onAclAutoConvertToggled(boolean checked);

        void onResume();

        void onNewCurrenciesToggled(boolean checked);

        void onBackClicked();

        /**
         * Unlike onNewCurrenciesToggled, which comes from a tap, this is called on every
         * checked-state change of the switch. That includes changes made through
         * setNewCurrenciesAutoConvert.
         */
        void onNewCurrenciesCheckedChanged(boolean b);

        void onAutoConvertCancel();

        void onAutoConvertActivate();

        void onSignOutCancelled();

        void onSignOutConfirmed();

        void onChangePinClick();

        void onSignOutClick();

        void onBtcUnitClick();

        void onLanguageClick();

        void onFavoriteCurrencyClick();

        void onFingerprintLockToggled();

        void onFingerprintTransactionToggled();

        void onLtcUnitClick();

        void onNewCurrenciesDestinationClick();
    }
}

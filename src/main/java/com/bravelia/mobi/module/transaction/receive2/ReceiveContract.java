/*
 * Pairs the receive screen's view with its presenter. The view shows currency chips, addresses,
 * fiat account details, dialogs and navigation. The presenter reacts to its radio, chip, dialog,
 * reminder and copy events. loadAddress starts the presenter from a ReceiveMode and a currency
 * code; the other presenter methods answer user actions.
 */
package com.bravelia.mobi.module.transaction.receive2;

import com.bravelia.mobi.base.ui.BaseView;

import java.util.List;

/**
 * Contract of the receive screen with the crypto chips and the fiat account.
 */
public interface ReceiveContract {

    interface ReceiveView extends BaseView {
        void checkFiatRadio();

        void showCryptoList(List<ReceiveItem> items);

        void showLoading();

        void hideLoading();

        void showError(int code, String msg);

        void showLimitDialog();

        void showImportKeyDialog();

        void hideTitles();

        void showAddWalletDialog();

        void showWarning(String code, String otherCode, int selectedIndex, boolean keepOnSwitch, boolean isEmpty);

        void showCryptoAddress(String code, String address, String qrUri, int selectedIndex);

        void showPopupDelayed();

        void showSegwitTitle();

        void showRightTitle();

        void trackScreen(String trackCode);

        void dismissDialogs();

        void dismissPopup();

        void openWallet();

        void copyAddress();

        void showFiatAccount(String address, String phone, String postcode, String qrUri);

        void openLogin();
    }

    /**
     * The Presenter type is written fully qualified here because the file imports only BaseView.
     */
    interface ReceivePresenter extends com.bravelia.mobi.base.ui.Presenter<ReceiveView> {
        void loadAddress(ReceiveMode mode, String code);

        void onCryptoTypeSelected(int position);

        void onAddressChanged(String code);

        void onAddWalletConfirm();

        void onAddWalletCancel();

        void onShowAddressClick();

        void onLimitGotIt();

        void onRemindChecked(boolean checked);

        void onCopyAddress();

        void onCryptoRadioChecked();

        void onFiatRadioChecked();

        void onImportKeyClick();

        void onSegwitChanged();
    }
}

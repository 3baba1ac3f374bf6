/*
 * Splits the key import between a passive KeyView and a KeyPresenter that runs the flow. The
 * fragment calls loadSecretKeys once with its token and secrets. After that it forwards each typed
 * key, scan result, list click, import tap, dialog button and confirm to the presenter. The
 * presenter answers through the view's error, list, dialog and navigation methods.
 */
package com.bravelia.mobi.module.transaction.secretkey;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract of the secret key import: enter or scan a private key, see what it holds, confirm the
 * fees and sweep it into the user's wallets.
 */
public interface SecretKeyContract {

    interface KeyView extends BaseView, ActionListener {
        void showTitle(String currencyCode);

        void setImportTitle();

        void setKeyText(String key);

        void showKeyList(List<SecretKeyItem> items);

        void setImportEnabled(boolean enabled);

        void showExistingError();

        void showInvalidError();

        void showNoBalanceError();

        void showImportFailed();

        void showImportFailedAgain();

        void showConfirmPage(ArrayList<WalletItem> items);

        void finishWithKeys(ArrayList<WalletItem> items);

        void showAddWalletDialog();

        void hideAddWalletDialog();

        void showTimeoutDialog();

        void hideTimeoutDialog();

        /** Opens the scanner for a key. */
        void navigateHome();

        void openWallet();

        void openHelpPage();
    }

    interface KeyPresenter extends Presenter<KeyView> {
        /**
         * text may be empty and addresses may be null; SecretKeyFragment passes its arguments as
         * they are.
         */
        void loadSecretKeys(String text, String[] addresses);

        void onKeyEntered(String key);

        /**
         * position is the adapter position of the tapped key row.
         */
        void onKeyItemClicked(int position);

        void onImportClicked();

        void onScanClicked();

        /**
         * result is the raw scanner extra and may be null.
         */
        void onScanResult(String result);

        void onConfirmImport();

        void onAddWalletClicked();

        void onCancelAddWallet();

        void onRetryClicked();

        void onCheckWalletsClicked();
    }
}

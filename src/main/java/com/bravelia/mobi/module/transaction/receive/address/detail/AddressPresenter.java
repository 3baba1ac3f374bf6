/*
 * Decides what the receive-address screen shows for a crypto or fiat entry and passes user actions
 * back to the view. loadAddress resets the rows and, for crypto, looks up the account. It stores
 * the code, wallet and tag that the later action methods reuse, so it must run before them. The
 * view does all rendering, clipboard and navigation work; this class only chooses which view calls
 * to make.
 */
package com.bravelia.mobi.module.transaction.receive.address.detail;

import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.module.core.qrcode.QrUriBuilder;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.transaction.receive.ReceiveItem;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mobi.util.CurrencyMath;

public class AddressPresenter extends BasePresenter<AddressContract.View2> implements AddressContract
        .Presenter {

    /**
     * These fields are set by loadAddress and read by the click handlers. tag is reset to empty on
     * every load, so a fiat load never shows an earlier tag.
     */
    private String currencyCode;
    private Profile currentWallet;
    private String tag;

    public AddressPresenter(AddressContract.View2 view) {
        super(view);
    }

    @Override
    public void loadAddress(ReceiveItem.ReceiveItemType type, String currencyCode) {
        this.currencyCode = currencyCode;
        getView().hideAllRows();
        tag = "";

        switch (type) {
            case CRYPTO:
                currentWallet = AccountHelper.getAccount(this.currencyCode);
                // If there is no account for the code, the method stops here. The rows stay hidden
                // by hideAllRows, and the titles, address and tag steps are skipped.
                if (currentWallet == null) {
                    return;
                }
                String limit = currentWallet.getWebsite();
                // Only a positive limit shows the row. That row's click later calls
                // showLimitPopup, which relies on the currentWallet stored here.
                if (AmountUtils.signum(limit) > 0) {
                    String amount = CurrencyMath.formatValue(limit, this.currencyCode, true);
                    getView().showMintLimit(amount);
                }
                if (StringUtils.equalsIgnoreCase(this.currencyCode, "btc") || StringUtils
                        .equalsIgnoreCase(this.currencyCode, "bcc")) {
                    getView().showPrivateKeyEntry();
                }

                boolean admin = currentWallet.isAdmin();
                boolean locked = currentWallet.isLocked();
                // Locked and admin: show the got-it popup once, since the first-in flag is cleared
                // right after, then call showRightTitle. Locked only: call showSegwitTitle.
                // Otherwise both titles are hidden.
                if (locked) {
                    if (admin) {
                        if (PrefsStore.isFirstInSegwitAddress() && PrefsStore.isManMadeSegwitAddress()) {
                            getView().showGotItPopup();
                            PrefsStore.setFirstInSegwitAddress(false);
                        }
                        getView().showRightTitle();
                    } else {
                        getView().showSegwitTitle();
                    }

                } else {
                    getView().hideSegwitTitles();
                }

                String address = AccountHelper.getAccountDisplayName(currentWallet);
                // The display name goes into the view's name argument. This payment URI goes into
                // its address argument, which the view encodes as the QR code.
                String qrcontent = QrUriBuilder.buildPaymentUri(currencyCode, "");
                getView().showAddressInfo(this.currencyCode, address, qrcontent);
                tag = AccountHelper.getAccountSuffix(currentWallet);
                break;

            case FIAT:
                getView().showFiatNote();
                getView().hideSegwitTitles();
                getView().showWalletInfo();
                break;
        }

        // Runs for both types. A fiat load leaves tag empty, so it always hides the tag row.
        if (StringUtils.isEmpty(tag)) {
            getView().hideTag();
        } else {
            getView().showTag(this.currencyCode, tag);
        }
    }

    @Override
    public void dismissLimitPopup() {
        getView().dismissPopup();
    }

    @Override
    public void showLimitPopup() {
        // Formats with false here, unlike the true used for the row text in loadAddress.
        String amount = CurrencyMath.formatValue(currentWallet.getWebsite(), currencyCode, false);
        getView().showLimitDialog(currencyCode, amount);
    }

    @Override
    public void showSegwitInfo() {
        getView().openTransferPage();
    }

    @Override
    public void openPrivateKeyPage() {
        getView().openPrivateKeyPage(currencyCode);
    }

    @Override
    public void copyAddress() {
        getView().animateAddressCopied();
    }

    @Override
    public void copyTag() {
        getView().copyToClipboard(tag);
    }

    @Override
    public void destroy() {
        super.destroy();
        getView().dismissPopup();
    }
}

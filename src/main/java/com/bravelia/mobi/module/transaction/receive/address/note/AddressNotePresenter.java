/*
 * Decides what the address-note screen shows for one currency and what happens when the user asks
 * for the address. loadCurrency must run first, because it stores the code and account that
 * showAddress and remindAgain use later. When the account has no display name, an address request
 * goes to the catalog use case, and the view switches currency only after that request succeeds;
 * otherwise it switches at once.
 */
package com.bravelia.mobi.module.transaction.receive.address.note;

import android.text.TextUtils;

import com.bravelia.mobi.api.CatalogUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.OrderItem;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.module.core.settings.PrefsStore;

public class AddressNotePresenter extends BasePresenter<AddressNoteContract.View2> implements AddressNoteContract.Presenter {

    private CatalogUseCase api;
    private Profile wallet;

    private String currencyCode;

    public AddressNotePresenter(AddressNoteContract.View2 view) {
        super(view);
        api = new CatalogUseCase();
    }

    @Override
    public void loadCurrency(String currencyCode) {
        this.currencyCode = currencyCode;
        wallet = AccountHelper.getAccount(this.currencyCode);
        // With no account, neither the warning nor the dialog is shown, and wallet stays null for
        // later clicks.
        if (wallet == null) return;

        boolean isAdmin = wallet.isAdmin();
        // The segwit dialog pops up automatically only for a locked non-admin account while the
        // first-time flag is set, and the flag is cleared right after, so it shows once.
        if (wallet.isLocked() && !isAdmin && PrefsStore.isFirstSegwitStatus()) {
            getView().showDialog();//自动弹窗
            PrefsStore.setFirstSegwitStatus(false);
        }
        boolean missingFullName = TextUtils.isEmpty(AccountHelper.getAccountDisplayName(wallet));
        getView().showWarning(this.currencyCode, missingFullName);
    }

    @Override
    public void showAddress() {
        fetchWallet(currencyCode);
    }

    @Override
    public void remindAgain() {
        // Clears the show-address flag for this currency before fetching; a failed fetch sets it
        // back to true.
        PrefsStore.setShowAddressStatus(currencyCode, false);
        fetchWallet(currencyCode);
    }

    private void fetchWallet(final String currencyCode) {
        if (TextUtils.isEmpty(AccountHelper.getAccountDisplayName(wallet))) {
            getView().reset();
            // The use case is unpaused before each execute and cancelled in destroy.
            api.setPaused(false);
            api.execute(CatalogUseCase.CatalogParams.create(currencyCode), new UseCase.Callback<OrderItem>() {
                @Override
                public void onSuccess(OrderItem orderItem) {
                    getView().release();
                    getView().openCurrency(currencyCode);
                }

                @Override
                public void onError(int code, String msg) {
                    getView().release();
                    PrefsStore.setShowAddressStatus(currencyCode, true);
                    getView().dispatchEvent(code, msg);
                }
            });
        } else
            getView().openCurrency(currencyCode);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (api != null)
            api.cancel();
    }
}

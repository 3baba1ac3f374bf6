/*
 * Drives the receive screen by picking the selected coin slot and deciding whether to show a
 * warning, a stored address or a fetched one, then pushing that result and the coin chip list to
 * the view. loadAddress is the entry point for each ReceiveMode. The view's callbacks call
 * loadCoin again when the user switches coins, confirms showing the address or changes segwit
 * settings. selectedIndex, enabledFlags and keepOnSwitch are shared between loadCoin and the click
 * handlers, so onShowAddressClick acts on whatever slot the last loadCoin set. Several one-time
 * dialogs are gated by PrefsStore flags.
 */
package com.bravelia.mobi.module.transaction.receive2;

import android.text.TextUtils;

import com.bravelia.mobi.api.CatalogUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.OrderItem;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.module.core.qrcode.QrUriBuilder;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceivePresenter extends BasePresenter<ReceiveContract.ReceiveView> implements ReceiveContract.ReceivePresenter {

    /**
     * One flag per coinCodes slot, matched by index. While a slot's flag and its stored
     * show-address status are both true, loadCoin shows the warning instead of the address. Slot 1
     * starts false, so it skips the warning until onError turns it on.
     */
    private boolean[] enabledFlags = new boolean[]{true, false, true, true};
    /**
     * Index into coinCodes set by loadCoin; it is -1 when the code is not in the list.
     */
    private int selectedIndex = 0;
    /**
     * Mirrors the remind checkbox and decides whether onShowAddressClick clears the stored
     * per-code status or only the in-memory slot flag.
     */
    private boolean keepOnSwitch = false;
    /**
     * Reused by buildItems, which clears and refills it on each call, so the view always receives
     * this same list instance.
     */
    private List<ReceiveItem> items = new ArrayList<>();

    //coin codes list
    private List<String> coinCodes = new ArrayList<>();

    private ReceiveMode mode;

    /**
     * A single use-case instance serves every address request and is cancelled in destroy.
     */
    private CatalogUseCase requester;

    public ReceivePresenter(ReceiveContract.ReceiveView view) {
        super(view);

        // Order matters because the list index is the slot used by selectedIndex and enabledFlags,
        // so these four entries line up with the four flags; slots 1 and 3 come from saved search
        // defaults.
        coinCodes.add("btc");
        coinCodes.add(PrefsStore.getSearchDefaultItem("extra_key_search_first_item_"));
        coinCodes.add("eth");
        coinCodes.add(PrefsStore.getSearchDefaultItem("extra_key_search_second_item_"));

        requester = new CatalogUseCase();
    }

    /**
     * Builds one chip per coin code with its market icon, using an empty icon URL when MarketUtil
     * has no settings for the code.
     */
    private List<ReceiveItem> buildItems() {
        items.clear();

        int size = CollectionUtils.size(coinCodes);
        for (int i = 0; i < size; i++) {
            String code = coinCodes.get(i);
            ReceiveItem item = new ReceiveItem();
            item.setText(code);
            AppSettings market = MarketUtil.getMarket(code);
            String icon = market == null ? "" : market.getIcon();
            item.setIconUrl(icon);
            items.add(item);
        }
        return items;
    }


    @Override
    public void loadAddress(ReceiveMode mode, String code) {
        // A null mode is ignored and leaves the previous mode in place.
        if (mode == null) return;

        this.mode = mode;
        switch (mode) {
            case MAIN_CRYPTO:
                loadCoin("btc", true);
                break;
            case DETAIL_CRYPTO:
                // If the checked code differs, it is loaded first without tracking, and then the
                // requested code is loaded with tracking, so the requested code's call runs last.
                String selected = PrefsStore.getCheckedCode();
                if (!selected.equals(code)) {
                    loadCoin(selected, false);
                }
                loadCoin(code, true);
                break;
            case MAIN_FIAT:
            case DETAIL_FIAT:
                // Fiat modes only tick the fiat radio and refresh the chips; no coin is loaded.
                getView().checkFiatRadio();

                //update chip list data
                getView().showCryptoList(buildItems());
                break;
        }
    }


    /**
     * Resolves the code's slot, runs the account checks and then takes one of three paths:
     * warning, fetched address or stored address. needTrack decides whether a screen-tracking
     * event is sent after an address is shown.
     */
    private void loadCoin(String code, boolean needTrack) {

        // indexOf takes the first match, so a code listed twice always maps to the lower slot, and
        // a code outside coinCodes stops here before any view call.
        selectedIndex = coinCodes.indexOf(code);

        if (selectedIndex < 0) return;

        getView().showLoading();

        Profile account = AccountHelper.getAccount(code);
        // With no account the loading indicator is hidden and the add wallet dialog is shown.
        if (account == null) {
            getView().hideLoading();
            getView().showAddWalletDialog();
            return;
        }

        // A locked account can trigger two one-time dialogs before any address is shown. The limit
        // dialog keeps appearing until onLimitGotIt clears its flag. For non-admins the import-key
        // dialog's flag is cleared right away, so it appears once.
        boolean isAdmin = account.isAdmin();
        boolean isLocked = account.isLocked();
        if (isLocked) {
            if (PrefsStore.isFirstCheckReceive("")) {
                getView().showLimitDialog();
            }

            if (!isAdmin && PrefsStore.isFirstSegwitStatus()) {
                getView().showImportKeyDialog();
                PrefsStore.setFirstSegwitStatus(false);
            }

        }

        // The warning path needs both the stored status for this code and the in-memory slot flag
        // to be true. For example, after onShowAddressClick with keepOnSwitch false, the slot's
        // flag becomes false, so the reload skips this block and shows the address.
        if (PrefsStore.isShowAddressStatus(code) && enabledFlags[selectedIndex]) {
            getView().hideLoading();

            getView().hideTitles();

            // Paired code passed to the warning: btc and bcc point at each other, eth points at
            // etc, and any other code gets an empty string.
            String otherCode = "";
            switch (code) {
                case "btc":
                    otherCode = "bcc";
                    break;
                case "eth":
                    otherCode = "etc";
                    break;
                case "bcc":
                    otherCode = "btc";
                    break;
            }

            // Tells the warning whether the account has no display name yet.
            boolean isEmpty = true;

            // show add wallet dialog if account is null
            if (account == null) {
                getView().hideLoading();
                getView().showAddWalletDialog();
            } else {
                String name = AccountHelper.getAccountDisplayName(account);
                isEmpty = TextUtils.isEmpty(name);
            }


            getView().showWarning(code, otherCode, selectedIndex, keepOnSwitch, isEmpty);

            //update chip list data
            getView().showCryptoList(buildItems());

            return;
        }

        if (account == null) {
            // show add wallet dialog if account is null
            getView().hideLoading();
            getView().showAddWalletDialog();
        } else {
            // The display name is used as the address; an empty one means the address must be
            // fetched.
            String address = AccountHelper.getAccountDisplayName(account);
            if (TextUtils.isEmpty(address)) {
                // The request completes later, and the callbacks read selectedIndex only when they
                // fire, so switching coins before completion changes which slot they use.
                requester.setPaused(false);
                requester.execute(CatalogUseCase.CatalogParams.create(code), new UseCase.Callback<OrderItem>() {
                    @Override
                    public void onSuccess(OrderItem data) {
                        getView().hideLoading();

                        //update chip list data
                        getView().showCryptoList(buildItems());

                        // The fetched item's code is shown as the address.
                        getView().showCryptoAddress(code, data.getCode(), QrUriBuilder.buildPaymentUri(code, ""), selectedIndex);

                        if (needTrack) {
                            trackCoin(code);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        getView().hideLoading();

                        // enable address
                        enabledFlags[selectedIndex] = true;
                        PrefsStore.setShowAddressStatus(code, true);

                        getView().showError(errorCode, error);
                    }
                });

            } else {

                getView().hideLoading();

                // Titles depend on the account type. A locked admin gets the segwit title, plus a
                // delayed popup once while both prefs hold. A locked user gets the right title,
                // and an unlocked account gets none.
                if (isLocked) {
                    if (isAdmin) {
                        if (PrefsStore.isFirstInSegwitAddress() && PrefsStore.isManMadeSegwitAddress()) {
                            getView().showPopupDelayed();
                            PrefsStore.setFirstInSegwitAddress(false);
                        }
                        //admin
                        getView().showSegwitTitle();
                    } else {
                        //user
                        getView().showRightTitle();
                    }
                } else {
                    getView().hideTitles();
                }


                //update chip list data
                getView().showCryptoList(buildItems());

                getView().showCryptoAddress(code, address, QrUriBuilder.buildPaymentUri(code, ""), selectedIndex );
                if (needTrack) {
                    trackCoin(code);
                }
            }
        }
    }


    /**
     * Maps btc, ltc, eth and bcc to screen-tracking codes; any other code sends nothing.
     */
    private void trackCoin(String code) {
        String trackCode = null;
        if ("btc".equals(code)) {
            trackCode = "S401";
        } else if ("ltc".equals(code)) {
            trackCode = "S402";
        } else if ("eth".equals(code)) {
            trackCode = "S403";
        } else if ("bcc".equals(code)) {
            trackCode = "S404";
        }
        if (trackCode != null) {
            getView().trackScreen(trackCode);
        }
    }

    @Override
    public void onCryptoTypeSelected(int position) {
        // position indexes coinCodes directly, so a position outside 0..size-1 throws.
        String code = coinCodes.get(position);
        loadCoin(code, true);
    }

    @Override
    public void onAddressChanged(String code) {
        if (code != "") {
            loadCoin(code, true);
        }
    }

    @Override
    public void onAddWalletConfirm() {
        // Confirm only closes the dialogs, while cancel also opens the wallet screen.
        getView().dismissDialogs();
    }

    @Override
    public void onAddWalletCancel() {
        getView().dismissDialogs();
        getView().openWallet();
    }

    @Override
    public void onShowAddressClick() {
        // Acts on the slot from the last loadCoin. With keepOnSwitch set, it clears the stored
        // per-code status, which persists; otherwise it clears only the in-memory flag, which is
        // reset when a new presenter is built. The reload then skips the warning.
        if (selectedIndex < 0 || selectedIndex >= coinCodes.size()) return;
        String code = coinCodes.get(selectedIndex);
        if (keepOnSwitch) {
            PrefsStore.setShowAddressStatus(code, false);
        } else {
            enabledFlags[selectedIndex] = false;
        }

        loadCoin(code, true);
    }

    @Override
    public void onLimitGotIt() {
        // Clears the limit-dialog flag so loadCoin stops showing that dialog.
        PrefsStore.setFirstCheckReceive("", false);
        getView().dismissDialogs();
    }

    @Override
    public void onRemindChecked(boolean checked) {
        this.keepOnSwitch = checked;
    }

    @Override
    public void onCopyAddress() {
        getView().copyAddress();
    }

    @Override
    public void onCryptoRadioChecked() {
        // Reloads whichever code PrefsStore has marked as checked.
        String code = PrefsStore.getCheckedCode();
        loadCoin(code, true);
    }

    @Override
    public void onFiatRadioChecked() {
        getView().hideTitles();

        // Builds the fiat account card from the current user's profile fields and a fiat QR URI.
        UserProfile2 profile = UserHelper.getCurrentUser();
        String name = profile.getName();
        String phone = profile.getCity();
        phone = PhoneUtils.formatInternational(phone, name);
        String address = profile.getAddress();
        String postcode = profile.getPostcode();
        String qrUri = QrUriBuilder.buildFiatUri();

        getView().showFiatAccount(address, phone, postcode, qrUri);
    }

    @Override
    public void onImportKeyClick() {
        getView().openLogin();
    }

    @Override
    public void destroy() {
        // Closes the popup and dialogs, then cancels any pending catalog request.
        super.destroy();
        getView().dismissPopup();
        getView().dismissDialogs();
        if (requester != null) {
            requester.cancel();
        }
    }

    @Override
    public void onSegwitChanged() {
        // Reloads btc without tracking after a segwit change.
        loadCoin("btc", false);
    }

}

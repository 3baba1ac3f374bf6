/*
 * Drives the assets screen. It loads settings and then the filtered wallet list, shows the total
 * balance in the default coin, and shows or hides the web login panel from a note list. It keeps
 * the selected tab in assetType, and the editor, receive and detail navigation all read that tab.
 * Each wallet-list callback releases the view and stops the refresh, on success and on error
 * alike. destroy runs the base teardown first and then cancels all four requests.
 */
package com.bravelia.mobi.module.assets;

import com.bravelia.mobi.api.AddressRequest;
import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.api.PeriodicRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.WalletRequest;
import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.MenuItem2;
import com.bravelia.mobi.data.model.Note;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.bravelia.mobi.module.core.types.CurrencyType;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AssetsPresenter extends BasePresenter<AssetsContract.AssetsView> implements AssetsContract.AssetsPresenter {
    private WalletRequest walletRequest;
    private FilteredListRequest walletListRequest;
    private PeriodicRequest assetListRequest;
    private AddressRequest addressRequest;
    /**
     * Null until onRefreshRequested or onTabSelected sets it. While null, showAssetType navigates
     * nowhere and pickDefaultCurrency passes "".
     */
    private CurrencyType assetType;
    /**
     * Holds the last state given to setLoading, so the show and hide calls run only when that
     * state changes.
     */
    private boolean progressShown;

    public AssetsPresenter(AssetsContract.AssetsView view) {
        super(view);
        walletRequest = new WalletRequest();
        walletListRequest = new FilteredListRequest();
        assetListRequest = new PeriodicRequest();
        addressRequest = new AddressRequest();
    }

    @Override
    public void onRefreshRequested() {
        // A refresh always switches back to the crypto tab, whichever tab was selected before.
        assetType = CurrencyType.CRYPTO;
        // The settings themselves are not read. The outcome only decides whether wallets are
        // fetched by type or by login flag.
        walletRequest.execute(null, new UseCase.Callback<Settings2>() {
            @Override
            public void onSuccess(Settings2 data) {
                // The settings name the default coin that the wallets' total is in: a list stored
                // before them (the main screen's SegWit check) may hold another coin's total.
                fetchWallets(false, true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Falls back to the login-flag form with loggedIn false.
                fetchWallets(false, false);
            }
        });
    }

    @Override
    public void onLoginStateChanged(boolean loggedIn) {
        fetchWallets(loggedIn, false);
    }

    @Override
    public void refreshAll() {
        fetchWallets(false, true);
    }

    @Override
    public void onTabSelected(CurrencyType type) {
        assetType = type;
        getView().trackLoginState(assetType == CurrencyType.CRYPTO);
    }

    /**
     * With onlyType true, the params come from withType(code) and isLoggedIn is ignored; otherwise
     * they come from withFlag(isLoggedIn, code). The returned list is not read. The balance shown
     * comes from the core settings AccountHelper, not the imported phone one, and is formatted in
     * the default coin read when the call starts.
     */
    private void fetchWallets(boolean isLoggedIn, boolean onlyType) {
        final String currencyCode = com.bravelia.mobi.module.core.settings.AccountHelper.getDefaultCoin();
        walletListRequest.setPaused(false);
        final FilteredListRequest.FetchParams params = onlyType ? FilteredListRequest.FetchParams.withType(currencyCode) : FilteredListRequest.FetchParams.withFlag(isLoggedIn, currencyCode);
        walletListRequest.loadList(params, new UseCase.Callback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> data) {
                getView().release();
                getView().showBalance(WalletUtils.getUnitLabel(currencyCode), CurrencyMath.formatValue(com.bravelia.mobi.module.core.settings.AccountHelper.getAccountBalance(), currencyCode));
                getView().showPages();
                // Login tracking is repeated once loading ends, so it follows the tab selected at
                // that moment.
                getView().trackLoginState(assetType == CurrencyType.CRYPTO);
                getView().stopRefresh();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getView().release();
                getView().dispatchEvent(errorCode, errorMsg);
                getView().stopRefresh();
            }
        });
    }

    @Override
    public void loadAssetList() {
        assetListRequest.setPaused(false);
        assetListRequest.loadList(new UseCase.EmptyParams(), new UseCase.Callback<List<Note>>() {
            @Override
            public void onSuccess(List<Note> data) {
                // A non-empty note list shows the panel and an empty one hides it. Errors leave
                // the panel as it is.
                boolean shown = CollectionUtils.isNotEmpty(data);
                setLoading(shown);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Example: with progressShown false, true calls showWebLogin once; a second true does nothing;
     * a later false calls hideWebLogin.
     */
    private void setLoading(boolean shown) {
        if (shown && !progressShown) {
            getView().showWebLogin();
        } else if (!shown && progressShown) {
            getView().hideWebLogin();
        }
        progressShown = shown;
    }

    @Override
    public void cancelAssetLoad() {
        // Pauses only the asset list request; the next loadAssetList unpauses it.
        assetListRequest.setPaused(true);
    }

    @Override
    public void showWalletEditor() {
        // Uses the phone AccountHelper. The picker opens only when at least one account is stored.
        List<Profile> list = AccountHelper.getAllAccounts();
        if (!CollectionUtils.isEmpty(list)) {
            // Chain names go first and token names second, plus the current tab.
            getView().openTransactionPicker(
                    CoinListHelper.getChainCoinNames(),
                    CoinListHelper.getTokenCoinNames(),
                    assetType);
        }
    }

    @Override
    public void showAssetType() {
        if (assetType == CurrencyType.FIAT) {
            getView().navigateToWalletSetting();
        } else if (assetType == CurrencyType.CRYPTO) {
            getView().navigateToWalletDetail();
        }
    }

    /**
     * Scans wallets in order. The first code that passes isBtcMarket goes to assetCode, and the
     * first that passes isFiatPair goes to cryptoCode; one code can fill both. The crypto tab then
     * uses cryptoCode, the fiat tab uses assetCode, and any other tab, null included, gets "".
     * Example: codes [a, b], where a passes only isFiatPair and b passes only isBtcMarket; the
     * crypto tab navigates with a and the fiat tab with b.
     */
    @Override
    public void pickDefaultCurrency() {
        List<Profile> wallets = AccountHelper.getAllAccounts();
        String assetCode = "";
        String cryptoCode = "";
        for (int i = 0, size = CollectionUtils.size(wallets); i < size; i++) {
            String code = wallets.get(i).getAvatar();
            boolean assetCodeEmpty = StringUtils.isEmpty(assetCode);
            boolean cryptoCodeEmpty = StringUtils.isEmpty(cryptoCode);
            if (assetCodeEmpty || cryptoCodeEmpty) { // search the default currencyCode from wallet list
                if (assetCodeEmpty && MarketUtil.isBtcMarket(code)) {
                    assetCode = code;
                }

                if (cryptoCodeEmpty && MarketUtil.isFiatPair(code)) {
                    cryptoCode = code;
                }
            } else {
                // Reached only on the iteration after both codes are found, so the rest of the
                // list is skipped.
                break;
            }
        }

        if (assetType == CurrencyType.CRYPTO) {
            assetCode = cryptoCode;
        } else if (assetType != CurrencyType.FIAT) {
            assetCode = "";
        }

        getView().navigateToReceive(assetCode);
    }

    @Override
    public void onCurrencyCodeChanged(final String currencyCode) {
        // Both callbacks show the requested code, so the view opens the currency even when the
        // address request fails.
        getView().reset();
        addressRequest.setPaused(false);
        final AddressRequest.AddressParams params = new AddressRequest.AddressParams(currencyCode);
        // The menu items are not read. The request only holds navigation back until it ends,
        // between reset and release.
        addressRequest.loadList(params, new UseCase.Callback<List<MenuItem2>>() {
            @Override
            public void onSuccess(List<MenuItem2> data) {
                getView().release();
                getView().navigateToCurrencyDetail(currencyCode);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getView().release();
                getView().navigateToCurrencyDetail(currencyCode);
            }
        });
    }

    @Override
    public ArrayList<String> getCryptoWallets() {
        // These are the token names, the same list passed second to the picker.
        return CoinListHelper.getTokenCoinNames();
    }

    @Override
    public ArrayList<String> getFiatWallets() {
        // These are the chain names, the same list passed first to the picker.
        return CoinListHelper.getChainCoinNames();
    }

    @Override
    public void destroy() {
        super.destroy();
        walletRequest.cancel();
        walletListRequest.cancel();
        assetListRequest.cancel();
        addressRequest.cancel();
    }
}

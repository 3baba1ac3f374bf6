/*
 * Drives sweeping funds from a typed or scanned private key into the user's wallets. Entering a
 * key derives its addresses, queries unspent outputs for each entry of addresses and lists the
 * non-empty groups. Importing fetches a value per address and has the RedeemWebView bridge
 * calculate fees. Confirming has the bridge build signed transactions, and each one is then
 * broadcast. These asynchronous phases share the pendingRequests counter and the items map, so
 * onImportClicked must run before onConfirmImport, and each phase reports to the view only when
 * its counter reaches zero.
 */
package com.bravelia.mobi.module.transaction.secretkey;

import android.text.TextUtils;

import com.bravelia.mobi.api.RawTxRepository;
import com.bravelia.mobi.api.TripleRequest;
import com.bravelia.mobi.api.UnspentRepository;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.config.AppConfig;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.ConfigHint;
import com.bravelia.mobi.data.model.ContactInfo;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.transaction.secretkey.SecretKeyContract.KeyPresenter;
import com.bravelia.mobi.module.transaction.secretkey.SecretKeyContract.KeyView;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.HashUtils;
import com.bravelia.mobi.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.params.MainNetParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecretKeyPresenter extends BasePresenter<KeyView> implements KeyPresenter {

    private UnspentRepository unspentLoader = new UnspentRepository();
    private RawTxRepository rawTxLoader = new RawTxRepository();
    private TripleRequest broadcaster = new TripleRequest();
    private SecretKeyListener bridge;
    private String[] addresses;
    private String walletId;
    /**
     * Unspent outputs per group, keyed by makeEntryKey(key, entry of addresses); insertion order
     * sets the order of listed items. Only non-empty query results are stored.
     */
    private LinkedHashMap<String, List<ContactInfo>> utxoByAddress = new LinkedHashMap<>();
    /**
     * Maps each listed item back to its group key, so removing the item can also drop its outputs.
     */
    private Map<SecretKeyItem, String> keyByEntry = new HashMap<>();
    private List<SecretKeyItem> entries = new ArrayList<>();
    /**
     * Query outcome per entry of addresses for the current load; checkResults waits until every
     * entry has one.
     */
    private Map<String, UtxoResult> resultsByAddress = new HashMap<>();
    /**
     * One WalletItem per address for the current import, created by onImportClicked and read by
     * every later phase.
     */
    private Map<String, WalletItem> items;
    /**
     * Set on the first raw-transaction error, so only that error is shown and onItemLoaded skips
     * the confirm page.
     */
    private boolean hasError;
    private NetworkParameters networkParams;
    /**
     * Outstanding calls in the fee or build phase; each request's callback decrements it once.
     */
    private int pendingRequests;
    /**
     * Broadcast tallies; broadcasting is finished when successes plus failures equal totalCount.
     */
    private int totalCount;
    private int successCount;
    private int failureCount;

    public SecretKeyPresenter(KeyView view) {
        super(view);
        bridge = new RedeemWebView();
        // Fee answers. A success stores the parsed fee and marks the item ready, and an address
        // with no item is ignored. Both outcomes count down and let onItemLoaded decide whether
        // the phase is over.
        bridge.setMessageListener(new SecretKeyListener.MessageListener() {
            @Override
            public void onSuccess(String fee, String address) {
                WalletItem item = items.get(address);
                if (item != null) {
                    item.setFee(AmountUtils.parseAmount(fee, true));
                    item.setFeeReady(true);
                }
                pendingRequests -= 1;
                onItemLoaded();
            }

            @Override
            public void onFailure(String address) {
                pendingRequests -= 1;
                onItemLoaded();
            }
        });
        // Build answers. A success stores the signed hex; either outcome counts down and lets
        // onFeeChecked decide.
        bridge.setConfirmListener(new SecretKeyListener.ConfirmListener() {
            @Override
            public void onConfirm(String hex, String address) {
                pendingRequests -= 1;
                WalletItem item = items.get(address);
                if (item != null) {
                    item.setSignedHex(hex);
                    item.setSigned(true);
                }
                onFeeChecked();
            }


            @Override
            public void onCancel(String fee, String address) {
                pendingRequests -= 1;
                onFeeChecked();
            }
        });
    }

    /**
     * Queries unspent outputs for the current key. Nothing happens without a key or without
     * entries of addresses. When every entry already has a group for this key, the duplicate is
     * reported instead of queried again.
     */
    private void load() {
        if (TextUtils.isEmpty(walletId) || addresses.length == 0) {
            return;
        }
        boolean existing = true;
        for (String key : addresses) {
            existing &= utxoByAddress.containsKey(makeEntryKey(walletId, key));
        }
        if (existing) {
            getView().showExistingError();
            return;
        }
        getView().reset();
        // A hex key gives two candidate addresses, compressed and uncompressed; a WIF key gives
        // one. Keys that failed to parse produce empty addresses, which are skipped, so an
        // unparsable key ends in the invalid-key error.
        ECKey[] keys = deriveKeys(walletId);
        if (keys == null) {
            getView().release();
            getView().showInvalidError();
            return;
        }
        List<String> list = new ArrayList<>();
        for (ECKey keyObj : keys) {
            String addr = keyToAddress(keyObj);
            if (TextUtils.isEmpty(addr)) {
                continue;
            }
            list.add(addr);

        }
        if (CollectionUtils.isEmpty(list)) {
            getView().release();
            getView().showInvalidError();
            return;
        }
        // Results from an earlier load are cleared, so checkResults counts only this round's
        // answers.
        resultsByAddress.clear();
        for (String address : addresses) {
            queryUtxos(walletId, list, address);
        }
    }

    private String keyToAddress(ECKey key) {
        return key == null ? "" : key.toAddress(networkParams).toString();
    }

    /**
     * Reads a hex key as compressed (index 0) and uncompressed (index 1) keys, and anything else
     * as WIF. Exceptions are swallowed, and slots not reached stay null.
     */
    private ECKey[] deriveKeys(String key) {
        ECKey[] keys = null;
        try {
            if (HashUtils.isHex(key)) {
                keys = new ECKey[2];
                keys[0] = HashUtils.ecKeyFromHex(key, true);
                keys[1] = HashUtils.ecKeyFromHex(key, false);
            } else {
                keys = new ECKey[1];
                keys[0] = HashUtils.ecKeyFromWif(key);
            }
        } catch (Exception ignore) {
        }
        return keys;
    }

    /**
     * Group key for an entry of addresses and a key. For example, entry A with key K1 gives A_K1,
     * and stripKeyPrefix("A_K1", "A") gives back K1.
     */
    private String makeEntryKey(String walletId, String address) {
        return address + "_" + walletId;
    }

    /**
     * The prefix is passed to replaceFirst, which reads it as a regular expression. A null entry
     * key yields an empty string.
     */
    private String stripKeyPrefix(String entryKey, String address) {
        String prefix = address + "_";
        return entryKey == null ? "" : entryKey.replaceFirst(prefix, "");
    }

    /**
     * Chooses main or test network parameters before any key is derived, and treats a null array
     * as empty. The title shows the single entry when there is exactly one.
     */
    @Override
    public void loadSecretKeys(String text, String[] addresses) {
        networkParams = AppConfig.isTestNet ? NetworkParameters.testNet() : MainNetParams.get();
        this.walletId = text;
        this.addresses = addresses;
        if (this.addresses == null) {
            this.addresses = new String[0];
        }
        if (this.addresses.length == 1) {
            getView().showTitle(this.addresses[0]);
        } else {
            getView().setImportTitle();
        }
        getView().setKeyText(this.walletId);
        load();
        updateEnabled();
    }

    @Override
    public void onKeyEntered(String key) {
        walletId = key;
        load();
    }

    @Override
    public void onKeyItemClicked(int position) {
        // Out-of-range positions are ignored. Removing the item also drops its group's outputs, so
        // the import button is checked again.
        if (CollectionUtils.size(entries) <= position || position < 0) {
            return;
        }
        SecretKeyItem item = entries.get(position);
        String key = keyByEntry.get(item);
        utxoByAddress.remove(key);
        entries.remove(item);
        keyByEntry.remove(item);
        updateEnabled();
        getView().showKeyList(entries);
    }

    /**
     * Total outputs across all groups. For example, groups of 2 and 3 outputs give 5, which
     * enables import.
     */
    private int countUtxos() {
        int count = 0;
        for (List<ContactInfo> infos : utxoByAddress.values()) {
            count += CollectionUtils.size(infos);
        }
        return count;
    }

    /**
     * Phase one: builds one JSON input array per address and sums each address's balance. Outputs
     * from different keys for the same address share one array and one WalletItem.
     */
    @Override
    public void onImportClicked() {
        getView().reset();
        if (items == null) {
            items = new LinkedHashMap<>();
        } else {
            items.clear();
        }
        Map<String, JSONArray> infosByAddress = new HashMap<>();
        Map<String, BigDecimal> balancesByAddress = new HashMap<>();
        for (String key : utxoByAddress.keySet()) {
            List<ContactInfo> list = utxoByAddress.get(key);
            if (CollectionUtils.isEmpty(list)) {
                continue;
            }
            String address = list.get(0).getName();
            key = stripKeyPrefix(key, address);
            ECKey[] keys = deriveKeys(key);
            // An output is flagged compressed when its own address equals the address of the first
            // derived key, which for a hex key is the compressed one.
            String compressedToAddress = keys != null && keys.length > 0 ? keyToAddress(keys[0]) : "";
            for (ContactInfo info : list) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("txid", info.getCity());
                    object.put("private_key", key);
                    object.put("vout", info.getZip());
                    object.put("compressed", info.getPhone().equals(compressedToAddress) ? "1" : "0");
                    object.put("amount", info.getEmail());
                    if (!infosByAddress.containsKey(address)) {
                        infosByAddress.put(address, new JSONArray());
                    }
                    infosByAddress.get(address).put(object);

                    // 计算余额
                    if (!balancesByAddress.containsKey(address)) {
                        balancesByAddress.put(address, BigDecimal.ZERO);
                    }
                    BigDecimal amount = balancesByAddress.get(address);
                    amount = amount.add(AmountUtils.parseAmount(info.getEmail(), true));
                    balancesByAddress.put(address, amount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 是否为当前地址添加钱包
        for (Map.Entry<String, JSONArray> entry : infosByAddress.entrySet()) {
            String address = entry.getKey();
            JSONArray array = entry.getValue();
            String label = AccountHelper.getAccountLabel(address);
            // A currency with funds to sweep but no wallet address of the user's stops the whole
            // import and asks the user to add a wallet first.
            if (array.length() > 0 && !StringUtils.isValid(label)) {
                getView().release();
                getView().showAddWalletDialog();
                return;
            }
        }

        // 计算手续费
        pendingRequests = 0;
        // Each address with inputs adds one request, which its bridge answer or error callback
        // later takes back.
        hasError = false;
        final String net = AppConfig.isTestNet ? "1" : "0";
        for (Map.Entry<String, JSONArray> entry : infosByAddress.entrySet()) {
            final String address = entry.getKey();
            final JSONArray array = entry.getValue();
            if (array.length() < 1) {
                continue;
            }
            String label = AccountHelper.getAccountLabel(address);
            WalletItem item = new WalletItem();
            item.setBalance(balancesByAddress.get(address));
            item.setAddress(address);
            item.setLabel(CurrencyLabels.currencyKey(address));
            AppSettings icon = MarketUtil.getMarket(address);
            item.setWalletName(icon == null ? "" : icon.getIcon());
            items.put(address, item);
            pendingRequests += 1;
            final String label1 = label;
            // The value fetched for the address is passed to the page as its fee argument. A null
            // result counts as a finished request that leaves the item not ready, so the import
            // ends with the failure message.
            rawTxLoader.execute(RawTxRepository.RawTxRequest.of(address), new UseCase.Callback<ConfigHint>() {
                @Override
                public void onSuccess(ConfigHint result) {
                    if (result == null) {
                        pendingRequests -= 1;
                        onItemLoaded();
                        return;
                    }
                    bridge.sendKeys(result.getValue(), net, array, label1, address);
                }

                @Override
                public void onError(int code, String msg) {
                    // Only the first error of the round reaches the view; later errors still count
                    // down.
                    if (!hasError) {
                        hasError = true;
                        getView().dispatchEvent(code, msg);
                    }
                    pendingRequests -= 1;
                    onItemLoaded();
                }
            });
        }
    }

    /**
     * Runs after every fee answer but acts only on the last one. The view is released in every
     * case. After an error nothing more is shown; otherwise the confirm page needs every item to
     * be fee-ready. For example, with two addresses where one fee call failed, ready is false and
     * showImportFailed is shown.
     */
    private void onItemLoaded() {
        if (pendingRequests == 0) {
            Collection<WalletItem> values = items.values();
            boolean ready = true;
            for (WalletItem item : values) {
                ready &= item.isFeeReady();
            }
            getView().release();
            if (hasError) {
                return;
            }
            if (ready) {
                getView().showConfirmPage(new ArrayList<>(values));
            } else {
                getView().showImportFailed();
            }
        }
    }

    /**
     * Build-phase counterpart of onItemLoaded: broadcasting starts only when every item holds a
     * signed transaction. On that path the view is not released here; onBroadcastProgress releases
     * it.
     */
    private void onFeeChecked() {
        if (pendingRequests == 0) {
            boolean complete = true;
            for (WalletItem item : items.values()) {
                complete &= item.isSigned();
            }
            if (complete) {
                broadcastAll();
            } else {
                getView().release();
                getView().showImportFailedAgain();
            }
        }
    }

    /**
     * Sends each signed hex with the address's account label. Items that succeed are marked
     * broadcasted, so the list given to finishWithKeys shows which ones went through.
     */
    private void broadcastAll() {
        totalCount = items.size();
        successCount = failureCount = 0;
        for (final WalletItem item : items.values()) {
            final String address = item.getAddress();
            final String label = AccountHelper.getAccountLabel(address);
            broadcaster.execute(TripleRequest.withTriple(item.getSignedHex(), label, address),
                    new UseCase.Callback<EmptyEntity>() {
                        @Override
                        public void onSuccess(EmptyEntity result) {
                            ++successCount;
                            item.setBroadcasted(true);
                            onBroadcastProgress();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ++failureCount;
                            onBroadcastProgress();
                            // The timeout dialog appears only when every broadcast failed, after
                            // onBroadcastProgress has already released the view.
                            if (failureCount == totalCount) {
                                getView().showTimeoutDialog();
                            }
                        }
                    });
        }
    }

    /**
     * For example, three items with two successes and one failure finish with all three items, two
     * of them marked broadcasted. Zero successes release the view without finishing.
     */
    private void onBroadcastProgress() {
        if (successCount + failureCount == totalCount) {
            getView().release();
            if (successCount > 0) {
                getView().finishWithKeys(new ArrayList<>(items.values()));
            }
        }
    }

    @Override
    public void onScanClicked() {
        getView().navigateHome();
    }

    /**
     * A scanned key replaces the key text and loads as if it had been typed.
     */
    @Override
    public void onScanResult(String result) {
        walletId = result;
        getView().setKeyText(walletId);
        load();
    }

    /**
     * Phase two: rebuilds the same per-address input arrays. For each address that already has a
     * WalletItem, it asks the page to build a signed transaction using the fee stored in phase
     * one. It relies on items from onImportClicked; an address with no inputs now sends nothing,
     * and its item stays unsigned.
     */
    @Override
    public void onConfirmImport() {
        getView().reset();
        Map<String, JSONArray> infosByAddress = new HashMap<>();
        for (String key : utxoByAddress.keySet()) {
            List<ContactInfo> list = utxoByAddress.get(key);
            if (CollectionUtils.isEmpty(list)) {
                continue;
            }
            String address = list.get(0).getName();
            key = stripKeyPrefix(key, address);
            ECKey[] keys = deriveKeys(key);
            String compressedToAddress = keys != null && keys.length > 0 ? keyToAddress(keys[0]) : "";
            for (ContactInfo info : list) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("txid", info.getCity());
                    object.put("private_key", key);
                    object.put("vout", info.getZip());
                    object.put("compressed", info.getPhone().equals(compressedToAddress) ? "1" : "0");
                    object.put("amount", info.getEmail());
                    if (!infosByAddress.containsKey(address)) {
                        infosByAddress.put(address, new JSONArray());
                    }
                    infosByAddress.get(address).put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        pendingRequests = 0;
        final String net = AppConfig.isTestNet ? "1" : "0";
        for (Map.Entry<String, JSONArray> entry : infosByAddress.entrySet()) {
            String address = entry.getKey();
            JSONArray array = entry.getValue();
            if (items.containsKey(address) && array.length() > 0) {
                pendingRequests += 1;
                bridge.sendKeysSilently(items.get(address).getFee().toString(), net, array,
                        AccountHelper.getAccountLabel(address), address);
            }
        }
    }

    @Override
    public void onAddWalletClicked() {
        getView().hideAddWalletDialog();
    }

    @Override
    public void onCancelAddWallet() {
        getView().hideAddWalletDialog();
        getView().openWallet();
    }

    @Override
    public void onRetryClicked() {
        getView().hideTimeoutDialog();
    }

    @Override
    public void onCheckWalletsClicked() {
        getView().hideTimeoutDialog();
        getView().openHelpPage();
    }

    private void updateEnabled() {
        getView().setImportEnabled(countUtxos() > 0);
    }

    /**
     * Runs after every query answer and acts only once every entry has a result. Failed queries
     * count as empty. If any failed, the last failing entry's error is shown, and when nothing had
     * outputs that is all the user sees. Otherwise the no-balance message or the refreshed list
     * follows.
     */
    private void checkResults() {
        boolean complete = true;
        boolean allEmpty = true;
        UtxoResult error = null;
        // 所有查询都返回后才刷新界面
        for (String address : addresses) {
            UtxoResult result = resultsByAddress.get(address);
            complete &= result != null;
            allEmpty &= result == null || result.empty;
            if (result != null && result.failed) {
                error = result;
            }
        }
        if (complete) {
            getView().release();
            updateEnabled();
            if (error != null) {
                getView().dispatchEvent(error.code, error.message);
                if (allEmpty) {
                    return;
                }
            }
            if (allEmpty) {
                getView().showNoBalanceError();
                return;
            }
            buildEntries();
            getView().showKeyList(entries);
        }
    }

    /**
     * The key is captured when the query starts, so an answer stores its outputs under the key
     * that was queried even if the key text has changed since. An empty result marks the entry
     * empty without adding a group.
     */
    private void queryUtxos(final String key, List<String> addresses, final String address) {
        unspentLoader.loadList(UnspentRepository.UnspentRequest.of(addresses, address),
                new UseCase.Callback<List<ContactInfo>>() {
                    @Override
                    public void onSuccess(List<ContactInfo> result) {
                        UtxoResult utxoResult = new UtxoResult();
                        utxoResult.address = address;
                        utxoResult.empty = CollectionUtils.isEmpty(result);
                        resultsByAddress.put(address, utxoResult);
                        if (!utxoResult.empty) {
                            utxoByAddress.put(makeEntryKey(key, address), result);
                        }
                        checkResults();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        UtxoResult utxoResult = new UtxoResult();
                        utxoResult.address = address;
                        utxoResult.code = code;
                        utxoResult.failed = true;
                        utxoResult.empty = true;
                        utxoResult.message = msg;
                        resultsByAddress.put(address, utxoResult);
                        checkResults();
                    }
                });
    }

    /**
     * Makes one listed item per group, showing the distinct addresses of its outputs joined by
     * newlines and the formatted running total. For example, outputs at P1, P1 and P2 worth 1, 2
     * and 3 show P1 and P2 on two lines and a total of 6.
     */
    private void buildEntries() {
        entries.clear();
        SecretKeyItem entry = null;
        Map<String, String> tmp = new HashMap<>();
        for (String key : utxoByAddress.keySet()) {
            List<ContactInfo> list = utxoByAddress.get(key);
            if (CollectionUtils.isEmpty(list)) {
                continue;
            }
            tmp.clear();
            BigDecimal amount = BigDecimal.ZERO;
            String entryName = list.get(0).getName();
            for (ContactInfo info : list) {
                String address = info.getPhone();
                if (entry == null) {
                    amount = BigDecimal.ZERO;
                    entry = new SecretKeyItem();
                    entry.setName(entryName);
                    entry.setAddress(address);
                    AppSettings icon = MarketUtil.getMarket(entryName);
                    entry.setIconUrl(icon == null ? "" : icon.getIcon());
                    keyByEntry.put(entry, key);
                    entries.add(entry);
                    tmp.put(address, "");
                }
                if (!tmp.containsKey(address)) {
                    entry.setAddress(entry.getAddress() + "\n" + address);
                    tmp.put(address, "");
                }
                amount = amount.add(AmountUtils.parseAmount(info.getEmail(), true));
                entry.setBalance(CurrencyMath.formatValue(amount.toString(), entryName, true));
            }
            // Resetting entry makes the next group start a new item.
            entry = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        getView().hideAddWalletDialog();
        getView().hideTimeoutDialog();
        unspentLoader.cancel();
        rawTxLoader.cancel();
        broadcaster.cancel();
    }

    /**
     * A failed query is also marked empty, so it never counts as having funds.
     */
    static class UtxoResult {
        int code;
        boolean failed;
        boolean empty;
        String address;
        String message;
    }
}

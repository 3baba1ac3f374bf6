/*
 * Singleton that keeps, per currency code, the display units to choose from and a set of balance
 * figures, and derives balances and labels from them. Unit configs are built with translated coin
 * names for btc, ltc and eth; entries are then filled from the market list and the coin-info list.
 * The chosen unit index for each currency is stored in PrefsStore, and changing it rebuilds the
 * entries because each entry's locked field is copied from that unit's offset at load time. Public
 * lookups lower-case the code first, and unknown codes give 0, null or an upper-cased code.
 */
package com.bravelia.mobi.module.core.manager;

import android.text.TextUtils;

import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.detail.Transaction;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrencyUnitManager {
    private static volatile CurrencyUnitManager instance;

    /**
     * Unit choices keyed by lower-case currency code; filled only for btc, ltc and eth.
     */
    private Map<String, CurrencyConfig> configs;

    /**
     * Figures keyed by the raw name from the source lists while lookups use the lower-cased code,
     * so only lower-case names are found; the map is replaced on every load.
     */
    private Map<String, CurrencyEntry> entries;

    private CurrencyUnitManager() {
        configs = new HashMap<>();

        // Configs must exist before entries are built, since loadEntries reads the unit offsets
        // from them.
        loadConfigs();
        loadEntries();
    }

    public static CurrencyUnitManager getInstance() {
        if (instance == null) {
            synchronized (CurrencyUnitManager.class) {
                if (instance == null) {
                    instance = new CurrencyUnitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both loaders are synchronized on the manager, so one cannot run while the other is
     * rebuilding its map.
     */
    private synchronized void loadConfigs() {
        configs.clear();

        LocalizationManager manager = LocalizationManager.getInstance();
        // The cast picks the CharSequence overload of translate; the localized coin name is used
        // inside the hint texts.
        String btc = manager.translate((CharSequence) CurrencyLabels.currencyKey("btc")).toString();
        String ltc = manager.translate((CharSequence) CurrencyLabels.currencyKey("ltc")).toString();

        CurrencyConfig config;
        config = new CurrencyConfig();
        config.names = new String[]{
                "BTC",
                "mBTC",
                "bits",
        };
        config.hints = new String[]{
                String.format("%s %s = %s %s", 1, btc, 1, "BTC"),
                String.format("%s %s = %s %s", 1, btc, "1,000", "mBTC") + "\n"
                        + String.format("%s %s = %s %s", 1, "mBTC", "0.001", btc),
                String.format("%s %s = %s %s", 1, btc, "1,000,000", "bits") + "\n"
                        + String.format("%s %s = %s %s", 1, "bit", "0.000001", btc),
        };
        // Names and offsets are read with the same unit index, so the arrays must stay the same
        // length; mBTC at index 1 has offset 3, matching its 1,000-to-1 hint.
        config.offsets = new int[]{
                0,
                3,
                6,
        };
        // Index 2 makes bits the unit used when no choice is stored.
        config.defaultIndex = 2;
        configs.put("btc", config);

        config = new CurrencyConfig();
        config.names = new String[]{
                "LTC",
                "lites",
        };
        config.hints = new String[]{
                String.format("%s %s = %s %s", 1, ltc, 1, "LTC"),
                String.format("%s %s = %s %s", 1, ltc, "1,000", "lites") + "\n"
                        + String.format("%s %s = %s %s", 1, "lite", "0.001", ltc),
        };
        config.offsets = new int[]{
                0,
                3,
        };
        config.defaultIndex = 1;
        configs.put("ltc", config);

        config = new CurrencyConfig();
        config.names = new String[]{
                "ether"
        };
        config.hints = new String[]{
                "1.00000000 ether",
        };
        config.offsets = new int[]{
                0,
        };
        config.defaultIndex = 0;
        configs.put("eth", config);
    }

    private synchronized void loadEntries() {
        List<AppSettings> settings = MarketUtil.getMarkets();
        List<Transaction> profiles = MarketUtil.getCoinInfos();

        CurrencyEntry entry;
        // Sized for both lists, though a code present in both keeps only the coin-info entry,
        // which is put later.
        int size = CollectionUtils.size(settings) + CollectionUtils.size(profiles);
        entries = Maps.newHashMapWithExpectedSize(size);

        size = CollectionUtils.size(settings);
        for (int i = 0; i < size; ++i) {
            AppSettings info = settings.get(i);

            entry = new CurrencyEntry();
            entry.base = info.getTheme();
            entry.total = info.getPriority();
            entry.extra = info.getVersion();
            entry.available = info.getPageSize();

            String currencyCode = info.getName();
            String symbol = info.getDescription();

            // Upper-cased description when present, else the upper-cased name; a null name with an
            // empty description throws NullPointerException.
            entry.displayName = TextUtils.isEmpty(symbol) ? currencyCode.toUpperCase() : symbol.toUpperCase();

            // The lookup uses the raw name, so only lower-case names pick up an offset and others
            // keep locked at 0; for example btc with stored unit index 1 gets locked 3.
            if (configs.containsKey(currencyCode)) {
                entry.locked = configs.get(currencyCode).offsets[getUnitIndex(currencyCode)];
            }

            entries.put(info.getName(), entry);
        }

        size = CollectionUtils.size(profiles);
        for (int i = 0; i < size; ++i) {
            Transaction info = profiles.get(i);

            entry = new CurrencyEntry();
            // The coin-info list fills the fields from other getters and sets no extra, which
            // stays 0.
            entry.base = info.getPriority();
            entry.total = info.getQuantity();
            entry.available = info.getAmount();

            String currencyCode = info.getSeller();
            String name = info.getBuyer();

            entry.displayName = TextUtils.isEmpty(name) ? currencyCode.toUpperCase() : name.toUpperCase();

            if (configs.containsKey(currencyCode)) {
                entry.locked = configs.get(currencyCode).offsets[getUnitIndex(currencyCode)];
            }

            entries.put(info.getSeller(), entry);
        }

    }

    private String unitKey(String currencyCode) {
        return "key_unit_" + normalize(currencyCode);
    }

    public void setUnitIndex(String currencyCode, int index) {
        currencyCode = normalize(currencyCode);
        if (configs.containsKey(currencyCode)) {
            // A negative index or one past the last unit is stored as 0; for example index 5 for
            // ltc becomes 0. Codes without a config store nothing.
            if (index >= configs.get(currencyCode).offsets.length || index < 0) {
                index = 0;
            }
            PrefsStore.putInt2(unitKey(currencyCode), index);
            // Entries are rebuilt because their locked values were copied from the previous unit's
            // offset.
            reloadEntries();
        }
    }

    public int getUnitIndex(String currencyCode) {
        int index = 0;

        currencyCode = normalize(currencyCode);
        if (configs.containsKey(currencyCode)) {
            index = configs.get(currencyCode).defaultIndex;
        }

        // A stored value overrides the config default; codes without a config fall back to 0.
        index = PrefsStore.getInt2(unitKey(currencyCode), index);
        return index;
    }

    private String normalize(String currencyCode) {
        currencyCode = AccountHelper.toLowerSafe(currencyCode);
        return currencyCode;
    }

    public int getBalance(String currencyCode) {
        int result = 0;

        currencyCode = normalize(currencyCode);
        if (entries.containsKey(currencyCode)) {
            CurrencyEntry entry = entries.get(currencyCode);
            // total minus the chosen unit's offset; for example total 1000 with locked 3 gives
            // 997.
            result = entry.total - entry.locked;
        }

        return result;
    }


    public int getBalance(String currencyCode, boolean won) {
        int result = 0;

        currencyCode = normalize(currencyCode);
        if (entries.containsKey(currencyCode)) {
            CurrencyEntry entry = entries.get(currencyCode);
            // won true returns total without subtracting the offset.
            result = entry.total - (won ? 0 : entry.locked);
        }

        return result;
    }

    public int getExtendedBalance(String currencyCode) {
        int result = 0;

        currencyCode = normalize(currencyCode);
        if (entries.containsKey(currencyCode)) {
            CurrencyEntry entry = entries.get(currencyCode);
            // extra is nonzero only for entries from the market list.
            result = entry.total - entry.locked + entry.extra;
        }

        return result;
    }

    public int getAvailable(String currencyCode) {
        int result = 0;

        currencyCode = normalize(currencyCode);
        if (entries.containsKey(currencyCode)) {
            CurrencyEntry entry = entries.get(currencyCode);
            // Adds the offset to base instead of subtracting it; base 10 with locked 6 gives 16.
            result = entry.base + entry.locked;
        }

        return result;
    }

    public int getNetAvailable(String currencyCode) {
        int result = 0;

        currencyCode = normalize(currencyCode);
        if (entries.containsKey(currencyCode)) {
            CurrencyEntry entry = entries.get(currencyCode);
            result = entry.available - entry.locked;
        }

        return result;
    }

    public int getNetAvailable(String currencyCode, boolean freeze) {
        int result = 0;

        currencyCode = normalize(currencyCode);
        if (entries.containsKey(currencyCode)) {
            CurrencyEntry entry = entries.get(currencyCode);
            // freeze true returns available without subtracting the offset.
            result = entry.available - (freeze ? 0 : entry.locked);
        }

        return result;
    }

    public int getRawAvailable(String currencyCode) {
        int result = 0;

        currencyCode = normalize(currencyCode);
        if (entries.containsKey(currencyCode)) {
            CurrencyEntry entry = entries.get(currencyCode);
            result = entry.available;
        }

        return result;
    }

    public String getDisplayUnit(String currencyCode) {
        return getUnitLabel(normalize(currencyCode));
    }

    public String[] getUnitNames(String currencyCode) {
        String[] result = null;

        currencyCode = normalize(currencyCode);
        if (configs.containsKey(currencyCode)) {
            // Returns the config's own array, so changes by a caller change the stored names.
            result = configs.get(currencyCode).names;
        }

        return result;
    }

    public String[] getUnitHints(String currencyCode) {
        String[] result = null;

        currencyCode = normalize(currencyCode);
        if (configs.containsKey(currencyCode)) {
            result = configs.get(currencyCode).hints;
        }

        return result;
    }

    public String getUnitLabel(String currencyCode) {
        String result = "";

        if (currencyCode == null) {
            return result;
        }

        currencyCode = normalize(currencyCode);
        if (configs.containsKey(currencyCode)) {
            // Configured codes show the chosen unit name, for example bits for btc with no stored
            // choice; others use the entry's display name, then the upper-cased code.
            result = configs.get(currencyCode).names[getUnitIndex(currencyCode)];

        } else if (entries.containsKey(currencyCode)) {
            result = entries.get(currencyCode).displayName;

        } else {
            result = currencyCode.toUpperCase();
        }

        return result;
    }

    public String getEntryLabel(String currencyCode) {
        String result = "";

        if (currencyCode == null) {
            return result;
        }

        currencyCode = normalize(currencyCode);
        if (entries.containsKey(currencyCode)) {
            result = entries.get(currencyCode).displayName;

        } else {
            result = currencyCode.toUpperCase();
        }

        return result;
    }


    public int getNegativeOffset(String currencyCode) {
        int result = 0;

        if (currencyCode != null) {
            currencyCode = normalize(currencyCode);
            if (configs.containsKey(currencyCode)) {
                // Negated offset of the chosen unit, for example -3 for mBTC; 0 for null or codes
                // without a config.
                result = -configs.get(currencyCode).offsets[getUnitIndex(currencyCode)];
            }
        }

        return result;
    }

    /**
     * Rebuilds only the entries; unit names and hints stay in the language they were built in.
     */
    public void reloadEntries() {
        loadEntries();
    }

    public void reloadConfigs() {
        loadConfigs();
    }

    /**
     * Reads the unit texts in the current language and the currency lists again.
     */
    public void refresh() {
        loadConfigs();
        loadEntries();
    }

    /**
     * Figures copied from one source item; locked holds the chosen unit's offset, not a value from
     * the source.
     */
    static class CurrencyEntry {
        int base;
        int total;
        int extra;
        int available;
        int locked;
        String displayName;
    }

    /**
     * Names, hints and offsets are indexed by unit index; defaultIndex is the index used when no
     * choice is stored.
     */
    static class CurrencyConfig {
        String[] names;
        String[] hints;
        int[] offsets;
        int defaultIndex;
    }
    
}

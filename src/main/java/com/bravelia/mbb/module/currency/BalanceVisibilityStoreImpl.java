/*
 * Persists the balance-visibility flag in PrefsStore under a key built by buildAccountKey from a
 * fixed prefix; reads default to visible when nothing is stored.
 */
package com.bravelia.mbb.module.currency;

import com.bravelia.mobi.module.core.settings.PrefsStore;

public class BalanceVisibilityStoreImpl implements BalanceVisibilityStore {

    @Override
    public boolean isBalanceVisible() {
        String key = PrefsStore.buildAccountKey("extra_key_mbb_currency_balance_visible_");
        return PrefsStore.getBoolean2(key, true);
    }

    @Override
    public void setBalanceVisible(boolean visible) {
        String key = PrefsStore.buildAccountKey("extra_key_mbb_currency_balance_visible_");
        PrefsStore.putBoolean2(key, visible);
    }
}

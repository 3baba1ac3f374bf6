/*
 * Hosts the wallet editor. Intents carry a CurrencyFilter and an optional name list that build the
 * content fragment; the filter also picks the tracked screen id, and showEditor stacks the delete
 * panel above the content.
 */
package com.bravelia.mobi.module.assets.edit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.core.types.CurrencyFilter;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;

import java.util.ArrayList;

public class WalletEditorActivity extends BaseActivity implements EditorNavigator {
    public static Intent createIntent(Context ctx, CurrencyFilter type) {
        // Passes a null list; the fragment receives whatever the saved state returns for that key.
        return createIntent(ctx, type, null);
    }

    public static Intent createIntent(Context ctx, CurrencyFilter type, ArrayList<String> list) {
        Intent intent = new Intent(ctx, WalletEditorActivity.class);
        intent.putExtra("extra_key_wallet_editor_type", type);
        intent.putStringArrayListExtra("extra_key_data", list);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        CurrencyFilter type = (CurrencyFilter) savedState.getSerializable("extra_key_wallet_editor_type");
        // Without a filter no content fragment is built.
        if (type == null) {
            return null;
        }

        ArrayList<String> list = savedState.getStringArrayList("extra_key_data");
        return WalletEditFragment.newInstance(type, list);
    }

    @Override
    protected void trackScreen() {
        CurrencyFilter type = (CurrencyFilter) savedState.getSerializable("extra_key_wallet_editor_type");
        // Filters other than these two are not tracked.
        if (type == CurrencyFilter.ALL_FIAT) {
            AnalyticsTracker.getInstance().trackScreenItem("Wallets", "S204");
        } else if (type == CurrencyFilter.ALL_CRYPTO) {
            AnalyticsTracker.getInstance().trackScreenItem("Wallets", "S203");
        }
    }

    @Override
    public void showEditor(String currencyCode, String balance) {
        // The panel is added, not replaced, so the editor stays underneath it. The balance arrives
        // as the amount argument.
        fragmentManager.beginTransaction().add(getContentLayout().getId(),
                WalletDeleteFragment.newInstance(currencyCode, balance),
                WalletDeleteFragment.class.getSimpleName()).commit();
    }
}

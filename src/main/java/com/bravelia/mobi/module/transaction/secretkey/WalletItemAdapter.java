/*
 * Shows WalletItem rows in a RecyclerView through the project's BaseRecyclerAdapter. show() fits a
 * vertical LinearLayoutManager and a fresh adapter onto a list in one call, and each row's holder
 * finds its views once and fills them on every bind.
 */
package com.bravelia.mobi.module.transaction.secretkey;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * The wallets being swept into: currency icon and name, balance and fee. The presenter keys each
 * item by its currency, keeps the currency's name key as label and its icon as wallet name.
 */
public class WalletItemAdapter extends BaseRecyclerAdapter<WalletItem> {

    public WalletItemAdapter(Context context) {
        super(context);
    }

    /**
     * Shows the items, if any, in the list, a row each.
     */
    public static void show(RecyclerView list, List<WalletItem> items) {
        // Each call replaces the list's layout manager and adapter, so calling show twice leaves
        // only the second set of items.
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        WalletItemAdapter adapter = new WalletItemAdapter(list.getContext());
        list.setAdapter(adapter);
        // A null list leaves the adapter empty rather than failing.
        if (items != null) {
            adapter.addAll(items);
        }
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new WalletItemViewHolder(parent);
    }

    private class WalletItemViewHolder extends BaseViewHolder<WalletItem> {
        ImageView icon;
        TextView name;
        TextView balance;
        TextView fee;

        WalletItemViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.item_secret_key_wallet_layout);
            icon = (ImageView) itemView.findViewById(R.id.iv_wallet_icon);
            name = (TextView) itemView.findViewById(R.id.tv_wallet_name);
            balance = (TextView) itemView.findViewById(R.id.tv_wallet_balance);
            fee = (TextView) itemView.findViewById(R.id.tv_fee);
        }

        @Override
        public void bind(WalletItem item) {
            // The icon source is the item's wallet name, with 0 passed as the placeholder
            // resource.
            ImageLoader.loadImage(item.getWalletName(), 0, icon, true);
            name.setText(LocalizationManager.getInstance().translate((CharSequence) item.getLabel()));
            // A null balance shows as empty text; otherwise its string form goes to formatValue
            // with the item's address as the second argument. The fee line below follows the same
            // rule.
            balance.setText(item.getBalance() == null ? "" : CurrencyMath.formatValue(item.getBalance().toString(), item.getAddress(), true));
            fee.setText(item.getFee() == null ? "" : CurrencyMath.formatValue(item.getFee().toString(), item.getAddress(), true));
        }
    }
}

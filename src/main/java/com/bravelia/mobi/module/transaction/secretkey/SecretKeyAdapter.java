/*
 * Recycler adapter for the list of found keys. Each holder inflates item_secret_key_layout once,
 * and bind copies a SecretKeyItem's icon URL, name, address and balance into it. Click handling
 * comes from BaseRecyclerAdapter; SecretKeyFragment attaches the listener.
 */
package com.bravelia.mobi.module.transaction.secretkey;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

/**
 * The keys found so far: currency icon and name, the addresses and their balance. A click on a
 * row drops the key.
 */
public class SecretKeyAdapter extends BaseRecyclerAdapter<SecretKeyItem> {

    public SecretKeyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SecretKeyViewHolder(parent);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    private class SecretKeyViewHolder extends BaseViewHolder<SecretKeyItem> {
        ImageView icon;
        TextView name;
        TextView address;
        TextView balance;

        /**
         * The four views are looked up once per holder and reused on every bind.
         */
        SecretKeyViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.item_secret_key_layout);
            icon = (ImageView) itemView.findViewById(R.id.iv_wallet_icon);
            name = (TextView) itemView.findViewById(R.id.tv_wallet_name);
            address = (TextView) itemView.findViewById(R.id.tv_wallet_address);
            balance = (TextView) itemView.findViewById(R.id.tv_wallet_balance);
        }

        @Override
        public void bind(SecretKeyItem item) {
            // All four fields are set on each bind, so a recycled row keeps nothing from the item
            // it showed before.
            ImageLoader.loadImage(item.getIconUrl(), 0, icon, true);
            name.setText(item.getName());
            address.setText(item.getAddress());
            balance.setText(item.getBalance());
        }
    }
}

/*
 * Lists receive items in a recycler view, each row showing an icon loaded from the item's URL and
 * the item's name. setWallets replaces the whole contents, and each row is bound through the
 * private view holder.
 */
package com.bravelia.mobi.module.transaction.receive.hidewallet;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.transaction.receive.ReceiveItem;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

public class HideWalletAdapter extends BaseRecyclerAdapter<ReceiveItem> {
    public HideWalletAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new HideWalletViewHolder(parent);
    }

    public void setWallets(List<ReceiveItem> wallets) {
        // Clearing first means repeated calls replace the list rather than append to it.
        clear();
        addAll(wallets);
    }

    private class HideWalletViewHolder extends BaseViewHolder<ReceiveItem> {
        ImageView icon;
        TextView name;

        public HideWalletViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.fragment_choose_hide_wallet_item_layout);
            // Views are looked up once here, so bind only sets content on the recycled row.
            icon = (ImageView) itemView.findViewById(R.id.iv_wallet_edit_icon);
            name = (TextView) itemView.findViewById(R.id.tv_wallet_full_name);
        }

        @Override
        public void bind(ReceiveItem wallet) {
            ImageLoader.loadImage(wallet.getIconUrl(), 0, icon, true);
            name.setText(wallet.getName());
        }
    }
}

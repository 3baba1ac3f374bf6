/*
 * Renders the wallet editor list with two row kinds: wallet rows bound from a WalletItem, with
 * icon, labels, a switch and an optional divider, and a plain add-more row. getViewType maps each
 * item's type to a numeric view type, and onCreateItemViewHolder maps that number back to a
 * holder. Switch changes go to the single WalletCheckListener together with the row position. The
 * switch callback calls the listener without a null check, so the listener has to be set before
 * any switch can change.
 */
package com.bravelia.mobi.module.assets.edit;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.ContactsAdapterBase;

/**
 * Adapter to render all accounts
 */
public class WalletEditAdapter extends ContactsAdapterBase<WalletItem> {

    public void setListener(WalletCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Single receiver of switch changes; the fragment sets itself here once its recycler is ready.
     */
    private WalletCheckListener listener;

    public interface WalletCheckListener {
        /**
         * The first argument carries the switch's new checked state and the second the adapter
         * position of the row.
         */
        void onWalletChecked(boolean isSPV, int position);
    }

    public WalletEditAdapter(Context context) {
        super(context);

    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Unknown view types fall back to the add-more row, so this never returns null.
        switch (viewType) {
            case 10:
                holder = new WalletItemViewHolder(parent);
                break;
            case 11:
                holder = new AddMoreViewHolder(parent);
                break;
            default:
                holder = new AddMoreViewHolder(parent);
                break;

        }
        return holder;
    }

    private class WalletItemViewHolder extends BaseViewHolder<WalletItem> {

        private TextView fullNameText;
        private ImageView iconView;
        private TextView editNameText;
        private View lineView;
        private SwitchCompat walletSwitch;

        public WalletItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.wallet_fragment_item_edit_layout);
            fullNameText = (TextView) itemView.findViewById(R.id.tv_wallet_full_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_wallet_edit_icon);
            editNameText = (TextView) itemView.findViewById(R.id.tv_wallet_edit_name);
            lineView = itemView.findViewById(R.id.line_view);
            walletSwitch = (SwitchCompat) itemView.findViewById(R.id.sc_wallet_edit);

            // Registered once per holder and reused across binds; the position is read when the
            // callback fires, not captured at construction.
            walletSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    listener.onWalletChecked(b, getItemPosition());
                }
            });

        }

        @Override
        public void bindData(WalletItem walletItem) {
            // Rows are recycled, so the switch visibility is set on every bind.
            if (walletItem.isHidden()) {
                walletSwitch.setVisibility(View.GONE);
            } else {
                walletSwitch.setVisibility(View.VISIBLE);
            }
            String name=walletItem.getName();
            ImageLoader.loadImage(walletItem.getCode(), 0, iconView, true);
            fullNameText.setText(CurrencyLabels.currencyKey(name));

            // An empty or null alias falls back to the name formatted by getEntryLabel.
            if (TextUtils.isEmpty(walletItem.getAlias())) {
                editNameText.setText(WalletUtils.getEntryLabel(name));
            } else {
                editNameText.setText(walletItem.getAlias());
            }
            // setChecked fires the listener above when the state differs. The presenter then
            // ignores the call, because the reported value equals item.isChecked().
            walletSwitch.setChecked(walletItem.isChecked());
            // Divider flags come from the presenter, which clears them on the row just before an
            // add-more row or a new section.
            lineView.setVisibility(walletItem.isDivider() ? View.VISIBLE : View.GONE);
        }
    }

    // 10: regular wallet row, 11: "add more" row
    @Override
    public int getViewType(int position) {
        WalletItem item = getItem(position);
        // Any other type defers to the base class, whose result reaches the default branch above
        // unless it equals 10 or 11.
        return item.getType() == WalletItem.WalletItemType.NORMAL ? 10 : (item.getType() == WalletItem.WalletItemType.MORE_WALLET ? 11 : super.getViewType(position));
    }

    private class AddMoreViewHolder extends BaseViewHolder<WalletItem> {

        public AddMoreViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.wallet_item_add_more_layout);
        }
    }

}

/*
 * Binds RecentContact rows in a single view type. The holder finds its views once, and bind sets
 * every one of them from the contact on each call.
 */
package com.bravelia.mobi.module.transaction.send.entrytype;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

/**
 * Recent send recipients; an address row shows its currency icon and the address, a phone row
 * the contact's avatar, name and formatted number.
 */
public class RecentContactAdapter extends BaseRecyclerAdapter<RecentContact> {

    public RecentContactAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecentContactViewHolder(parent);
    }

    private class RecentContactViewHolder extends BaseViewHolder<RecentContact> {
        ImageView icon;
        TextView name;
        TextView subName;

        RecentContactViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.item_recent_contact_layout);
            icon = (ImageView) itemView.findViewById(R.id.iv_contact_icon);
            name = (TextView) itemView.findViewById(R.id.tv_contact_name);
            subName = (TextView) itemView.findViewById(R.id.tv_contact_sub_name);
        }

        @Override
        public void bind(RecentContact contact) {
            // The placeholder follows the row kind: onchain_icon for an address, default_user_icon
            // for a contact.
            ImageLoader.loadImage(contact.getIcon(),
                    contact.isAddressType() ? R.drawable.onchain_icon : R.drawable.default_user_icon, icon, true);
            name.setText(contact.getName());
            // Addresses are long, so they take up to two lines; a name stays on one.
            name.setMaxLines(contact.isAddressType() ? 2 : 1);
            subName.setText(contact.getSubName());
            // Visibility is set both ways on every bind, because a recycled holder may still be
            // GONE from a row that had no second line.
            subName.setVisibility(TextUtils.isEmpty(contact.getSubName()) ? View.GONE : View.VISIBLE);
        }
    }
}

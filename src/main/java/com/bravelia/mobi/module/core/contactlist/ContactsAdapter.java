/*
 * Binds contact entries into a list: onCreateViewHolder inflates one row per holder,
 * ContactViewHolder looks up its four views once, and bind refills them from a ContactItem each
 * time the row is reused.
 */
package com.bravelia.mobi.module.core.contactlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.core.contacts.ContactItem;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.ContactsAdapterBase;

public class ContactsAdapter extends ContactsAdapterBase<ContactItem> {

    public ContactsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the list
        // without adding it here; the list attaches it itself.
        return new ContactViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.mobi_contacts_item_layout, parent, false));
    }

    public static class ContactViewHolder extends BaseViewHolder<ContactItem> {

        private ImageView icon;
        private TextView name;
        private ImageView userIcon;
        private TextView number;

        public ContactViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            userIcon = (ImageView) view.findViewById(R.id.iv_mobi_user_icon);
            number = (TextView) view.findViewById(R.id.tv_number);
        }

        @Override
        public void bind(ContactItem data) {
            name.setText(data.getAlias());
            ImageLoader.loadImage(data.getAvatarUrl(), R.drawable.default_user_icon, icon, true);
            number.setText(data.firstFormattedNumber());

            // The badge is set on every bind because holders are recycled, and setting only
            // VISIBLE would leave it on a later contact without a wallet. Only the first country
            // code and mobile are checked.
            if (WalletHelper.hasWalletForCoin(data.firstCountryCode(), data.firstMobile())) {
                userIcon.setVisibility(View.VISIBLE);
            } else {
                userIcon.setVisibility(View.GONE);
            }
        }

    }

}

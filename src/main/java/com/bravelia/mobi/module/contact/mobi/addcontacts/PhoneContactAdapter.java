/*
 * Binds PhoneContact rows for the contact picker, each with a name, an avatar and an action
 * button. With showAddButton false, bindAddState checks every mobile against the wallets and shows
 * either a grey "added" label or a blue "add" button. With showAddButton true, bindSendState
 * always shows a blue send button. Contacts with no mobiles hide the button and show the default
 * avatar, and the item listener fires only from the action button while the holder's added flag is
 * true.
 */
package com.bravelia.mobi.module.contact.mobi.addcontacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.module.core.contacts.PhoneContact;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.ContactsAdapterBase;

public class PhoneContactAdapter extends ContactsAdapterBase<PhoneContact> {
    /**
     * Replaces the base class listener; only the action button reports to it.
     */
    private BaseRecyclerAdapter.OnItemClickListener listener;
    /**
     * False selects the add or added state, and true selects the send state.
     */
    private boolean showAddButton;

    public PhoneContactAdapter(Context context,boolean showAddButton) {
        super(context);
        this.showAddButton = showAddButton;
    }

    @Override
    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.phone_contacts_item_layout, parent, false));
    }

    private class ContactViewHolder extends BaseViewHolder<PhoneContact> {
        final ImageView portraitImage;
        final ImageView mobiIcon;
        final ImageView logoImage;
        final ImageView arrowIcon;
        final TextView nameText;
        final TextView numberText;
        /**
         * True when the button can act: the add state and the send state set it, and the added
         * state clears it. Holders are reused, so each bind sets it again.
         */
        private boolean added = false;
        final Button actionButton;

        public ContactViewHolder(View itemView) {
            super(itemView);
            portraitImage = (ImageView) itemView.findViewById(R.id.circle_contacts_item_portrait);
            mobiIcon = (ImageView) itemView.findViewById(R.id.img_contacts_item_mobi);
            logoImage = (ImageView) itemView.findViewById(R.id.img_contacts_item_logo);
            nameText = (TextView) itemView.findViewById(R.id.txt_contacts_item_name);
            numberText = (TextView) itemView.findViewById(R.id.txt_contacts_item_number);
            actionButton = (Button) itemView.findViewById(R.id.btn_contacts_item_add);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_icon_right_enter);
            actionButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Subtracting the header count turns the adapter position into a data
                            // index; with one header, adapter position 3 becomes item 2.
                            if (added && listener != null)
                                listener.onItemClick(getAdapterPosition() - PhoneContactAdapter.this.getHeaderCount());
                        }
                    });
        }

        /**
         * A contact counts as added only if every mobile has an order whose id passes
         * hasWalletById; the first mobile that fails ends the loop. With two mobiles where the
         * second has no order, the blue add button is shown.
         */
        private void bindAddState(PhoneContact contactItem) {
            boolean isAdded = true;
            int size = CollectionUtils.size(contactItem.getMobiles());
            for (int index = 0; index < size; index++) {
                Order order = WalletHelper.getWalletByCoin(contactItem.countryCodeAt(index), contactItem.mobileAt(index));
                if (order != null && WalletHelper.hasWalletById(order.getId())) {
                    continue;
                }
                isAdded = false;
                break;
            }

            ImageLoader.loadImage(contactItem.getAvatarUrl(), R.drawable.default_user_icon,
                    portraitImage, true);

            numberText.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);

            if (isAdded) {
                actionButton.setText(R.string.phone_cell_button_added);
                // A background of 0 removes the drawable, so the added label shows as plain grey
                // text.
                actionButton.setBackgroundResource(0);
                actionButton.setTextColor(getContext().getResources().getColor(R.color.commonGray));
                added = false;
            } else {
                actionButton.setText(R.string.phone_cell_button_add);
                actionButton.setTextColor(getContext().getResources().getColor(R.color.white));
                actionButton.setBackgroundResource(R.drawable.primary_blue_round_corner);
                added = true;
            }
        }

        /**
         * Always leaves the button actionable, whatever the wallet state.
         */
        private void bindSendState(PhoneContact contactItem) {
            actionButton.setBackgroundResource(R.drawable.primary_blue_round_corner);
            actionButton.setTextColor(getContext().getResources().getColor(R.color.white));
            actionButton.setText(getContext().getString(R.string.chat_view_button_send));
            ImageLoader.loadImage(contactItem.getAvatarUrl(), R.drawable.default_user_icon,
                    portraitImage, true);
            numberText.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            added = true;
        }

        @Override
        public void setData(PhoneContact data) {
            nameText.setText(data.getAlias());
            // The mobi icon is hidden on every bind.
            mobiIcon.setVisibility(View.GONE);

            // A contact without mobiles gets no action button, so it cannot be chosen.
            if (CollectionUtils.size(data.getMobiles()) > 0) {
                if (!showAddButton){
                    bindAddState(data);
                } else {
                    bindSendState(data);
                }
            } else {
                logoImage.setVisibility(View.GONE);
                numberText.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                portraitImage.setImageResource(R.drawable.default_user_icon);
            }
        }
    }
}

/*
 * Shows one contact's phone numbers as a list in a dialog with no title and reports the chosen
 * row's position to an OnPhoneSelectListener. The constructor stores the rows and the
 * allowExisting flag, sets the layout and builds the RecyclerView adapter. show widens the window
 * to full width with a 15dp inset on each side. Each row looks up a wallet order for its country
 * code and number to decide whether a logo shows, which logo and text color are used, and whether
 * the row stays clickable. The cancel button only dismisses the dialog, and a selection leaves
 * dismissing to the listener.
 */
package com.bravelia.mobi.module.contact.mobi.addcontacts;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.util.DensityUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * Dialog to choose one of a contact's phone numbers.
 */

public class ChoosePhoneDialog extends Dialog {
    private RecyclerView phoneList;
    private Button cancelButton;
    /**
     * When true, rows whose order maps to a FriendEntity still use black text and stay clickable.
     */
    private Boolean allowExisting;

    public interface OnPhoneSelectListener {
        public void onPhoneSelected(int position);
    }

    /**
     * Optional; when no listener is set, row clicks do nothing.
     */
    private OnPhoneSelectListener listener;
    /**
     * Added to the adapter in initList; the position passed to the listener indexes this list.
     */
    private List<ContactItem> contacts;

    public void setOnPhoneSelectListener(OnPhoneSelectListener listener) {
        this.listener = listener;
    }

    public ChoosePhoneDialog(Context context, List<ContactItem> data, Boolean allowExisting) {
        super(context);
        this.contacts = data;
        this.allowExisting = allowExisting;
        // The title feature and the content view are set before initViews, so that findViewById
        // can find the list and the button.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.choose_phone_dialog);
        // Touching outside the dialog does not close it.
        this.setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void show() {
        // Window padding and size are applied after super.show(); the 15dp inset is converted to
        // pixels and used on all four sides.
        super.show();
        int horizontalMargin = DensityUtils.dpToPx(getContext(),15f);
        int verticalMargin = horizontalMargin;
        int left = horizontalMargin;
        int right = horizontalMargin;
        int top = verticalMargin;
        int bottom = verticalMargin;
        this.getWindow().getDecorView().setPadding(left, top, right, bottom);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Full width and content height replace the default dialog size.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);

    }

    private void initViews() {
        phoneList = (RecyclerView) findViewById(R.id.list_choose_phone);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        initList();
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChoosePhoneDialog.this.dismiss();
                    }
                }
        );
    }

    private void initList() {
        PhoneChoiceAdapter adapter = new PhoneChoiceAdapter(getContext());
        adapter.clear();
        adapter.addAll(contacts);
        phoneList.setLayoutManager(new LinearLayoutManager(getContext()));
        phoneList.setItemAnimator(new DefaultItemAnimator());
        phoneList.setAdapter(adapter);
    }

    private class PhoneChoiceAdapter extends BaseRecyclerAdapter<ContactItem> {
        public PhoneChoiceAdapter(Context context) {
            super(context);
        }

        public class PhoneChoiceViewHolder extends BaseViewHolder<ContactItem> {
            /**
             * Safe to initialize here because the superclass constructor has already set itemView
             * before field initializers run.
             */
            private ImageView mobiLogo = (ImageView) itemView.findViewById(R.id.img_phone_contacts);
            private TextView nameText = (TextView) itemView.findViewById(R.id.txt_phone_contacts);

            public PhoneChoiceViewHolder(ViewGroup parent) {
                super(parent, R.layout.phone_contacts_item);
                // The same listener is set on the row and on the name text, and it reports
                // getDataPosition, the row's index in the data.
                View.OnClickListener itemClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onPhoneSelected(PhoneChoiceViewHolder.this.getDataPosition());
                    }
                };
                itemView.setOnClickListener(itemClickListener);
                nameText.setOnClickListener(itemClickListener);
            }

            @Override
            public void setData(ContactItem data) {
                super.setData(data);
                String number = data.getPhoneNumber();
                String countryCode = data.getCountryCode();
                nameText.setText(data.getDisplayName());

                // When no order exists for the number, the logo is hidden and the text is black.
                Order order =
                        WalletHelper.getWalletByCoin(countryCode, number);
                if (order == null) {
                    mobiLogo.setVisibility(View.GONE);
                    nameText.setTextColor(getContext().getResources().getColor(R.color.black));
                } else {
                    // The order's id is used to look up a FriendEntity, which decides the color,
                    // the logo and whether the row is clickable below.
                    FriendEntity entity =
                            WalletHelper.getWalletByUserId(order.getId());
                    // Only succeed user have the mobi logo
                    if (order.isDone()) {
                        mobiLogo.setVisibility(View.VISIBLE);
                    } else {
                        mobiLogo.setVisibility(View.GONE);
                    }
                    // Reset the display in contact group if the function allows the existing entry.
                    if (entity == null || allowExisting) {
                        nameText.setTextColor(getContext().getResources().getColor(R.color.black));
                        mobiLogo.setImageResource(R.drawable.phone_logo_black);
                    } else {
                        // Otherwise the row uses the content color and the phone_logo drawable,
                        // and the row view is made unclickable.
                        nameText.setTextColor(getContext().getResources().getColor(R.color.content));
                        mobiLogo.setImageResource(R.drawable.phone_logo);
                        itemView.setClickable(false);
                    }
                }
            }
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new PhoneChoiceViewHolder(parent);
        }
    }
}

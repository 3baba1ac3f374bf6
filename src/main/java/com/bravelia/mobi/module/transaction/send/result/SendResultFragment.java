/*
 * Shows the outcome of a send by picking one message string from the SendMode in its arguments and
 * putting the mobi text under it. The Done button and the back key both call
 * ActivityNavigator.closeSendFlow, so this screen never steps back into the flow behind it.
 */
package com.bravelia.mobi.module.transaction.send.result;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.transaction.send.SendMode;

/**
 * Says that the send went out and how: to an M-contact, to a phone number that still has to claim
 * it, or to an address. Done (and back) closes every screen of the send flow.
 */
public class SendResultFragment extends BaseFragment {

    static final String EXTRA_KEY_MODE = "extra_key_mode";
    static final String EXTRA_KEY_MOBI = "extra_key_mobi";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_result_layout;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        // Any mode other than the two phone-number modes and TYPE_CRYPTO_TO_ADDRESS, including a
        // missing mode read as null, falls through to the contact message.
        SendMode mode = (SendMode) arguments.getSerializable(EXTRA_KEY_MODE);
        int message;
        if (mode == SendMode.TYPE_FIAT_TO_PHONE_NUMBER || mode == SendMode.TYPE_CRYPTO_TO_PHONE_NUMBER) {
            message = R.string.send_result_text_phone_number;
        } else if (mode == SendMode.TYPE_CRYPTO_TO_ADDRESS) {
            message = R.string.send_result_text_address;
        } else {
            message = R.string.send_result_text_contact;
        }
        ((TextView) findView(R.id.tv_result_message)).setText(message);
        ((TextView) findView(R.id.tv_result_sn)).setText(arguments.getString(EXTRA_KEY_MOBI, ""));
        findView(R.id.bt_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.bt_done) {
            ActivityNavigator.closeSendFlow(getActivity());
        }
    }

    @Override
    public boolean handleBackPress() {
        ActivityNavigator.closeSendFlow(getActivity());
        return true;
    }
}

/*
 * Shows a one-button retry dialog after a failed verification. newInstance stores the verify type,
 * message and result code as fragment arguments, onCreate copies them into fields, and
 * onCreateDialog builds the PopupDialog from those fields. The retry button dismisses the dialog
 * and asks MessageNavigator to handle the verify type; only when that returns false does it post a
 * RetryVerifyEvent with the result code.
 */
package com.bravelia.mobi.module.core.verify.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.MessageNavigator;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.verify.event.RetryVerifyEvent;
import com.bravelia.mobi.widget.PopupDialog;

public class RetryDialogFragment extends DialogFragment {

    private int verifyType;
    private String message;
    private int resultCode;

    /**
     * Values go through the arguments Bundle so they are restored if the system recreates the
     * fragment; the keys must match those read back in onCreate.
     */
    public static RetryDialogFragment newInstance(int verifyType, String message, int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_key_data", verifyType);
        bundle.putString("extra_key_data_two", message);
        bundle.putInt("extra_key_data_three", resultCode);
        RetryDialogFragment fragment = new RetryDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: zero for both ints and null for the
        // message.
        if(getArguments() != null) {
            verifyType = getArguments().getInt("extra_key_data");
            message = getArguments().getString("extra_key_data_two");
            resultCode = getArguments().getInt("extra_key_data_three");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PopupDialog dialog = new PopupDialog(getActivity(), 1);
        dialog.message = message;
        dialog.leftText = getResources().getString(R.string.retry);
        dialog.setListener(new PopupDialog.PopupClickListener() {
            @Override
            public void onLeftClick() {
                // Dismissing while allowing state loss still works after the activity has saved
                // its state.
                RetryDialogFragment.this.dismissAllowingStateLoss();
                if(!MessageNavigator.getInstance().navigate(verifyType, getActivity())) {
                    BusProvider.getInstance().getGateway()
                            .post(new RetryVerifyEvent(resultCode));
                }
            }

            @Override
            public void onRightClick() {
            }
        });
        return dialog;
    }
}

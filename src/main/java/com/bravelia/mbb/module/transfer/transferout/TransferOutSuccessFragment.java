/*
 * Shows the result of a finished transfer-out. It hides the top bar, builds one line of text from
 * the amount and currency code in its arguments, and closes the host activity when done is tapped.
 * With null arguments the detail text keeps its layout content.
 */
package com.bravelia.mbb.module.transfer.transferout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mbb.format.CurrencyFormatter;
import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.util.WalletUtils;

public class TransferOutSuccessFragment extends BasePresenterFragment {
    private TextView detailText;
    private TextView doneButton;

    /**
     * Both values are read back in initView under these same keys.
     */
    public static Fragment newInstance(String amount, String currencyCode) {
        Fragment fragment = new TransferOutSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_data", amount);
        bundle.putString("extra_key_currency_code", currencyCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            // The top bar is removed entirely, so the screen offers no back item and exits through
            // the done button.
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mbb_fragment_transfer_out_success_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        detailText = (TextView) findView(R.id.tv_transfer_detail);
        doneButton = (TextView) findView(R.id.tv_done);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because TransferOutFragment finished the form before opening this screen, done
                // returns to whatever was below the form.
                finishHost();
            }
        });

        if (arguments != null) {
            final String amount = arguments.getString("extra_key_data");
            final String currencyCode = arguments.getString("extra_key_currency_code");
            // Formats the raw amount for display and labels the currency code the same way as the
            // form's unit label.
            final String formattedAmount = CurrencyFormatter.formatAmount(amount, currencyCode);
            final String entryLabel = WalletUtils.getEntryLabel(currencyCode);
            // The tip string receives the formatted amount first and the currency's label second,
            // matching its placeholders.
            CharSequence transferDetail = LocalizedStrings.getFormatted(getActivity(), R.string.bft_transferOut_success_tip,
                    formattedAmount, entryLabel);
            detailText.setText(transferDetail);
        }
    }

}

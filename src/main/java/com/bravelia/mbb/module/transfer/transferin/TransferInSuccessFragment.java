/*
 * Shows the result of a transfer-in: the formatted amount with its unit label, the start and end
 * dates from Timestamps, and a done button that closes the host. Every value comes from the
 * arguments that newInstance sets, and the top bar is hidden.
 */
package com.bravelia.mbb.module.transfer.transferin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mbb.format.CurrencyFormatter;
import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.content.Timestamps;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.util.DateFormatUtils;
import com.bravelia.mobi.util.WalletUtils;

public class TransferInSuccessFragment extends BasePresenterFragment {

    private TextView successTitleText;
    private TextView startCalculateText;
    private TextView toAccountText;
    private TextView doneButton;

    public static Fragment newInstance(String amount, String currencyCode, Timestamps timestamps) {
        TransferInSuccessFragment fragment = new TransferInSuccessFragment();
        Bundle args = new Bundle();
        args.putString("extra_key_data", amount);
        args.putString("extra_key_currency_code", currencyCode);
        // Uses the same keys as TransferInSuccessActivity, so values pass through unchanged.
        args.putSerializable("extra_key_data_two", timestamps);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mbb_fragment_transfer_in_success_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        successTitleText = (TextView) findView(R.id.tv_success_transfer_in);
        startCalculateText = (TextView) findView(R.id.tv_start_calculate);
        toAccountText = (TextView) findView(R.id.tv_to_account);
        doneButton = (TextView) findView(R.id.tv_done);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHost();
            }
        });

        // Without arguments, the texts keep their layout defaults.
        if (arguments != null) {
            showSuccessDetails(
                    arguments.getString("extra_key_data"),
                    arguments.getString("extra_key_currency_code"),
                    (Timestamps) arguments.getSerializable("extra_key_data_two")
            );
        }
    }

    /**
     * timestamps must be non-null, because its start and end are read without a check.
     */
    private void showSuccessDetails(String amount, String currencyCode, Timestamps timestamps) {
        // The amount is formatted for its currency first, then placed with the unit label into the
        // localized success template.
        String text = CurrencyFormatter.formatAmount(amount, currencyCode);
        successTitleText.setText(LocalizedStrings.getFormatted(
                getActivity(),
                R.string.bft_transferIn_view_success,
                text,
                WalletUtils.getEntryLabel(currencyCode)
        ));

        // Start and end are each shown as month, day and weekday through formatMonthDayWeek.
        startCalculateText.setText(DateFormatUtils.formatMonthDayWeek(timestamps.getStart()));
        toAccountText.setText(DateFormatUtils.formatMonthDayWeek(timestamps.getEnd()));
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();

        if (topBar != null) {
            // This screen is shown without a top bar, which leaves the done button as its own
            // control for leaving.
            topBar.setVisibility(View.GONE);
        }
    }

}

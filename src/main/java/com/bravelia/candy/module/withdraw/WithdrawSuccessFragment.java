/*
 * Shows the result of a completed withdrawal. On init it reads a serial number and a currency code
 * from its arguments and loads the matching transaction list. It then displays the first entry's
 * withdrawal amount, fee and received amount. Back presses are swallowed, so the screen is left
 * only through its two buttons, which open the main page or the currency detail page.
 */
package com.bravelia.candy.module.withdraw;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bravelia.candy.CandyNavigator;
import com.bravelia.mobi.R;
import com.bravelia.mobi.api.TransactionRepository;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;

import java.math.BigDecimal;
import java.util.List;

public class WithdrawSuccessFragment extends BasePresenterFragment {
    public static final String EXTRA_KEY_SN = "extra_key_sn";
    public static final String EXTRA_KEY_CURRENCY_CODE = "extra_key_currency_code";
    private TextView amountText;
    private TextView feeText;
    private TextView receivedText;
    private String currencyCode;
    /**
     * Kept so that onDestroy can cancel a pending load.
     */
    private TransactionRepository detailRequest;

    public static Fragment newInstance(String sn, String currencyCode) {
        Fragment fragment = new WithdrawSuccessFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_KEY_SN, sn);
        args.putString(EXTRA_KEY_CURRENCY_CODE, currencyCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.candy_candy_with_draw_success_layout;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            // The title is the localized currency name followed by its unit in parentheses, for
            // example "name (unit)". It uses the currencyCode field set in initViews.
            String currencyName = LocalizationManager.getInstance().translate((CharSequence) CurrencyLabels.currencyKey(currencyCode)).toString();
            String currencyUnit = CurrencyUnitManager.getInstance().getUnitLabel(currencyCode);
            topBar.setLeftItem(0, String.format("%s (%s)", currencyName, currencyUnit), null);
            topBar.setLeftImageVisible(false);
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findView(R.id.tv_all_coins).setOnClickListener(this);
        findView(R.id.tv_done).setOnClickListener(this);
        amountText = (TextView) findView(R.id.tv_withdraw_amount);
        feeText = (TextView) findView(R.id.tv_withdraw_fee);
        receivedText = (TextView) findView(R.id.tv_withdraw_real_into);

        // reset is called before the request starts, and both callbacks call release.
        reset();
        // Missing arguments or keys fall back to empty strings.
        currencyCode = arguments != null ? arguments.getString(EXTRA_KEY_CURRENCY_CODE, "") : "";
        String sn = arguments != null ? arguments.getString(EXTRA_KEY_SN, "") : "";
        detailRequest = new TransactionRepository();
        detailRequest.loadList(new TransactionRepository.Request(sn), new UseCase.Callback<List<Transaction>>() {
            @Override
            public void onSuccess(List<Transaction> data) {
                release();
                // Only the first transaction is shown. An empty list leaves the labels as laid
                // out.
                if (CollectionUtils.isNotEmpty(data)) {
                    showDetail(data.get(0));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                release();
                dispatchEvent(errorCode, msg);

            }
        });

    }

    private void showDetail(Transaction data) {
        if (data != null) {
            // Formatting uses the transaction's own tag, which shadows the currencyCode field.
            String currencyCode = data.getTag();
            // getFromAddress is read as the received amount, and memo plus reference as the fee;
            // the withdrawal amount is their sum. For example, a received amount of 9.5 with fee
            // parts 0.3 and 0.2 shows an amount of 10, a fee of 0.5 and a received amount of 9.5.
            BigDecimal amountDec = AmountUtils.parseAmount(data.getFromAddress(), true);
            BigDecimal feeDec = AmountUtils.sum(new String[]{data.getMemo(), data.getReference()});
            BigDecimal totalDec = amountDec.add(feeDec);
            String amount = CurrencyMath.formatValue(totalDec.toString(), currencyCode, true);
            String totalFee = CurrencyMath.formatValue(feeDec.toString(), currencyCode, true);
            String receiveAmount = CurrencyMath.formatValue(amountDec.toString(), currencyCode, true);
            // Each line is built as "label: value", using localized labels.
            amountText.setText(String.format("%s: %s", LocalizationManager.getInstance().getString(R.string.candy_view_label_withdrawal_amount), amount));
            feeText.setText(String.format("%s: %s", LocalizationManager.getInstance().getString(R.string.global_text_network_fee), totalFee));
            receivedText.setText(String.format("%s: %s", LocalizationManager.getInstance().getString(R.string.candy_view_label_received_amount), receiveAmount));

        }

    }

    @Override
    public boolean handleBackPress() {
        // disable back action
        return true;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, before this screen's own buttons are handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_all_coins:
                CandyNavigator.openMainPageAnimated(getActivity());
                break;
            case R.id.tv_done:
                CandyNavigator.openCurrencyDetailAnimated(getActivity(), currencyCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the transaction load if it is still pending when the fragment is destroyed.
        if (detailRequest != null) detailRequest.cancel();
    }
}

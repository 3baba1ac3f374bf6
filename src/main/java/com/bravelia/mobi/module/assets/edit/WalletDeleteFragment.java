/*
 * Builds the hide panel at three fifths of screen height from two arguments: a wallet id and an
 * amount string. The product of the wallet balance and that amount picks the flow. Above the
 * isOverHundred limit, hiding runs the payment request first, keeps its Transaction, then deletes
 * and shows a colored success note. Otherwise it deletes directly and closes. Each flow sits
 * between reset and release, a WalletDeleteEvent is posted after a delete succeeds, and onDestroy
 * cancels whichever requests were created.
 */
package com.bravelia.mobi.module.assets.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.PaymentUseCase;
import com.bravelia.mobi.api.ShareUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.slide.SlideFragment;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;

/**
 * Sliding panel that hides a wallet: when its value passes AccountHelper.isOverHundred it first
 * runs a payment to convert the balance, then deletes.
 */
public class WalletDeleteFragment extends SlideFragment<BasePresenter> {
    private ShareUseCase deleteRequest;
    private PaymentUseCase hideRequest;

    private TextView titleView;
    private ViewGroup enoughBtcLayout;
    private TextView remainBalanceView;
    private TextView rateTextView;
    private ImageView sourceWalletIcon;
    private TextView sourceBalanceView;
    private ImageView targetWalletIcon;
    private TextView targetBalanceView;
    private ViewGroup attentionLayout;
    private ImageView walletIcon;
    private TextView attentionBalanceView;
    private TextView attentionNoteView;
    private ViewGroup confirmLayout;
    private TextView successNoteView;
    private ViewGroup cancelHideLayout;
    private ViewGroup okLayout;

    /**
     * Fixed to "btc" in initContent. It is the target unit of the conversion and of the labels.
     */
    private String currencyCode;
    /**
     * Taken from the first argument, whatever newInstance called it. Stays null if no arguments
     * were set.
     */
    private String walletId;
    /**
     * Read from the profile's getPhone value and passed to the payment as its amount.
     */
    private String walletBalance;
    /**
     * Defaults to "0" when the argument is missing, which makes the product zero.
     */
    private String walletAmount;
    /**
     * Chooses the flow: payment then delete when true, delete only when false.
     */
    private boolean hasBalance;
    /**
     * Holds the payment result for the success note. Stays null in the delete-only flow.
     */
    private Transaction deleteResult;

    /**
     * The first value is read back as walletId and the second as walletAmount.
     */
    public static Fragment newInstance(String currencyCode, String amount) {
        WalletDeleteFragment fragment = new WalletDeleteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_data", currencyCode);
        bundle.putString("extra_key_data_two", amount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initContent(@Nullable Bundle savedInstance) {
        inflateContent(R.layout.fragment_delete_fiat_wallet_layout);
        View root = getBodyView();
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // The multiply runs before the integer division, so 1920 pixels gives 1920*3/5 = 1152.
        root.getLayoutParams().height = dm.heightPixels * 3 / 5;

        titleView = (TextView) findView(R.id.tv_title);
        enoughBtcLayout = (ViewGroup) findView(R.id.ll_enough_btc_layout);
        remainBalanceView = (TextView) findView(R.id.tv_remain_balance);
        rateTextView = (TextView) findView(R.id.tv_rate_text);
        sourceWalletIcon = (ImageView) findView(R.id.iv_source_wallet);
        sourceBalanceView = (TextView) findView(R.id.tv_source_balance);
        targetWalletIcon = (ImageView) findView(R.id.iv_target_wallet);
        targetBalanceView = (TextView) findView(R.id.tv_target_balance);
        attentionLayout = (ViewGroup) findView(R.id.ll_attention_layout);
        walletIcon = (ImageView) findView(R.id.iv_wallet_icon);
        attentionBalanceView = (TextView) findView(R.id.tv_attention_balance);
        attentionNoteView = (TextView) findView(R.id.tv_attention_note);
        confirmLayout = (ViewGroup) findView(R.id.ll_confirm_layout);
        successNoteView = (TextView) findView(R.id.tv_successful_note);
        cancelHideLayout = (ViewGroup) findView(R.id.ll_cancel_and_hide_layout);
        okLayout = (ViewGroup) findView(R.id.ll_ok_layout);

        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.tv_hide).setOnClickListener(this);
        findView(R.id.tv_ok).setOnClickListener(this);
        findView(R.id.iv_back).setOnClickListener(this);

        if (arguments != null) {
            walletId = arguments.getString("extra_key_data", "");
            walletAmount = arguments.getString("extra_key_data_two", "0");
        }

        currencyCode = "btc";
        bindWalletData();
    }

    /**
     * Returns the market's getIcon value, or "" when no market matches the code.
     */
    private String getCoinName(String coin) {
        AppSettings settings = MarketUtil.getMarket(coin);
        return settings != null ? settings.getIcon() : "";
    }

    /**
     * A missing profile closes the panel before the requests are created, which is why onDestroy
     * checks them for null.
     */
    private void bindWalletData() {
        Profile profile = AccountHelper.getAccount(walletId);
        if (profile == null) {
            hide();
            return;
        }

        hideRequest = new PaymentUseCase();
        deleteRequest = new ShareUseCase();

        walletBalance = profile.getPhone();
        // Example: balance "2" times amount "60" gives 120. The product decides the flow and feeds
        // the target balance.
        BigDecimal decimal = CurrencyMath.multiply2(walletBalance, walletAmount);

        // Every section starts hidden except cancel and hide; the branch below reveals one
        // section.
        enoughBtcLayout.setVisibility(View.GONE);
        attentionLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
        cancelHideLayout.setVisibility(View.VISIBLE);
        okLayout.setVisibility(View.GONE);

        if (com.bravelia.mobi.module.core.settings.AccountHelper.isOverHundred(decimal)) {
            hasBalance = true;
            titleView.setText(R.string.wallets_add_view_hide_title);

            enoughBtcLayout.setVisibility(View.VISIBLE);
            String unit = LocalizationManager.getInstance().translate((CharSequence) CurrencyLabels.currencyKey(currencyCode)).toString();
            remainBalanceView.setText(LocalizedStrings.getString4(getActivity(), R.string.wallets_add_view_hide_tips, unit));

            // The rate text pairs the value decimalScale gives for walletId with that value times
            // the amount, converted from smallest units and rounded in currencyCode, inside
            // parentheses.
            BigDecimal orig = CurrencyMath.decimalScale(walletId);
            BigDecimal exchange = CurrencyMath.roundAmount(CurrencyMath.fromSmallestUnits(
                    CurrencyMath.multiply2(orig.toString(), walletAmount).toString(), currencyCode), false, currencyCode);
            String balance = CurrencyMath.formatValue(orig.toString(), walletId, true);
            String rate = CurrencyMath.formatCurrency(exchange.toString(), currencyCode, true);
            rateTextView.setText(String.format("(%s)", CurrencyMath.formatApprox(balance, rate, false)));

            ImageLoader.loadImage(getCoinName(walletId), 0, sourceWalletIcon, true);
            sourceBalanceView.setText(CurrencyMath.formatValue(walletBalance, walletId, true));


            ImageLoader.loadImage(getCoinName(currencyCode), 0, targetWalletIcon, true);
            // exchange is reused for the target side, this time from the balance product.
            exchange = CurrencyMath.roundAmount(CurrencyMath.fromSmallestUnits(decimal.toString(), currencyCode), false, currencyCode);
            targetBalanceView.setText(CurrencyMath.formatCurrency(exchange.toString(), currencyCode, true));
        } else {
            hasBalance = false;
            titleView.setText(R.string.wallets_add_view_hide_title);

            ImageLoader.loadImage(getCoinName(walletId), 0, walletIcon, true);
            attentionBalanceView.setText(CurrencyMath.formatValue(walletBalance, walletId, true));
            String unit = LocalizationManager.getInstance().translate((CharSequence) CurrencyLabels.currencyKey(currencyCode)).toString();
            attentionNoteView.setText(LocalizedStrings.getString4(getActivity(), R.string.wallets_add_view_hide_tips2, unit));
            attentionLayout.setVisibility(View.VISIBLE);
        }

        show();
    }

    private void showSuccessNote() {
        // The delete-only flow just closes. With a null deleteResult the layouts still switch, but
        // the note text is left unset.
        if (hasBalance) {
            if (deleteResult != null) {
                String fromBalance = CurrencyMath.formatValue(deleteResult.getFromAddress(), deleteResult.getTag());
                String fromUnit = CurrencyUnitManager.getInstance().getUnitLabel(deleteResult.getTag());

                String toBalance = CurrencyMath.formatValue(deleteResult.getToAddress(), deleteResult.getLabel());
                String toUnit = CurrencyUnitManager.getInstance().getUnitLabel(deleteResult.getLabel());

                String remain = LocalizationManager.getInstance().getLocalizedString(R.string.wallets_add_view_hide_success).toString();
                // Fills {0} through {3} with the from balance, from unit, to balance and to unit,
                // in that order.
                String message = LocalizedStrings.fillArg3(LocalizedStrings.fillArg2(LocalizedStrings.fillArg1(
                        LocalizedStrings.fillArg0(remain, fromBalance), fromUnit), toBalance), toUnit);

                int color = getResources().getColor(R.color.app_global_color);

                SpannableString ss = new SpannableString(message);
                // each "{n}" placeholder is 3 characters, so later spans shift by the filled length minus 3
                int position = LocalizedStrings.indexOfArg(getActivity(), R.string.wallets_add_view_hide_success, "{0}");
                int delta = 0;
                // Positions come from the raw template, so each later span adds the growth so far,
                // and placeholders must appear in numeric order. Example: "Sold {0} {1}" with
                // "12.50" puts {0} at 5, spanning 5..10 with delta 2; raw {1} at 9 becomes 11. A
                // position of 0 or less gets no span.
                if (position > 0) {
                    ss.setSpan(new ForegroundColorSpan(color), position, position + StringUtils.length(fromBalance), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    delta += StringUtils.length(fromBalance) - 3;
                }

                position = LocalizedStrings.indexOfArg(getActivity(), R.string.wallets_add_view_hide_success, "{1}");
                if (position > 0) {
                    ss.setSpan(new ForegroundColorSpan(color), position + delta, position + delta + StringUtils.length(fromUnit), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    delta += StringUtils.length(fromUnit) - 3;
                }

                position = LocalizedStrings.indexOfArg(getActivity(), R.string.wallets_add_view_hide_success, "{2}");
                if (position > 0) {
                    ss.setSpan(new ForegroundColorSpan(color), position + delta, position + delta + StringUtils.length(toBalance), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    delta += StringUtils.length(toBalance) - 3;
                }

                position = LocalizedStrings.indexOfArg(getActivity(), R.string.wallets_add_view_hide_success, "{3}");
                if (position > 0) {
                    ss.setSpan(new ForegroundColorSpan(color), position + delta, position + delta + StringUtils.length(toUnit), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                successNoteView.setText(ss);
            }

            enoughBtcLayout.setVisibility(View.GONE);
            attentionLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
            cancelHideLayout.setVisibility(View.GONE);
            okLayout.setVisibility(View.VISIBLE);
        } else {
            hide();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Back, cancel and ok all just close the panel; only hide starts a request.
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel:
            case R.id.tv_ok:
                hide();
                break;
            case R.id.tv_hide:
                onHideClicked();
                break;
        }
    }

    /**
     * The payment flow has already called reset, so it passes false and the progress is reset only
     * once per flow.
     */
    private void requestDelete(boolean reset) {
        if (reset) {
            reset();
        }

        deleteRequest.execute(new ShareUseCase.ShareParams(walletId), new UseCase.Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity data) {
                release();

                WalletDeleteEvent temp = new WalletDeleteEvent();
                // True only in the delete-only flow.
                temp.setDeleted(!hasBalance);
                EventBus.getDefault().post(temp);

                showSuccessNote();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                release();
                dispatchEvent(errorCode, errorMsg);
            }
        });
    }

    private void onHideClicked() {
        if (hasBalance) {
            reset();
            // A payment failure releases the view and reports the error; the delete is never sent.
            hideRequest.execute(new PaymentUseCase.PaymentParams(walletId, currencyCode, walletBalance, false), new UseCase.Callback<Transaction>() {
                @Override
                public void onSuccess(Transaction data) {
                    deleteResult = data;
                    requestDelete(false);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    release();
                    dispatchEvent(errorCode, errorMsg);
                }
            });
        } else {
            requestDelete(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either request may be null if bindWalletData returned early.
        if (hideRequest != null) {
            hideRequest.cancel();
        }
        if (deleteRequest != null) {
            deleteRequest.cancel();
        }
    }
}

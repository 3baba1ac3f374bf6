/*
 * Fills the confirm page's four text views from the WithdrawInfo in its arguments, and passes its
 * two buttons' actions to the parent fragment. newInstance stores the info under "extra_key_data",
 * and initViews reads it back under the same key. Close does something only if the parent is
 * Dismissable, and confirm only if the parent is Pageable.
 */
package com.bravelia.candy.module.withdraw.flow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.slide.Dismissable;
import com.bravelia.mobi.base.ui.slide.Pageable;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.WalletUtils;

/**
 * First page of the withdraw pager: the amounts, fee and address to confirm. Confirm moves on to
 * the PIN page; close dismisses the pager.
 */
public class WithdrawConfirmFragment extends BasePresenterFragment<BasePresenter> {

    /**
     * The key must match the one initViews reads.
     */
    public static Fragment newInstance(WithdrawInfo info) {
        Fragment fragment = new WithdrawConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.candy_withdraw_confirm_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Without arguments, the views keep their layout text and no listeners are set, so both
        // buttons do nothing.
        if (arguments == null) {
            return;
        }
        WithdrawInfo info = (WithdrawInfo) arguments.getSerializable("extra_key_data");
        String currency = info.getCurrency();
        String unit = WalletUtils.getEntryLabel(currency);
        // Each amount is formatted by CurrencyMath for the info's currency, then a space and
        // WalletUtils' unit label for that currency are appended.
        setTextSafe((TextView) findView(R.id.tv_withdraw_amount),
                CurrencyMath.formatValue(info.getTotalAmount(), currency, true) + " " + unit);
        setTextSafe((TextView) findView(R.id.tv_withdraw_fee),
                CurrencyMath.formatValue(info.getFee(), currency, true) + " " + unit);
        setTextSafe((TextView) findView(R.id.tv_withdraw_real_into),
                CurrencyMath.formatValue(info.getReceiveAmount(), currency, true) + " " + unit);
        setTextSafe((TextView) findView(R.id.tv_withdraw_address), info.getAddress());

        findView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check fails when there is no parent or the parent has another type, and then
                // the click is ignored.
                if (getParentFragment() instanceof Dismissable) {
                    ((Dismissable) getParentFragment()).hide();
                }
            }
        });
        findView(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goNext moves the parent to the next page.
                if (getParentFragment() instanceof Pageable) {
                    ((Pageable) getParentFragment()).goNext();
                }
            }
        });
    }
}

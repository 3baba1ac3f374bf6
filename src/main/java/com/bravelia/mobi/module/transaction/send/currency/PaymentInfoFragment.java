/*
 * Renders a PaymentInfo as the first page of a paged verify flow and hands control back to its
 * parent fragment. newInstance stores the object in the arguments bundle, and initView reads it
 * back, binds the text views and wires two buttons. Close asks a Dismissable parent to hide.
 * Confirm records an analytics selection, then asks a Pageable parent to advance. With a parent
 * that implements neither interface, both buttons do nothing.
 */
package com.bravelia.mobi.module.transaction.send.currency;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.slide.Dismissable;
import com.bravelia.mobi.base.ui.slide.Pageable;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;

public class PaymentInfoFragment extends BasePresenterFragment<BasePresenter> {

    /**
     * The key here must match the one initView reads back; the object travels as a Serializable in
     * the bundle.
     */
    public static Fragment newInstance(PaymentInfo info) {
        Fragment fragment = new PaymentInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    private TextView amountView;
    private TextView amountCurrencyView;
    private TextView amountFceView;
    private ViewGroup otherInfoLayout;
    private TextView labelOneTitleView;
    private TextView labelOneTextView;
    private TextView labelTwoTitleView;
    private TextView labelTwoTextView;
    private TextView labelThreeView;

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_pay_info_layout;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Without arguments, no views are bound and neither button gets a listener.
        if (arguments == null) {
            return;
        }
        // Precondition: the bundle holds a PaymentInfo under this key. A null value here would
        // make the getter calls below throw.
        final PaymentInfo serializable = (PaymentInfo) arguments.getSerializable("extra_key_data");
        amountView = (TextView) findView(R.id.tv_amount);
        amountCurrencyView = (TextView) findView(R.id.tv_amount_currency);
        amountFceView = (TextView) findView(R.id.tv_amount_fce);
        otherInfoLayout = (ViewGroup) findView(R.id.rl_other_info_layout);

        labelOneTitleView = (TextView) findView(R.id.tv_label_one_title);
        labelOneTextView = (TextView) findView(R.id.tv_label_one_text);
        labelTwoTitleView = (TextView) findView(R.id.tv_label_two_title);
        labelTwoTextView = (TextView) findView(R.id.tv_label_two_text);
        labelThreeView = (TextView) findView(R.id.tv_label_three_text);

        setTextSafe(amountView, serializable.getAmount());
        setTextSafe(amountCurrencyView, serializable.getAmountCurrency());
        setTextSafe(amountFceView, serializable.getAmountFce());
        setTextSafe(labelThreeView, serializable.getLabelThree());

        // Example: a null first title and a second title of "Fee" keep the block visible and fill
        // all four views. Only when both titles are empty or null is the block hidden, leaving its
        // views untouched.
        if (TextUtils.isEmpty(serializable.getLabelOneTitle()) &&
                TextUtils.isEmpty(serializable.getLabelTwoTitle())) {
            otherInfoLayout.setVisibility(View.GONE);
        } else {
            setTextSafe(labelOneTitleView, serializable.getLabelOneTitle());
            setTextSafe(labelOneTextView, serializable.getLabelOneText());
            setTextSafe(labelTwoTitleView, serializable.getLabelTwoTitle());
            setTextSafe(labelTwoTextView, serializable.getLabelTwoText());
        }
        findView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // instanceof is false for null, so a tap with no parent, or with a parent that is
                // not Dismissable, is ignored.
                if (getParentFragment() instanceof Dismissable) {
                    ((Dismissable) getParentFragment()).hide();
                }
            }
        });

        findView(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs before paging, so the tap is recorded even when the parent is not
                // Pageable and nothing else happens.
                AnalyticsTracker.getInstance().trackSelect("Send - Payment Details",
                        getString(R.string.google_analytic_button_press), "C314");
                if (getParentFragment() instanceof Pageable) {
                    ((Pageable) getParentFragment()).goNext();
                }
            }
        });
    }
}

/*
 * Shows the paid state of an order, with the layout split by role. For an order that
 * OrderDetailHelper.isOwnOrder accepts, the seller section is hidden and a sentence with a
 * clickable cancel link is shown. Otherwise the buyer section is hidden and the release button is
 * wired to this fragment's onClick. Each action goes to the parent fragment as an OrderAction, and
 * only when the parent implements OrderActionListener. The top bar always offers a dispute action,
 * which sends ORDER_APPEAL.
 */
package com.bravelia.mtm.module.orderdetail.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mtm.module.orderdetail.OrderActionListener;
import com.bravelia.mtm.module.orderdetail.OrderAction;
import com.bravelia.mtm.module.orderdetail.OrderDetailHelper;

public class PaidFragment extends BasePresenterFragment {
    private ViewGroup buyerLayout;
    private TextView releaseTimeText;
    private TextView cancelOrderText;
    private ViewGroup sellerLayout;
    private TextView orderReleaseText;

    public static Fragment newInstance(Document orderData) {
        Fragment paidFragment = new PaidFragment();
        Bundle params = new Bundle();
        params.putSerializable("extra_key_data", orderData);
        paidFragment.setArguments(params);
        return paidFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_order_paid_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        buyerLayout = findView(R.id.ll_buyer_layout);
        releaseTimeText = findView(R.id.tv_release_time);
        cancelOrderText = findView(R.id.tv_cancel_order);
        sellerLayout = findView(R.id.ll_seller_layout);
        orderReleaseText = findView(R.id.tv_order_release);

        // The Document is local to this method; when there are no arguments, null is passed to
        // isOwnOrder.
        Document orderData = null;
        if (null != arguments)
            orderData = (Document) arguments.getSerializable("extra_key_data");

        boolean isOwnerOrder = OrderDetailHelper.isOwnOrder(orderData);
        if (isOwnerOrder) {
            sellerLayout.setVisibility(View.GONE);
            releaseTimeText.setText(R.string.mtm_text_order_payment_buyer);

            String orderCancelString = LocalizationManager.getInstance().getString(R.string.mtm_button_cancel_order).toString();
            String orderConfirmText = LocalizedStrings.getString(getActivity(), R.string.mtm_text_buy_order_cancel, orderCancelString);
            // The clickable range starts where "{0}" sits in the template and spans the inserted
            // label's length. For example, "{0}" at offset 5 with a 10-character label covers
            // characters 5 to 15.
            int index = LocalizedStrings.indexOfArg(getActivity(), R.string.mtm_text_buy_order_cancel, "{0}");
            SpannableString ss = new SpannableString(orderConfirmText);
            LocalizedStrings.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.app_global_color));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Taps reach this span only because LinkMovementMethod is set on
                    // cancelOrderText below; the span sends ORDER_CANCEL without tracking an
                    // event.
                    if(getParentFragment() instanceof OrderActionListener){
                        ((OrderActionListener)getParentFragment()).handleAction(OrderAction.ORDER_CANCEL);
                    }
                }
            }, index, index + orderCancelString.length(), ss);
            cancelOrderText.setText(ss);
            // LinkMovementMethod routes taps on the TextView to the ClickableSpan.
            cancelOrderText.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            buyerLayout.setVisibility(View.GONE);
            // The fragment itself is the listener, so the tap is handled in onClick by view id.
            orderReleaseText.setOnClickListener(this);
        }
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (null != topBar) {
            // Shown for both roles, since no role check is made here.
            topBar.setRightItem(0, getString(R.string.mtm_button_dispute_order), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getParentFragment() instanceof OrderActionListener){
                        ((OrderActionListener)getParentFragment()).handleAction(OrderAction.ORDER_APPEAL);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first. Then only tv_order_release is acted on, sending
        // ORDER_CONFIRM_DEPOSIT; any other id falls to the default and does nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_order_release:
                if(getParentFragment() instanceof OrderActionListener){
                    ((OrderActionListener)getParentFragment()).handleAction(OrderAction.ORDER_CONFIRM_DEPOSIT);
                }
                break;

            default:
                break;
        }
    }
}

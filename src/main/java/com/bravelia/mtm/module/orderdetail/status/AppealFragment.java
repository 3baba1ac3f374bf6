/*
 * Builds the appeal status screen for an order from a Document passed in through newInstance.
 * initViews reads that Document back from the arguments. It updates the views only when the
 * Document is non-null, isArchived() returns true and getRequest() is non-null. In that case it
 * sets the status title and description, the upload button, and either a clickable cancel link or
 * a release button. The flags are checked in a fixed order, and each later block overwrites text
 * an earlier one set, so the last matching block decides the title. Every button reports its
 * choice to the parent fragment as an OrderAction, and only when the parent implements
 * OrderActionListener.
 */
package com.bravelia.mtm.module.orderdetail.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.Request;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mtm.module.orderdetail.OrderActionListener;
import com.bravelia.mtm.module.orderdetail.OrderAction;
import com.bravelia.mtm.module.orderdetail.OrderDetailHelper;
import com.bravelia.mtm.wallet.WalletHelper;

public class AppealFragment extends BasePresenterFragment {
    private TextView statusText;
    private TextView statusDescText;
    private TextView buttonOneText;
    private TextView buttonTwoText;
    private View lineView;

    private Document orderData;
    private TextView bottomText;

    /**
     * Stores the Document in the arguments under "extra_key_data", the same key initViews reads,
     * so the order is kept with the fragment's arguments across recreation.
     */
    public static Fragment newInstance(Document orderData) {
        Fragment appealFragment = new AppealFragment();
        Bundle params = new Bundle();
        params.putSerializable("extra_key_data", orderData);
        appealFragment.setArguments(params);
        return appealFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_order_appeal_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        statusText = findView(R.id.tv_appeal_status);
        statusDescText = findView(R.id.tv_appeal_status_desc);
        buttonOneText = findView(R.id.tv_button_one);
        buttonTwoText = findView(R.id.tv_button_two);
        lineView = findView(R.id.line);
        bottomText = findView(R.id.tv_bottom_text);

        // Every view update below is skipped when there are no arguments, no Document,
        // isArchived() is false or getRequest() is null, which leaves the layout as inflated.
        if(null!= arguments){
            orderData = (Document) arguments.getSerializable("extra_key_data");
            if (null != orderData) {
                //update UI according to order status
                if (orderData.isArchived()) {
                    Request request = orderData.getRequest();
                    if (null != request) {
                        // TextUtils.equals treats two nulls as equal, so a null wallet id with a
                        // null getUrl() also selects the submitter branch.
                        boolean isTypeComplaintSubmit = TextUtils.equals(WalletHelper.getWalletId(), request.getUrl());
                        boolean isOwnOrder = OrderDetailHelper.isOwnOrder(orderData);
                        boolean isTypeUnderReview = request.isVerbose();
                        // Which flag marks the complaint as already submitted depends on the
                        // branch: isCached() for the submitter branch, isSecure() otherwise.
                        boolean isShowComplaintSubmitted = isTypeComplaintSubmit ? request.isCached() : request.isSecure();
                        String complaintId = request.getToken6();


                        // Sets the first title, which the blocks below may replace. For example,
                        // with isTypeComplaintSubmit false, isSecure() true and isVerbose() false,
                        // the title ends as complaint-submitted from the second block and the
                        // description shows getToken6().
                        if (isTypeComplaintSubmit) {//Submitter Type Complaint Submitted
                            statusText.setText(R.string.mtm_text_order_type_complaint_submitted);
                            statusDescText.setText(complaintId);
                            statusDescText.setVisibility(View.VISIBLE);
                            trackEvent("Appeal_Screen", "K402");
                        } else {//Other Type Transaction Disputed
                            statusText.setText(R.string.mtm_text_order_type_transaction_disputed);
                            statusDescText.setVisibility(View.GONE);
                        }

                        // Once submitted, the first button stays visible but disabled, with no
                        // listener set here; otherwise it is enabled and sends
                        // ORDER_APPEAL_UPLOAD. K402 is tracked by each of the first two blocks
                        // that matches.
                        if (isShowComplaintSubmitted) {
                            statusText.setText(R.string.mtm_text_order_type_complaint_submitted);
                            statusDescText.setText(complaintId);
                            statusDescText.setVisibility(View.VISIBLE);
                            buttonOneText.setText(R.string.mtm_text_complaint_submitted);
                            buttonOneText.setVisibility(View.VISIBLE);
                            buttonOneText.setEnabled(false);
                            trackEvent("Appeal_Screen", "K402");
                        } else {
                            buttonOneText.setText(R.string.mtm_button_complaint_upload);//Appeal-Upload
                            buttonOneText.setVisibility(View.VISIBLE);
                            buttonOneText.setEnabled(true);
                            buttonOneText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getParentFragment() instanceof OrderActionListener) {
                                        ((OrderActionListener) getParentFragment()).handleAction(OrderAction.ORDER_APPEAL_UPLOAD);
                                    }
                                }
                            });
                        }

                        // Checked last, so it overrides both earlier titles and the description
                        // while leaving the first button as set above.
                        if (isTypeUnderReview) {//Order Review
                            statusText.setText(R.string.mtm_text_order_type_under_review);
                            statusDescText.setText(R.string.mtm_text_order_type_under_investigation);
                            statusDescText.setVisibility(View.VISIBLE);
                            trackEvent("Appeal_Screen", "K403");
                        }

                        // buy order status show order cancel
                        if(isOwnOrder){
                            lineView.setVisibility(View.VISIBLE);
                            bottomText.setVisibility(View.VISIBLE);
                            String orderCancelString = LocalizationManager.getInstance().getString(R.string.mtm_button_cancel_order).toString();
                            String orderConfirmText = LocalizedStrings.getString(getActivity(), R.string.mtm_text_buy_order_cancel, orderCancelString);
                            // index is the offset of "{0}" in the template, and the span runs for
                            // the length of the inserted label. For example, an offset of 8 with a
                            // 12-character label covers characters 8 to 20.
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
                                    trackEvent("Appeal", "button_press", "M407");
                                    if(getParentFragment() instanceof OrderActionListener){
                                        ((OrderActionListener)getParentFragment()).handleAction(OrderAction.ORDER_CANCEL);
                                    }
                                }
                            }, index, index + orderCancelString.length(), ss);
                            bottomText.setText(ss);
                            // Without LinkMovementMethod the TextView would not pass taps on to
                            // the ClickableSpan.
                            bottomText.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        else{
                            buttonTwoText.setText(R.string.mtm_button_order_release);//Order-Release
                            buttonTwoText.setVisibility(View.VISIBLE);
                            buttonTwoText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    trackEvent("Appeal", "button_press", "M408");
                                    if(getParentFragment() instanceof OrderActionListener){
                                        ((OrderActionListener)getParentFragment()).handleAction(OrderAction.ORDER_CONFIRM_DEPOSIT);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }


    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (null != topBar)
            topBar.setRightItem(0, "", null);
    }
}

/*
 * Shows the final outcome of a finished order. initViews asks OrderDetailHelper.getAppealState
 * about the Document from the arguments and picks an icon, title and description for
 * APPEAL_SUCCESS, APPEAL_FAIL or NORMAL. A buyer or seller variant of the description is chosen by
 * isOwnOrder, and any other state leaves the layout as inflated. resetTopBar reuses the stored
 * Document to decide whether to offer a rate action.
 */
package com.bravelia.mtm.module.orderdetail.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mtm.module.orderdetail.AppealState;
import com.bravelia.mtm.module.orderdetail.OrderDetailHelper;
import com.bravelia.mtm.MtmNavigator;

public class SuccessFragment extends BasePresenterFragment {
    private ImageView statusIcon;
    private TextView statusText;
    private TextView statusDescText;

    /**
     * Filled by initViews and read by resetTopBar and the rate click; it is null if there were no
     * arguments.
     */
    private Document orderData;

    public static Fragment newInstance(Document orderData) {
        Fragment successFragment = new SuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data", orderData);
        successFragment.setArguments(bundle);
        return successFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_order_success_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (null != arguments) {
            orderData = (Document) arguments.getSerializable("extra_key_data");
            if (null != orderData) {
                // Views are looked up only when a Document is present, so these fields stay null
                // otherwise.
                statusIcon = findView(R.id.iv_status_icon);
                statusText = findView(R.id.tv_status_text);
                statusDescText = findView(R.id.tv_status_desc_text);

                boolean isBuyerOrder = OrderDetailHelper.isOwnOrder(orderData);
                AppealState appealState = OrderDetailHelper.getAppealState(orderData);
                // Success and fail each track an event, K404 and K405; the NORMAL case tracks
                // none.
                if (appealState == AppealState.APPEAL_SUCCESS) {
                    statusIcon.setImageResource(R.drawable.mtm_icon_order_complete);
                    statusText.setText(R.string.mtm_text_order_type_complaint_successful);
                    // isBuyerOrder true selects the buyer text; for example, an own order in
                    // APPEAL_FAIL shows complaint_unsuccessful_buyer.
                    statusDescText.setText(isBuyerOrder ? R.string.mtm_text_order_type_complaint_successful_buyer :
                                    R.string.mtm_text_order_type_complaint_successful_seller);
                    trackEvent("Appeal_Screen", "K404");//Appeal success
                } else if (appealState == AppealState.APPEAL_FAIL) {
                    statusIcon.setImageResource(R.drawable.mtm_icon_order_failure);
                    statusText.setText(R.string.mtm_text_order_type_complaint_unsuccessful);
                    statusDescText.setText(isBuyerOrder ? R.string.mtm_text_order_type_complaint_unsuccessful_buyer :
                                    R.string.mtm_text_order_type_complaint_unsuccessful_seller);
                    trackEvent("Appeal_Screen", "K405");//Appeal fail
                } else if (appealState == AppealState.NORMAL) {
                    statusIcon.setImageResource(R.drawable.mtm_icon_order_complete);
                    statusText.setText(R.string.mtm_text_order_type_transaction_successful);
                    statusDescText.setText(isBuyerOrder ? R.string.mtm_text_order_type_transaction_successful_buyer :
                                    R.string.mtm_text_order_type_transaction_successful_seller);
                }
            }
        }
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (null != topBar) {
            // Offers a rate action that calls MtmNavigator.openRating when isAppealable accepts
            // orderData; otherwise it sets an empty right item with no listener. orderData is null
            // if initViews has not stored it yet.
            if (OrderDetailHelper.isAppealable(orderData)) {
                topBar.setRightItem(0, getString(R.string.mtm_button_rate), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MtmNavigator.openRating(getActivity(), orderData);
                    }
                });
            } else {
                topBar.setRightItem(0, "", null);
            }
        }
    }
}

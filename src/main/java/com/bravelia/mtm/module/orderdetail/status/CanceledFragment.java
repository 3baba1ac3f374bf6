/*
 * Shows a cancelled order. initViews pads the root view and, for orders that
 * OrderDetailHelper.isOwnOrder accepts, hides the info text; for other orders it shows the
 * canceled-returned message. resetTopBar offers a rate action that calls MtmNavigator.openRating
 * when isAppealable accepts the stored order.
 */
package com.bravelia.mtm.module.orderdetail.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mtm.module.orderdetail.OrderDetailHelper;
import com.bravelia.mtm.MtmNavigator;

public class CanceledFragment extends BasePresenterFragment {
    /**
     * Kept as a field so resetTopBar can reuse it; it stays null until initViews runs with
     * arguments holding a Document.
     */
    private Document orderData;

    public static Fragment newInstance(Document orderData) {
        Fragment canceledFragment = new CanceledFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data", orderData);
        canceledFragment.setArguments(bundle);
        return canceledFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_order_canceled_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView cancelInfoTv = findView(R.id.tv_cancel_info);

        if (null != arguments) {
            orderData = (Document) arguments.getSerializable("extra_key_data");
            if (null != orderData) {
                // The sides always get margin16; top and bottom get margin40 for own orders and
                // margin25 otherwise, applied to the root view from getView().
                int padding =  getResources().getDimensionPixelSize(R.dimen.margin16);
                if (OrderDetailHelper.isOwnOrder(orderData)) {
                    int paddingUD = getResources().getDimensionPixelSize(R.dimen.margin40);
                    getView().setPadding(padding,paddingUD,padding,paddingUD);
                    cancelInfoTv.setVisibility(View.GONE);
                } else {
                    int paddingUD = getResources().getDimensionPixelSize(R.dimen.margin25);
                    getView().setPadding(padding,paddingUD,padding,paddingUD);
                    cancelInfoTv.setText(R.string.mtm_text_order_type_canceled_returned);
                }
            }
        }
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (null != topBar) {
            // Uses the orderData field filled in initViews, so a call before initViews passes null
            // to isAppealable.
            if (OrderDetailHelper.isAppealable(orderData)) {
                topBar.setRightItem(0, getString(R.string.mtm_button_rate), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MtmNavigator.openRating(getActivity(), orderData);//Rating
                    }
                });
            } else {
                // Otherwise the right item is cleared with an empty label and no listener.
                topBar.setRightItem(0, "", null);
            }
        }
    }
}

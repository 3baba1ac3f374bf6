/*
 * Shows a timed-out order. The info text reads order_canceled_exceeded when
 * OrderDetailHelper.isOwnOrder accepts the Document from the arguments and canceled_returned
 * otherwise, and the top bar's right item is cleared.
 */
package com.bravelia.mtm.module.orderdetail.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mtm.module.orderdetail.OrderDetailHelper;

public class TimeoutFragment extends BasePresenterFragment {
    public static Fragment newInstance(Document orderData) {
        Fragment timeoutFragment = new TimeoutFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data", orderData);
        timeoutFragment.setArguments(bundle);
        return timeoutFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_order_timeout_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView cancelInfoTv = findView(R.id.tv_cancel_info);

        // With no arguments, null is passed to isOwnOrder, and whatever it returns picks the text.
        Document orderData = null;
        if (null != arguments)
            orderData = (Document) arguments.getSerializable("extra_key_data");

        boolean isOwnOrder = OrderDetailHelper.isOwnOrder(orderData);
        if (isOwnOrder) {
            cancelInfoTv.setText(R.string.mtm_text_order_type_order_canceled_exceeded);
        } else {
            cancelInfoTv.setText(R.string.mtm_text_order_type_canceled_returned);
        }

    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (null != topBar)
            topBar.setRightItem(0, "", null);
    }
}

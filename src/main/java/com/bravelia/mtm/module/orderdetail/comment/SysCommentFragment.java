/*
 * Shows the outcome of an order after a system trigger as an icon, a title and a buyer- or
 * seller-specific description chosen from the order's AppealState. Below it, the fragment embeds
 * CommentFormFragment with a done label. The top bar offers back and skip, and both simply close
 * the host without submitting a rating.
 */
package com.bravelia.mtm.module.orderdetail.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mtm.module.orderdetail.AppealState;
import com.bravelia.mtm.module.orderdetail.OrderDetailHelper;

public class SysCommentFragment extends BasePresenterFragment {



    private ImageView statusIcon;
    private TextView statusText;
    private TextView statusDescText;

    public static Fragment newInstance(Document order) {
        Fragment fragment = new SysCommentFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_key_data", order);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_order_detail_comment_sys_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Document order = (Document) arguments.getSerializable("extra_key_data");
        if (order == null) {
            finishHost();
            return;
        }

        statusIcon = (ImageView) findView(R.id.iv_status_icon);
        statusText = (TextView) findView(R.id.tv_status_text);
        statusDescText = (TextView) findView(R.id.tv_status_desc_text);

        // On the user's own order the buyer description is shown, otherwise the seller one.
        boolean isBuy = OrderDetailHelper.isOwnOrder(order);
        // A successful appeal and a normal order both use the complete icon, while a failed appeal
        // uses the failure icon; any other state leaves the three views as the layout inflated
        // them.
        AppealState state = OrderDetailHelper.getAppealState(order);
        if (state == AppealState.APPEAL_SUCCESS) {
            statusIcon.setImageResource(R.drawable.mtm_icon_order_complete);
            statusText.setText(R.string.mtm_text_order_type_complaint_successful);
            statusDescText.setText(isBuy ? R.string.mtm_text_order_type_complaint_successful_buyer : R.string.mtm_text_order_type_complaint_successful_seller);
        } else if (state == AppealState.APPEAL_FAIL) {
            statusIcon.setImageResource(R.drawable.mtm_icon_order_failure);
            statusText.setText(R.string.mtm_text_order_type_complaint_unsuccessful);
            statusDescText.setText(isBuy ? R.string.mtm_text_order_type_complaint_unsuccessful_buyer : R.string.mtm_text_order_type_complaint_unsuccessful_seller);
        } else if (state == AppealState.NORMAL) {
            statusIcon.setImageResource(R.drawable.mtm_icon_order_complete);
            statusText.setText(R.string.mtm_text_order_type_transaction_successful);
            statusDescText.setText(isBuy ? R.string.mtm_text_order_type_transaction_successful_buyer : R.string.mtm_text_order_type_transaction_successful_seller);
        }

        // The form is looked up by tag first, so when this fragment is recreated the form restored
        // by the child FragmentManager is kept rather than a second, empty one being added.
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(CommentFormFragment.class.getSimpleName());
        if (fragment == null) {
            String text = LocalizationManager.getInstance().getText(R.string.global_button_done).toString();
            // commitAllowingStateLoss lets the transaction run even after state has been saved,
            // with the trade-off that this addition may be missing after a restore.
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_comment_content, CommentFormFragment.newInstance(order, text), CommentFormFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar == null) return;

        topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.mtm_text_order_type_transaction_successful), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHost();
            }
        });

        // Skip closes the host just like back, leaving without sending a rating.
        topBar.setRightItem(0, getString(R.string.mtm_button_skip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHost();
            }
        });
    }
}

/*
 * Shows a read-only summary of a rating already left on a finished order, which arrives as a
 * serialized Document argument. initView closes the host when the order is missing or not
 * finished. It then fills in the title, a rating label taken from the order's Size width, the
 * party that was rated, and the counterpart's icon and code from its Category. A trust or block
 * mark comes from the Size height. The top bar gets a back item that closes the host.
 */
package com.bravelia.mtm.module.orderdetail.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.Size;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mtm.module.orderdetail.OrderDetailHelper;

public class CommentDetailFragment extends BasePresenterFragment {


    /**
     * Stores the order under "extra_key_data", the key initView reads it back from.
     */
    public static Fragment newInstance(Document order) {
        Fragment fragment = new CommentDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_key_data", order);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_order_detail_comment_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (arguments == null) {
            finishHost();
            return;
        }

        Document order = (Document) arguments.getSerializable("extra_key_data");
        // Only orders that OrderDetailHelper.isFinished accepts are shown; a null or unfinished
        // order closes the host.
        if (order == null || !OrderDetailHelper.isFinished(order)) {
            finishHost();
            return;
        }

        Size size = order.getSize();
        // Without a Size there is nothing to fill in, so this returns without closing the host and
        // leaves every view as the layout inflated it.
        if (size == null) {
            return;
        }

        TextView titleText = (TextView) findView(R.id.tv_order_comment_title);
        String format = String.format("%s:", LocalizationManager.getInstance().getText(R.string.mtm_text_rate_Experience));
        titleText.setText(format);

        TextView resultText = (TextView) findView(R.id.tv_comment_order_result);
        TextView targetText = (TextView) findView(R.id.tv_comment_target);
        ImageView userIcon = (ImageView) findView(R.id.iv_user);
        TextView userNameText = (TextView) findView(R.id.tv_user_name);
        TextView userCommentText = (TextView) findView(R.id.tv_user_comment);

        String resultString = "";
        // Width holds the rating code, using the same 1, 2, 3 as ratingValues in
        // CommentFormFragment (negative, neutral, positive); any other width leaves resultString
        // empty, so the label is cleared.
        switch (size.getWidth()) {
            case 1:
                resultString = getString(R.string.mtm_button_rate_negative);
                break;
            case 2:
                resultString = getString(R.string.mtm_button_rate_neutral);
                break;
            case 3:
                resultString = getString(R.string.mtm_button_rate_positive);
                break;
        }
        resultText.setText(resultString);
        // On the user's own order the rated party is labelled seller, otherwise buyer.
        int targetRes = OrderDetailHelper.isOwnOrder(order) ? R.string.mtm_text_rate_seller : R.string.mtm_text_rate_buyer;
        targetText.setText(targetRes);

        Category category = order.getCategory();
        // Icon and name are set only when the order has a Category, with default_user_icon passed
        // to ImageLoader as the placeholder.
        if (category != null) {
            ImageLoader.loadImage(category.getIcon(), R.drawable.default_user_icon, userIcon, true);
            userNameText.setText(category.getCode());
        }

        // Height holds the trust code, 1 for trust and -1 for block, as in trustValues of
        // CommentFormFragment; any other value, such as 0, hides the whole user row.
        switch (size.getHeight()) {
            case 1:
                userCommentText.setText(R.string.mtm_button_rate_trust);
                userCommentText.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.mtm_icon_comment_trust_selected), null, null, null);
                break;
            case -1:
                userCommentText.setText(R.string.mtm_button_rate_block);
                userCommentText.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.mtm_icon_comment_shielding_selected), null, null, null);
                break;
            default:
                findView(R.id.ll_comment_user_layout).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        // With no top bar only the base setup runs; otherwise the left item shows the rate-detail
        // title and closes the host when clicked.
        if (topBar == null) return;

        topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.mtm_title_rate_detail), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHost();
            }
        });
    }
}

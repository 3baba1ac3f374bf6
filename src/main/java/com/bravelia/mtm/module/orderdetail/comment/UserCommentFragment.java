/*
 * Shows the rating form when the user opens it: it only embeds CommentFormFragment with a submit
 * label and gives the top bar a back item titled with the rate title.
 */
package com.bravelia.mtm.module.orderdetail.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class UserCommentFragment extends BasePresenterFragment {

    public static Fragment newInstance(Document order) {
        Fragment fragment = new UserCommentFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_key_data", order);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_order_detail_comment_user_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        Document order = (Document) arguments.getSerializable("extra_key_data");
        // A missing order closes the host before any child fragment is added.
        if (order == null) {
            finishHost();
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        // Reusing the tagged form keeps the one the child FragmentManager restores after
        // recreation. SysCommentFragment uses the same tag and container, and only the button
        // label differs.
        Fragment fragment = fragmentManager.findFragmentByTag(CommentFormFragment.class.getSimpleName());
        if (fragment == null) {
            String text = LocalizationManager.getInstance().getText(R.string.mtm_button_rate_submit).toString();
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_comment_content, CommentFormFragment.newInstance(order, text), CommentFormFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar == null) return;

        // Back closes the host without submitting anything.
        topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.mtm_title_rate), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHost();
            }
        });
    }
}

/*
 * Fills the shared message layout with the verifying icon and the block-list text; nothing else on
 * the page changes, and it loads no data.
 */
package com.bravelia.mobi.module.debitcard.blacklist;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;

/**
 * The message page shown instead of the card pages to a blocked user.
 */
public class BlackListFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.debit_use_card_msg_layout;
    }

    /**
     * Both views are set once, when the view is built.
     */
    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        ((ImageView) findView(R.id.iv_msg_info_icon)).setImageResource(R.drawable.debit_card_verifying);
        ((TextView) findView(R.id.tv_msg_info_text)).setText(R.string.card_blacklist_text);
    }
}

/*
 * Help and feedback menu with four rows, all routed through onClick. The FAQ row opens a titled
 * web page whose address depends on the saved server language, with a load mode from
 * LoadModeResolver. The chat, ticket and feedback rows each hand the activity to their own
 * ActivityNavigator call. When a top bar is present, it gets a back arrow that finishes the host,
 * plus the screen title.
 */
package com.bravelia.mobi.module.usercenter.feedback;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.webview.LoadModeResolver;

/**
 * Help and feedback: the FAQ page, the support chat, a support ticket and the feedback form.
 */
public class HelpFeedbackFragment extends BaseFragment {

    public static Fragment newInstance() {
        return new HelpFeedbackFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help_feedback_layout;
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(R.drawable.icon_white_back, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
            topBar.setCenter(getString(R.string.help_feedback_view_text_title));
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // All four rows share this fragment as their listener; onClick tells them apart by view
        // id.
        findView(R.id.cll_help_faq).setOnClickListener(this);
        findView(R.id.cll_help_chat).setOnClickListener(this);
        findView(R.id.cll_help_ticket).setOnClickListener(this);
        findView(R.id.cll_help_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall through, and nothing happens.
        switch (view.getId()) {
            case R.id.cll_help_faq:
                // getCoinPrecision supplies the FAQ address for the saved server language.
                String faqUrl = CoinHelper.getCoinPrecision(LocaleManager.getInstance().getSavedServerCode());
                // The same faqUrl feeds both the page and LoadModeResolver, so the load mode
                // always matches the address opened.
                ActivityNavigator.openWebViewWithTitle(getActivity(), getString(R.string.help_feedback_view_text_faq), faqUrl, LoadModeResolver.resolveLoadMode(faqUrl));
                break;
            case R.id.cll_help_chat:
                ActivityNavigator.openKf5Chat(getActivity());
                break;
            case R.id.cll_help_ticket:
                ActivityNavigator.openFeedbackTicket(getActivity());
                break;
            case R.id.cll_help_feedback:
                ActivityNavigator.openFeedback(getActivity());
                break;
        }
    }
}

/*
 * Cash transfer menu whose three rows each open a titled web page. On a click, onClick reads the
 * saved server language code and builds the matching WebUrls address with it. openPage then passes
 * the title, that address and the load mode LoadModeResolver picks for it to ActivityNavigator.
 * The top bar gets a back arrow that finishes the host.
 */
package com.bravelia.mobi.module.usercenter.cashtransfer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.data.WebUrls;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.webview.LoadModeResolver;

/**
 * Cash transfer: rows that open the transfer instructions, terms and limits as titled web pages in
 * the saved server language.
 */
public class CashTransferFragment extends BaseFragment {

    public static Fragment newInstance() {
        return new CashTransferFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cash_transfer_layout;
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
            topBar.setCenter(getString(R.string.cash_transfer_view_text_title));
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findView(R.id.cll_cash_transfer_instructions).setOnClickListener(this);
        findView(R.id.cll_cash_transfer_terms).setOnClickListener(this);
        findView(R.id.cll_cash_transfer_limit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The language is read on every click, so a language change takes effect without
        // rebuilding the screen; other view ids match no case and do nothing.
        String lang = LocaleManager.getInstance().getSavedServerCode();
        switch (view.getId()) {
            case R.id.cll_cash_transfer_instructions:
                openPage(R.string.cash_transfer_view_text_instructions, WebUrls.getBftInstructionsUrl(lang));
                break;
            case R.id.cll_cash_transfer_terms:
                openPage(R.string.cash_transfer_view_text_terms, WebUrls.getBftTermsUrl(lang));
                break;
            case R.id.cll_cash_transfer_limit:
                openPage(R.string.cash_transfer_view_text_limit, WebUrls.getBftLimitUrl(lang));
                break;
        }
    }

    private void openPage(int titleId, String url) {
        // The title is resolved from its string resource here, so the web screen receives
        // localized text rather than an id.
        ActivityNavigator.openWebViewWithTitle(getActivity(), getString(titleId), url, LoadModeResolver.resolveLoadMode(url));
    }
}

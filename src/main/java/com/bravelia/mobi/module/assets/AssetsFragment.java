/*
 * Hosts the wallets screen: a collapsing header with the total balance and send, receive and scan
 * actions, a pull-to-refresh container, and a two-tab pager of wallet lists with crypto at
 * position 0 and fiat at 1. Clicks, refresh pulls, page changes, list item picks and sticky
 * EventBus events are forwarded to the presenter. The presenter calls back through the view
 * methods to render the balance, toggle the web-login banner, end the refresh spinner, rebuild the
 * pages or navigate. A loader started in initViews asks the presenter to refresh when it finishes.
 * Asset loading starts on every resume and is cancelled on stop, and the loader and bus
 * registration are released in onDestroy.
 */
package com.bravelia.mobi.module.assets;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.model.Badge;
import com.bravelia.mobi.module.core.model.Cursor2;
import com.bravelia.mobi.module.core.model.FilterState;
import com.bravelia.mobi.module.core.model.Pending;
import com.bravelia.mobi.module.core.model.Slot;
import com.bravelia.mobi.module.core.types.CurrencyGroup;
import com.bravelia.mobi.module.core.types.CurrencyType;
import com.bravelia.mobi.module.core.types.TransferAction;
import com.bravelia.mobi.module.core.update.RefreshCacheService;
import com.bravelia.mobi.module.core.wallet.WalletFragment;
import com.bravelia.mobi.module.transaction.receive.ReceiveUiType;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssetsFragment extends BasePresenterFragment implements AssetsContract.AssetsView, OnItemSelectedListener {

    /**
     * Header-bar texts: the offset listener swaps barLeftText for barFceText once the header
     * collapses, and showBalance keeps barFceText in step with the large balance.
     */
    private TextView barLeftText;
    private TextView barFceText;

    /**
     * The send and receive bar buttons are shown only while the header is collapsed; scanButton's
     * visibility is never toggled here.
     */
    private View sendButton;
    private View receiveButton;
    private View scanButton;

    /**
     * Larger send and receive areas in the expanded header; their clicks take the same onClick
     * path as the bar buttons.
     */
    private View sendLayout;
    private View receiveLayout;

    private TextView fceText;
    private TextView fceUnitText;
    private ViewGroup webLoginLayout;
    private SmartRefreshLayout refreshLayout;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBar;

    /**
     * Created lazily by the first showPages call, so it stays null until the presenter first asks
     * for pages.
     */
    private AssetsPagerAdapter pagerAdapter;
    /**
     * Started at the end of view setup and stopped in onDestroy; its completion asks the presenter
     * for a refresh.
     */
    private InitDataLoader assetHelper;


    /**
     * Delegates to createAssetsPresenter so a subclass can swap the presenter, while the returned
     * type keeps every cast to AssetsPresenter in this class valid.
     */
    @Override
    protected Presenter createPresenter() {
        return createAssetsPresenter();
    }

    protected AssetsContract.AssetsPresenter createAssetsPresenter() {
        return new AssetsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assets_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        barLeftText = (TextView) findView(R.id.tv_bar_left_text);
        barFceText = (TextView) findView(R.id.tv_bar_fce_text);
        sendButton = findView(R.id.iv_send);
        sendButton.setOnClickListener(this);
        receiveButton = findView(R.id.iv_receive);
        receiveButton.setOnClickListener(this);
        scanButton = findView(R.id.iv_scan);
        scanButton.setOnClickListener(this);

        fceText = (TextView) findView(R.id.tv_fce);
        fceUnitText = (TextView) findView(R.id.tv_fce_unit);

        webLoginLayout = (ViewGroup) findView(R.id.rl_web_login_layout);
        webLoginLayout.setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);

        // The pull header uses the app's global color; the spinner keeps running after a pull
        // until stopRefresh calls finishRefresh.
        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((AssetsContract.AssetsPresenter) getPresenter()).refreshAll();
            }
        });

        findView(R.id.iv_edit_wallet).setOnClickListener(this);

        sendLayout = findView(R.id.ll_send_layout);
        sendLayout.setOnClickListener(this);
        receiveLayout = findView(R.id.ll_receive_layout);
        receiveLayout.setOnClickListener(this);

        tabLayout = (TabLayout) findView(R.id.tl_tab_layout);

        viewPager = (ViewPager) findView(R.id.vp_pager);
        // With only two pages, an offscreen limit of 2 keeps both wallet fragments alive while the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(2);
        // Linked before any adapter exists; tab titles come from AssetsPagerAdapter.getPageTitle
        // once showPages sets the adapter.
        tabLayout.setupWithViewPager(viewPager);

        appBar = (AppBarLayout) findView(R.id.app_bar_layout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Reports the tab's currency type, with 0 as crypto and 1 as fiat via tabTypeAt, so
            // the presenter learns which list is showing.
            @Override
            public void onPageSelected(int position) {
                ((AssetsContract.AssetsPresenter) getPresenter()).onTabSelected(tabTypeAt(position));
            }

            // Turns pull-to-refresh off during horizontal drags and settling so a sideways swipe
            // is not taken as a pull; the app-bar listener below writes the same flag, so the
            // latest callback decides.
            @Override
            public void onPageScrollStateChanged(int state) {
                refreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        // Tolerance in pixels short of full collapse at which the compact bar switches in.
        final int touchOffset = getResources().getDimensionPixelOffset(R.dimen.user_touch_offset);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Worked example: with a total scroll range of 300 px and a touchOffset of 24 px,
                // an offset of -276 gives dragOffset 276 >= 276, so the bar shows send, receive
                // and the balance text; at -275 the expanded labels stay.
                int totalSpace = appBar.getTotalScrollRange();
                int dragOffset = Math.abs(verticalOffset);

                // Pull-to-refresh only when the app bar is fully expanded
                if (dragOffset == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }

                // Show the compact bar actions once the header is (nearly) collapsed
                if (dragOffset >= totalSpace - touchOffset) {
                    sendButton.setVisibility(View.VISIBLE);
                    receiveButton.setVisibility(View.VISIBLE);
                    barLeftText.setVisibility(View.GONE);
                    barFceText.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    receiveButton.setVisibility(View.GONE);
                    barLeftText.setVisibility(View.VISIBLE);
                    barFceText.setVisibility(View.GONE);
                }
            }
        });

        // Passing the fragment lets the loader report back; onFinished calls onRefreshRequested, a
        // different presenter entry point from the refreshAll used by a manual pull.
        assetHelper = new InitDataLoader(getActivity(), this);
        assetHelper.setListener(new InitDataLoader.LoadListener() {
            @Override
            public void onFinished() {
                ((AssetsContract.AssetsPresenter) getPresenter()).onRefreshRequested();
            }
        });
        assetHelper.start();

        // Registration comes last because already posted sticky events are delivered at once, and
        // the handlers below need the views, presenter and loader to exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        // Reloads assets on every return to the foreground; it is paired with cancelAssetLoad in
        // onStop.
        super.onResume();
        ((AssetsContract.AssetsPresenter) getPresenter()).loadAssetList();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AssetsContract.AssetsPresenter) getPresenter()).cancelAssetLoad();
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first; the send and receive paths go through the presenter,
        // while scan and the web-login banner open their screens directly, each tagged with its
        // own analytics code.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_web_login_layout:
                ActivityNavigator.openWebLoginStatus(getActivity(), false, "");
                break;
            case R.id.iv_edit_wallet:
                ((AssetsContract.AssetsPresenter) getPresenter()).showAssetType();
                break;
            case R.id.ll_receive_layout:
            case R.id.iv_receive:
                AnalyticsTracker.getInstance().trackSelect("Wallets", getString(R.string.google_analytic_button_press), "C202");
                ((AssetsContract.AssetsPresenter) getPresenter()).pickDefaultCurrency();
                break;
            case R.id.iv_scan:
                AnalyticsTracker.getInstance().trackSelect("Wallets", getString(R.string.google_analytic_button_press), "C203");                ActivityNavigator.openScan(getActivity());
                break;
            case R.id.ll_send_layout:
            case R.id.iv_send:
                AnalyticsTracker.getInstance().trackSelect("Wallets", getString(R.string.google_analytic_button_press), "C201");
                ((AssetsContract.AssetsPresenter) getPresenter()).showWalletEditor();
                break;
            default:
        }
    }

    @Override
    public void showBalance(String unit, String balance) {
        // Example: a balance of "12.50" and a unit of "USD" show as 12.50 and USD in the header
        // and as "12.50 USD" in the collapsed bar.
        fceText.setText(balance);
        fceUnitText.setText(unit);
        barFceText.setText(balance + " " + unit);
    }

    @Override
    public void showWebLogin() {
        webLoginLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebLogin() {
        webLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void stopRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showPages() {
        // The adapter is created once and reused; later calls only refresh it.
        if (pagerAdapter == null) {
            pagerAdapter = new AssetsPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }
        // Posted so the refresh runs after the current message; isAdded skips it if the fragment
        // was removed in the meantime.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Because getItemPosition returns POSITION_NONE, this discards both pages and
                    // calls getItem again, which re-reads the wallet lists from the presenter.
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void openTransactionPicker(ArrayList<String> currencyCode1, ArrayList<String> currencyCode2, CurrencyType currencyMode) {
        ActivityNavigator.openSendChooser(getActivity(), currencyCode1, currencyCode2, currencyMode);
    }

    @Override
    public void navigateToWalletSetting() {
        // Records its analytics code before opening the editor, as navigateToWalletDetail does
        // with its own code.
        AnalyticsTracker.getInstance().trackSelect("Wallets", getString(R.string.google_analytic_button_press), "C205");
        ActivityNavigator.openFiatWalletEditor(getActivity());
    }

    @Override
    public void navigateToWalletDetail() {
        AnalyticsTracker.getInstance().trackSelect("Wallets", getString(R.string.google_analytic_button_press), "C204");
        ActivityNavigator.openCryptoWalletEditor(getActivity());
    }

    @Override
    public void navigateToCurrencyDetail(String currencyCode) {
        ActivityNavigator.openCurrencyDetail(getActivity(), currencyCode);
    }

    @Override
    public void trackLoginState(boolean isLogin) {
        // Sends one screen event and one select event, each with a code chosen by the login flag.
        AnalyticsTracker.getInstance().trackScreenItem("Wallets", isLogin ? "S201" : "S202");
        AnalyticsTracker.getInstance().trackSelect("Wallets", getString(R.string.google_analytic_button_press), isLogin ? "C206" : "C207");
    }

    @Override
    public void navigateToReceive(String currencyCode) {
        ActivityNavigator.openReceive(getActivity(), ReceiveUiType.ASSET, currencyCode);
    }

    private CurrencyType tabTypeAt(int position) {
        // Any position other than 0 maps to FIAT, which matches the adapter's fixed count of 2.
        return position == 0 ? CurrencyType.CRYPTO : CurrencyType.FIAT;
    }

    private String tabTitle(int position) {
        // The string resource is passed through LocalizationManager's translate, so the titles
        // follow its current translations.
        return LocalizationManager.getInstance().translate((CharSequence) getString(position == 0 ? R.string.assets_view_tab_crypto : R.string.assets_view_tab_fiat)).toString();
    }

    /**
     * Called by the child list pages through OnItemSelectedListener; it only forwards the picked
     * code.
     */
    @Override
    public void onItemSelected(String currencyCode) {
        ((AssetsContract.AssetsPresenter) getPresenter()).onCurrencyCodeChanged(currencyCode);
    }

    /**
     * All sticky handlers run on the main thread at priority 100, so they may touch views and the
     * presenter. Each removes its event afterwards so it is not delivered again on a later
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onUpdateWebStatusEvent(Pending pending) {
        ((AssetsContract.AssetsPresenter) getPresenter()).loadAssetList();

        // Sticky events are consumed once handled
        if (pending != null) {
            EventBus.getDefault().removeStickyEvent(pending);
        }
    }

    /**
     * Reports a logged-out state to the presenter whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onTosAcceptEvent(Slot accept) {
        ((AssetsContract.AssetsPresenter) getPresenter()).onLoginStateChanged(false);

        if (accept != null) {
            EventBus.getDefault().removeStickyEvent(accept);
        }
    }

    /**
     * Passes the event's enabled flag on as the login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onUpdateEvent(FilterState loginState) {
        ((AssetsContract.AssetsPresenter) getPresenter()).onLoginStateChanged(loginState.isEnabled());

        if (loginState != null) {
            EventBus.getDefault().removeStickyEvent(loginState);
        }
    }

    /**
     * Besides reporting the login state as false, this starts RefreshCacheService with the
     * transactions refresh action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onUpdateEvent(Cursor2 loginInfo) {
        ((AssetsContract.AssetsPresenter) getPresenter()).onLoginStateChanged(false);

        Intent intent = new Intent(getActivity(), RefreshCacheService.class);
        intent.setAction("com.bravelia.mobi.action.refresh.transactions");
        getActivity().startService(intent);

        if (loginInfo != null) {
            EventBus.getDefault().removeStickyEvent(loginInfo);
        }
    }

    /**
     * Like the Slot handler, it always reports false before removing the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onCurrencySendFinishedEvent(Badge badge) {
        ((AssetsContract.AssetsPresenter) getPresenter()).onLoginStateChanged(false);
        if (badge != null) {
            EventBus.getDefault().removeStickyEvent(badge);
        }
    }

    /**
     * Releases what initViews acquired: the loader and the bus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (assetHelper != null) {
            assetHelper.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the child fragment manager so the pages belong to this fragment; the state adapter
     * saves and destroys pages rather than keeping every instance.
     */
    private class AssetsPagerAdapter extends FragmentStatePagerAdapter {

        public AssetsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Forces pages to be recreated on notifyDataSetChanged()
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // The null starting values would only remain for a type other than CRYPTO or FIAT,
            // which tabTypeAt never returns.
            ArrayList<String> currencyList = null;
            CurrencyType type = tabTypeAt(position);
            CurrencyGroup currencyGroup = null;
            if (type == CurrencyType.CRYPTO) {
                currencyList = ((AssetsContract.AssetsPresenter) getPresenter()).getCryptoWallets();
                currencyGroup = CurrencyGroup.CRYPTO;
            } else if (type == CurrencyType.FIAT) {
                currencyList = ((AssetsContract.AssetsPresenter) getPresenter()).getFiatWallets();
                currencyGroup = CurrencyGroup.FIAT;
            }
            // Each page is a WalletFragment in display-and-detail mode, built from the presenter's
            // list for its group.
            return WalletFragment.newInstance(TransferAction.DISPLAY_AND_TO_DETAIL, currencyGroup, null, currencyList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle(position);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}

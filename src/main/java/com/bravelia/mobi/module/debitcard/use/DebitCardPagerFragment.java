/*
 * Hosts two synced ViewPagers for the debit cards: a top pager of CardFragment pages and a content
 * pager of DebitCardStatusFragment pages, both fed the presenter's CardInfo list. initView hands
 * the bundle's card list and KYC profile to the presenter after the pagers exist. As CardHost it
 * lets child pages read that list and profile. Between onCreate and onDestroy it listens on
 * EventBus for RefreshCardListEvent and asks the presenter to reload.
 */
package com.bravelia.mobi.module.debitcard.use;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.debitcard.common.RefreshCardListEvent;
import com.bravelia.mobi.widget.CstTopBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebitCardPagerFragment extends BasePresenterFragment implements DebitCardPagerContract.View2, CardHost {
    private CstTopBar topBar2;
    private ViewPager topPager;
    private ViewPager contentPager;

    private CardPagerAdapter topAdapter;
    private CardPagerAdapter contentAdapter;
    /**
     * Last page selected in either pager. It is read when scrolling settles so the other pager
     * lines up.
     */
    private int currentPage;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.debit_use_card_fragment;
    }

    protected DebitCardPagerContract.Presenter newPresenter() {
        return new CardListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedState) {
        topBar2 = (CstTopBar) findView(R.id.fragment_toolbar);
        topPager = (ViewPager) findView(R.id.vp_top);
        contentPager = (ViewPager) findView(R.id.vp_content);
        setupTopBar();
        setupPagers();
        if (arguments == null) {
            throw new IllegalArgumentException("need a bundle.");
        }
        // Both keys are the ones DebitUseCardActivity.newIntent sets. The unchecked cast assumes
        // the list was stored as a serializable List.
        List<OrderSummary> orderList =  (List<OrderSummary>)arguments.getSerializable("extra_key_card_list");
        ProfileDetail kycData = (ProfileDetail) arguments.getSerializable("extra_key_kyc_data");
        ((DebitCardPagerContract.Presenter) getPresenter()).setCardData(orderList, kycData);
    }

    private void setupTopBar() {
        topBar2.setLayoutBackgroundResource(0);
        topBar2.setLeftItem(R.drawable.icon_white_back, getString(R.string.card_view_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHost();
            }
        });
        topBar2.setRightItem(R.drawable.card_setting_icon,"", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DebitCardPagerContract.Presenter) getPresenter()).onSettingClick();
            }
        });
    }

    @Override
    public void resetTopBar() {
        // The base top bar is hidden because this screen draws its own CstTopBar, topBar2.
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    // The card pager and the content pager scroll together.
    private void setupPagers() {
        topAdapter = new CardPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return  CardFragment.newInstance(position);
            }
        };
        // Keeps up to three pages on each side alive, so neighbouring card pages are not recreated
        // while swiping.
        topPager.setOffscreenPageLimit(3);
        topPager.setAdapter(topAdapter);
        topPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // One page step in the top pager is its width minus horizontal padding plus the
                // page margin. The content scroll is the top scroll scaled by content width over
                // that step: with a 900 px step, top scrollX 450 and content width 1080, the
                // content pager scrolls to 540, which is half a page.
                int currentPagePixels = topPager.getWidth() - (topPager.getPaddingLeft() + topPager.getPaddingRight()) + topPager.getPageMargin();
                contentPager.scrollTo(topPager.getScrollX() * contentPager.getWidth() / currentPagePixels, 0);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // When the drag ends, the content pager snaps to the page the top pager
                    // selected, so both settle on a whole page.
                    contentPager.setCurrentItem(currentPage);
                }
            }
        });
        topPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.visa_card_page_margin));

        contentAdapter = new CardPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return DebitCardStatusFragment.newInstance(position);
            }
        };
        contentPager.setOffscreenPageLimit(3);
        contentPager.setAdapter(contentAdapter);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int currentPagePixels = topPager.getWidth() - (topPager.getPaddingLeft() + topPager.getPaddingRight()) + topPager.getPageMargin();
                // The inverse mapping of the top listener: with the same 900 px step, content
                // scrollX 540 of width 1080 maps back to 450 in the top pager.
                topPager.scrollTo(currentPagePixels * contentPager.getScrollX() / contentPager.getWidth(), 0);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // The same snap in the other direction, so both pagers settle on currentPage.
                    topPager.setCurrentItem(currentPage);
                }
            }
        });
    }

    @Override
    public void refreshPages() {
        // Both adapters get the presenter's current list, so top and content pages line up by
        // position.
        topAdapter.setUiModels(getUiModels());
        contentAdapter.setUiModels(getUiModels());
    }

    @Override
    public void showTransactions(List<OrderDetail> transactions) {
        ActivityNavigator.showCardList(getActivity(), transactions);
    }

    /**
     * Runs on the main thread. The card status presenter triggers this event after a card is
     * activated, and the presenter here reloads the cards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCardList(final RefreshCardListEvent event) {
        ((DebitCardPagerContract.Presenter) getPresenter()).onRefresh();
    }

    @Override
    public List<CardInfo> getUiModels() {
        // Child DebitCardStatusFragment pages index into this list in their initView, so it must
        // already hold an entry for each page position.
        return ((DebitCardPagerContract.Presenter) getPresenter()).getCardInfoList();
    }

    @Override
    public ProfileDetail getCardInfo() {
        // The KYC-failed page passes this profile when it opens the KYC flow.
        return ((DebitCardPagerContract.Presenter) getPresenter()).getKycData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

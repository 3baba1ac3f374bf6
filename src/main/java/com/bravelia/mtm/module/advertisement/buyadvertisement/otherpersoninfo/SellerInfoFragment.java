/*
 * Shows one seller's profile header with two tabbed lists beneath it. initViews binds the views,
 * wires a two-page ViewPager to the tab strip, reads the seller and currency code from the
 * arguments, then sets the toolbar title and fills the header through fillSellerInfo. The header
 * shows trade, comment, trust and reject counts, plus the total volume and average trade time for
 * the chosen currency, taken from the seller's matching detail entry. Each tab page is built from
 * the seller's title: the first lists that seller's ads, the second their trades.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Detail;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.TimeUtils;
import com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.adslist.OtherPersonAdsFragment;
import com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.ads.OtherAdsFragment;
import com.bravelia.mtm.module.core.format.Formatter;
import com.bravelia.mtm.util.CurrencyFormat;

import java.math.BigDecimal;
import java.util.List;

public class SellerInfoFragment extends BasePresenterFragment {

    private ImageView buyerPhoto;
    private ImageView userStatusIcon;
    private ImageView certifiedIcon;
    private TextView buyerName;
    private TextView tradeCount; // 交易数量
    private TextView commentCount; // 评论
    private TextView totalTransactions;
    private TextView averageTransactionTime;
    private TextView believeNum;
    private TextView rejectNum;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter2 pagerAdapter;

    private Category seller;
    private String currencyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seller_info_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        buyerPhoto = (ImageView) findView(R.id.iv_buyer_photo);
        userStatusIcon = (ImageView) findView(R.id.iv_user_status);
        buyerName = (TextView) findView(R.id.tv_buyer_name);
        tradeCount = (TextView) findView(R.id.tv_trade);
        commentCount = (TextView) findView(R.id.tv_comment);

        totalTransactions = (TextView) findView(R.id.tv_total_transaction_number);
        averageTransactionTime = (TextView) findView(R.id.tv_average_transaction_time);
        believeNum = (TextView) findView(R.id.tv_believe_num);
        rejectNum = (TextView) findView(R.id.tv_reject_num);
        certifiedIcon = (ImageView) findView(R.id.iv_certified_seller);

        tabLayout = (TabLayout) findView(R.id.tl_tab_layout);
        viewPager = (ViewPager) findView(R.id.vp_pager);
        // With only two pages, a limit of 2 keeps both tab fragments alive while switching, so
        // neither is rebuilt on a swipe.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new PagerAdapter2(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Both values must be in the arguments; seller is dereferenced right away in setupToolbar,
        // so a missing entry fails here.
        seller = (Category) arguments.getSerializable("extra_key_data");
        currencyCode = arguments.getString("extra_key_currency_code");

        setupToolbar(seller.getCode());
        fillSellerInfo();
    }

    private void setupToolbar(String title) {
        // When topBar is null, the title and back action are skipped.
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
        }
    }

    private void fillSellerInfo() {
        buyerName.setText(seller.getCode());
        ImageLoader.loadImage(seller.getIcon(), R.drawable.default_user_icon, buyerPhoto, true);

        // A weight of exactly 1 shows the online dot; any other value, including 0, shows offline.
        if (seller.getWeight() == 1) {
            userStatusIcon.setImageResource(R.drawable.mtm_online_indicator);
        } else {
            userStatusIcon.setImageResource(R.drawable.mtm_offline_indicator);
        }

        // isHidden() decides whether the certified badge shows; GONE also frees the badge's space
        // in the layout.
        if (seller.isHidden()) {
            certifiedIcon.setVisibility(View.VISIBLE);
        } else {
            certifiedIcon.setVisibility(View.GONE);
        }

        // level and priority feed the trust and reject counters set at the end.
        int believe = seller.getLevel();
        int reject = seller.getPriority();

        // These defaults stay when no detail matches the currency: volume shows as 0 and the time
        // row shows a dash.
        String transactionValue = "0";
        long avgTime = 0;
        List<Detail> details = seller.getDetails();
        // If several details carry the currency code, the last match wins, because each match
        // overwrites both values.
        for (int i = 0, size = CollectionUtils.size(details); i < size; i++) {
            Detail detail = details.get(i);
            if (TextUtils.equals(detail.getCode(), currencyCode)) {
                // The stored value is first converted to a display amount for the currency, then
                // formatted as a range string.
                BigDecimal value = CurrencyFormat.toDisplayAmount(detail.getValue(), currencyCode);
                transactionValue = CurrencyFormat.formatRange(value.toString(), currencyCode);
                avgTime = AmountUtils.parseAmount(detail.getLabel(), true).longValue(); // avgTime保存于detail的label字段
            }
        }
        tradeCount.setText(Formatter.formatCount(seller.getColorIndex()));
        String recentCnt = seller.getDescription();
        commentCount.setText(Formatter.formatAmount(recentCnt));

        // Zero shows a placeholder. Any other value below 60, negative included, is raised to 60,
        // so 15 displays the same as 60 before the minutes label is appended.
        if (avgTime == 0) {
            averageTransactionTime.setText(" — ");
        } else {
            if (avgTime < 60) {
                avgTime = 60;
            }
            String avgTimeFormat = TimeUtils.formatDuration(avgTime);
            averageTransactionTime.setText(avgTimeFormat + " " + LocalizationManager.getInstance().getText(R.string.mtm_text_creat_deadline_minutes));
        }

        totalTransactions.setText(transactionValue + CurrencyFormat.getCurrencySymbol(currencyCode));
        believeNum.setText("" + believe);
        rejectNum.setText("" + reject);
    }

    /**
     * Pages live in the child fragment manager. getItem reads seller when a page is created, so
     * seller must be assigned before the pager builds its pages.
     */
    private class PagerAdapter2 extends FragmentStatePagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public PagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        /**
         * getCount bounds positions to 0 and 1; any position other than 0 yields the trades page.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) { // TA的广告
                return OtherPersonAdsFragment.newInstance(seller.getTitle());
            } else { // 与TA的交易
                return OtherAdsFragment.newInstance(seller.getTitle());
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }
    }

    /**
     * Index 0 gives the offers label and every other index gives the trades label, matching
     * getItem's split.
     */
    private String getTabTitle(int index) {
        if (index == 0) {
            return getString(R.string.mtm_button_account_their_offers);
        } else {
            return getString(R.string.mtm_button_account_trades_with_them);
        }
    }
}

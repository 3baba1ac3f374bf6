/*
 * Renders the current user's profile screen in a presenter-driven loop: initViews wires clicks and
 * EventBus, then asks the presenter to load data for "btc", and the presenter answers through the
 * UserInfoView callbacks. Tapping the title opens a popup that lists currencies from one shared
 * CurrencyAdapter. Picking a currency goes back to the presenter, which may swap the
 * PaymentInfoFragment in the detail frame. The trust and block areas open their lists, and
 * EventBus count events reach those counters through the presenter. getPresenter is cast on every
 * use, so the presenter must implement UserInfoPresenter.
 */
package com.bravelia.mtm.module.userinfo;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Contact2;
import com.bravelia.mobi.data.model.Detail;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.core.holder.PrimaryStatusCodeHolder;
import com.bravelia.mtm.module.core.holder.SecondaryStatusCodeHolder;
import com.bravelia.mtm.module.userinfo.paymentinfo2.PaymentInfoFragment;
import com.bravelia.mtm.widget.WindowUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends BasePresenterFragment
        implements View.OnClickListener, UserInfoContract.UserInfoView {

    public static Fragment newInstance() {
        return new UserInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_info_layout;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        // topBar comes from the base class and can be null; the back item is added only when a bar
        // exists.
        if (topBar != null) {
            topBar.setLeftItem(Integer.valueOf(R.drawable.icon_white_back), getString(R.string.mtm_button_account),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    });
        }
    }

    private TextView nameView;
    private TextView tradeView;
    private TextView commentView;
    private TextView mineBelieveView;
    private TextView mineRejectView;
    private TextView believeMeView;
    private TextView rejectMeView;
    private ImageView photoView;
    private ImageView statusView;
    private ImageView certifiedView;
    private ViewGroup believeLayout;
    private ViewGroup rejectLayout;
    private ViewGroup titleLayout;
    private ImageView currencyIconView;
    private TextView currencyNameView;
    private ImageView sortIcon;

    /**
     * A new popup is created on each opening; this is null until the title is first tapped, which
     * dismissCurrencyPopup checks.
     */
    private PopupWindow currencyPopup;
    /**
     * One adapter lives as long as the fragment and is attached to each new popup, so the currency
     * list loaded earlier is still there on the next opening.
     */
    private CurrencyAdapter currencyAdapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        believeLayout = (ViewGroup) findView(R.id.ll_me_believe);
        rejectLayout = (ViewGroup) findView(R.id.ll_me_reject);
        nameView = (TextView)findView(R.id.tv_user_name);
        tradeView = (TextView) findView(R.id.tv_trade);
        commentView = (TextView) findView(R.id.tv_comment);
        photoView = (ImageView)findView(R.id.iv_user_photo);
        statusView = (ImageView)findView(R.id.iv_user_status);
        mineBelieveView = (TextView)findView(R.id.tv_mine_believe);
        mineRejectView = (TextView)findView(R.id.tv_mine_reject);
        believeMeView = (TextView)findView(R.id.tv_believe_me);
        rejectMeView = (TextView)findView(R.id.tv_reject_me);
        certifiedView = (ImageView) findView(R.id.iv_certified_seller);
        currencyIconView = (ImageView) findView(R.id.iv_currency_icon);
        currencyNameView = (TextView) findView(R.id.tv_currency_name);
        sortIcon = (ImageView) findView(R.id.iv_sort);

        // The title row holds the currency name and sort icon; tapping anywhere on it opens the
        // currency popup.
        titleLayout = (ViewGroup) findView(R.id.ll_title_layout);
        titleLayout.setOnClickListener(this);

        believeLayout.setOnClickListener(this);
        rejectLayout.setOnClickListener(this);

        currencyAdapter = new CurrencyAdapter(getActivity());

        // Registered here and unregistered in onDestroy, so the count events below arrive only in
        // between. The load that follows asks for "btc", so that coin is preselected whenever it
        // has a market.
        EventBus.getDefault().register(this);

        ((UserInfoContract.UserInfoPresenter) getPresenter()).loadUserInfo("btc");
    }

    /**
     * Sends one analytics event per known coin; any other code, such as "xrp", falls through the
     * switch and logs nothing.
     */
    private void logCoinSwitch(String coin) {
        switch (coin) {
            case "btc":
                trackEvent("UserInfo", "button_press", "M103");
                break;
            case "eth":
                trackEvent("UserInfo", "button_press", "M104");
                break;
            case "ltc":
                trackEvent("UserInfo", "button_press", "M105");
                break;
            case "bcc":
                trackEvent("UserInfo", "button_press", "M106");
                break;
        }
    }

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Protected and separate from createPresenter, so a subclass can return another
     * UserInfoPresenter; the casts in this class require that type.
     */
    protected UserInfoContract.UserInfoPresenter buildPresenter() {
        return new UserInfoPresenterImpl(this);
    }

    @Override
    public void showUserInfo(String name, String photoUrl, int status, boolean certified,
                             int believeCount, int rejectCount, int believeMeCount, int rejectMeCount) {
        nameView.setText(name);
        ImageLoader.loadImage(photoUrl, R.drawable.default_user_icon, photoView, true);
        // Only status 1 counts as online, matching the row rule in UserInfoAdapter.
        if (status == 1) {
            statusView.setImageResource(R.drawable.mtm_online_indicator);
        } else {
            statusView.setImageResource(R.drawable.mtm_offline_indicator);
        }
        certifiedView.setVisibility(certified ? View.VISIBLE : View.GONE);
        // Concatenation turns each count into its decimal text; for example, 12 becomes "12".
        mineBelieveView.setText("" + believeCount);
        mineRejectView.setText("" + rejectCount);
        believeMeView.setText("" + believeMeCount);
        rejectMeView.setText("" + rejectMeCount);
    }

    @Override
    public void showCurrencyDetail(List<Detail> details, List<Contact2> contacts, String coin) {
        // Logged on every detail change, including the first load, so the initial "btc" load logs
        // M103.
        logCoinSwitch(coin);
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = PaymentInfoFragment.newInstance(details, contacts, coin);
        // replace drops any detail fragment already in the frame, so only the chosen coin's
        // fragment stays; commit is asynchronous, so the swap happens on a later main-thread pass.
        manager.beginTransaction()
                .replace(R.id.frame_currency_detail_layout, fragment, PaymentInfoFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void showTradeInfo(String trade, String comment) {
        tradeView.setText(trade);
        commentView.setText(comment);
    }

    @Override
    public void onClick(View v) {
        // Only the three ids given this listener in initViews are handled; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.ll_me_believe:
                ((UserInfoContract.UserInfoPresenter) getPresenter()).onTrustClick();
                break;
            case R.id.ll_me_reject:
                ((UserInfoContract.UserInfoPresenter) getPresenter()).onBlockClick();
                break;
            case R.id.ll_title_layout:
                showCurrencyPopup();
                break;
        }
    }

    private void showCurrencyPopup() {
        // Marks the title as active while the popup opens by recolouring the name and switching
        // the sort icon to its active image.
        currencyNameView.setTextColor(getResources().getColor(R.color.app_global_color));
        sortIcon.setImageResource(R.drawable.mtm_icon_sort_active);
        final View popupView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_currency_popup_layout, null);

        currencyPopup = new PopupWindow(getActivity());
        currencyPopup.setContentView(popupView);
        currencyPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        currencyPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        currencyPopup.setOutsideTouchable(false);
        // Focusable so that key input such as Back goes to the popup while it is shown; the
        // transparent drawable gives it a background with no visible frame.
        currencyPopup.setFocusable(true);
        currencyPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Runs however the popup closes, whether by a pick or otherwise, and sets the window
        // background alpha back to fully opaque.
        currencyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtil.setBackgroundAlpha(getActivity(), 1.0f);
            }
        });

        EasyRecyclerView recyclerView = (EasyRecyclerView) popupView.findViewById(R.id.erv_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_white_gray), 1));
        recyclerView.setAdapter(currencyAdapter);

        // Set again on each opening; the handler dismisses whichever popup currencyPopup holds at
        // click time.
        currencyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UserInfoContract.UserInfoPresenter presenter = (UserInfoContract.UserInfoPresenter) getPresenter();
                // The presenter is told first and ignores a pick of the coin already shown;
                // dismissing afterwards runs the dismiss listener above.
                presenter.onCurrencySelected(currencyAdapter.getItem(position));
                currencyPopup.dismiss();
            }
        });

        // Shown first so it gets laid out; the posted task then reads measured widths, which are
        // not ready until after layout.
        currencyPopup.showAsDropDown(currencyNameView);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after the fragment is detached, when its activity and
                // views no longer belong to a live screen.
                if (!isAdded()) {
                    return;
                }
                // Center the popup horizontally under the currency name.
                int offsetX = (currencyNameView.getMeasuredWidth() - popupView.getMeasuredWidth()) / 2;
                // With a 200 px name and a 300 px popup, (200 - 300) / 2 = -50, which shifts the
                // popup 50 px left; integer division drops an odd half pixel.
                currencyPopup.update(currencyNameView, offsetX, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                WindowUtil.setBackgroundAlpha(getActivity(), 1.0f);
            }
        });
    }

    @Override
    public void showCurrencies(List<CurrencyItem> list) {
        // Clearing first makes a reload replace the list instead of adding to it; an empty list
        // leaves the popup with no rows.
        currencyAdapter.clear();
        currencyAdapter.addAll(list);
    }

    @Override
    public void showCurrency(String iconUrl, String code) {
        LocalizationManager manager = LocalizationManager.getInstance();
        // The header shows the translated label, not the raw code.
        String currency = manager.translate(CurrencyLabels.currencyKey(code)).toString();
        currencyNameView.setText(currency);
        ImageLoader.loadImage(iconUrl, 0, currencyIconView, true);
    }

    @Override
    public void dismissCurrencyPopup() {
        // The isShowing check skips dismissing a popup that is already closed.
        if (currencyPopup != null && currencyPopup.isShowing()) {
            currencyPopup.dismiss();
        }
    }

    @Override
    public void showTrustCount(int count) {
        // Replaces only the own-trust figure first set by showUserInfo; the other counts keep
        // their loaded values.
        mineBelieveView.setText("" + count);
    }

    @Override
    public void showBlockCount(int count) {
        mineRejectView.setText("" + count);
    }

    @Override
    public void openTrustList() {
        MtmNavigator.openTrustList(getActivity());
    }

    @Override
    public void openBlockList() {
        MtmNavigator.openBlockList(getActivity());
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the presenter can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMyTrustCountEvent(SecondaryStatusCodeHolder statusCodeHolder) {
        // A null event is ignored; otherwise the holder's code becomes the new trust count.
        if (statusCodeHolder == null) {
            return;
        }
        ((UserInfoContract.UserInfoPresenter) getPresenter()).onTrustCountChanged(statusCodeHolder.getCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMyBlockCountEvent(PrimaryStatusCodeHolder primaryStatusCodeHolder) {
        // A PrimaryStatusCodeHolder's code becomes the new block count.
        if (primaryStatusCodeHolder == null) {
            return;
        }
        ((UserInfoContract.UserInfoPresenter) getPresenter()).onBlockCountChanged(primaryStatusCodeHolder.getCode());
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initViews, so the bus keeps no reference to a destroyed
        // fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

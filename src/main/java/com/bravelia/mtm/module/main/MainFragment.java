/*
 * Builds the main ad-list screen: two drop-down menus, a pull-to-refresh ad list, an options
 * popup, a terms dialog and a filter drawer, all acting as the view half of a presenter contract.
 * Widgets are built and wired in initViews, and every user action is forwarded to the presenter
 * obtained through getPresenter(). The presenter answers through the View callbacks below, which
 * fill the menus, replace the ad list, toggle badges and open other screens. EventBus events also
 * reach the presenter; some are delayed through a shared handler runnable. Registration happens in
 * initViews and is undone in onDestroy.
 */
package com.bravelia.mtm.module.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.model.Slot;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.core.holder.OrderHolder;
import com.bravelia.mtm.module.core.holder.Placeholder;
import com.bravelia.mtm.module.core.holder.PostedOrderHolder;
import com.bravelia.mtm.module.core.holder.SpareHolder;
import com.bravelia.mtm.module.core.holder.StringListHolder;
import com.bravelia.mtm.module.core.holder.TradeHolder;
import com.bravelia.mtm.module.core.chooseadv.ChooseAdvFragment;
import com.bravelia.mtm.module.core.types.MtmEntry;
import com.bravelia.mtm.module.main.filter.FilterFragment;
import com.bravelia.mtm.widget.DropDownMenu;
import com.bravelia.mtm.widget.WindowUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the presenter-aware base fragment, which supplies findView, topBar, handler,
 * getPresenter and the default click and back handling used here.
 */
public class MainFragment extends BasePresenterFragment  implements
    MtmMainContract.View {

  /**
   * Stores the flag as a boxed Boolean under "extra_key_data"; onNewArguments reads the same key
   * back with getBoolean.
   */
  public static Fragment newInstance(boolean flag) {
    Fragment fragment = new MainFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("extra_key_data", flag);

    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Badge image shown or hidden by setLoadMoreEnabled.
   */
  private ImageView notificationRed;
  /**
   * Badge image shown or hidden by setRefreshing.
   */
  private ImageView orderRed; // 订单
  /**
   * Filled by showCryptoCurrency through ImageLoader, with a default icon as placeholder.
   */
  private ImageView userAvatar; // 用户头像

  /**
   * Set by setMenuEnabled to the online or offline indicator drawable.
   */
  private ImageView userStatus; // 头像角标

  /**
   * Created once in initViews; shown by showPublishDialog and dismissed by openSellPage, and any
   * dismissal restores the window alpha.
   */
  private PopupWindow menuPopup;

  private TextView  leftText;

  /**
   * List inside the single panel of the top drop-down; its rows come from showCountries and a tap
   * calls selectSide.
   */
  private SelectableStringAdapter topMenuAdapter;
  private DropDownMenu topDropDownMenu;
  /**
   * Panels for topDropDownMenu, paired by position with the tab titles passed to setTabs.
   */
  private List<View> topViews;

  private SelectableStringAdapter subMenuAdapter;
  /**
   * Second panel of the lower drop-down; a tap calls selectSort.
   */
  private SelectableStringAdapter sortMenuAdapter;
  private DropDownMenu subDropDownMenu;
  /**
   * Holds the payment panel at index 0 and the sort panel at index 1; setTabGroup pairs them in
   * that order with the tab titles.
   */
  private List<View> subViews;

  private SmartRefreshLayout refreshLayout;

  private DrawerLayout drawerLayout;

  private FrameLayout drawerContent;

  private AdListAdapter advAdapter;

  /**
   * Parent of the refresh layout area; noAdvView is inserted into it at child index 1 while the
   * list is shown as empty.
   */
  private ViewGroup refreshContent;

  private ImageView onlineChecked;
  private ImageView offlineChecked;

  /**
   * Built on the first showSearchHint call and reused, so its listener is attached only once.
   */
  private PopupDialog termsDialog;

  private View toolBarLayout;

  /**
   * Non-null exactly while the empty-list layout is attached to refreshContent, which lets
   * setFilterVisible add or remove it at most once.
   */
  private View noAdvView;

  /**
   * Shared by the ad-created and ad-state events, which both post it with a delay; it asks the
   * presenter for the same reload that pull-to-refresh requests.
   */
  private Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      ((MtmMainContract.Presenter) getPresenter()).onPublishClicked();
    }
  };

  /**
   * Delegates to buildPresenter so a subclass can supply a different presenter.
   */
  @Override
  protected Presenter createPresenter() {
    return buildPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_mtm_main_layout;
  }

  /**
   * Hides the base fragment's top bar after the base reset, because this layout brings its own
   * tool bar.
   */
  @Override
  public void resetTopBar() {
    super.resetTopBar();
    if (topBar != null) {
      topBar.setVisibility(View.GONE);
    }
  }

  /**
   * Builds all widgets and adapters before the final presenter refresh, because the presenter
   * answers through callbacks that use these fields directly; reordering them could leave a
   * callback touching a null field.
   */
  @Override
  protected void initViews(Bundle savedInstanceState) {
    findView(R.id.iv_left).setOnClickListener(this);
    leftText = findView(R.id.tv_left_text);
    leftText.setText("");

    notificationRed = findView(R.id.iv_notification_red);
    findView(R.id.rl_notification_layout).setOnClickListener(this);
    orderRed = findView(R.id.iv_order_red);
    findView(R.id.rl_order_layout).setOnClickListener(this);
    userAvatar = findView(R.id.iv_user);
    userStatus = findView(R.id.iv_user_status);
    toolBarLayout = findView(R.id.ll_tool_bar_layout);

    // The popup content is inflated with a null parent, so its root layout params are dropped and
    // the popup is sized by the WRAP_CONTENT values set below.
    menuPopup = new PopupWindow(getActivity());
    View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.mtm_main_menu_layout, null);
    menuPopup.setContentView(menuView);
    bindMenuView(menuView);

    // Outside touches do not dismiss the popup, while focusable lets it take key input, so it
    // closes through its own rows, openSellPage or the back key.
    menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    menuPopup.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
    menuPopup.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
    menuPopup.setOutsideTouchable(false);
    menuPopup.setFocusable(true);
    // Undoes the 0.4 dimming applied in showPublishDialog however the popup is closed.
    menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        WindowUtil.setBackgroundAlpha(getActivity(), 1F);
      }
    });

    // This view gets its own listener here, so a tap on the user area calls onRetryClicked.
    findView(R.id.rl_user_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MtmMainContract.Presenter) getPresenter()).onRetryClicked();
      }
    });

    drawerLayout = findView(R.id.drawer_layout);
    // Keeps the drawer from taking focus from the content.
    drawerLayout.setFocusable(false);
    drawerContent = findView(R.id.drawer_content);

    // The top drop-down wraps the whole main content layout, so its panel drops down over
    // everything below it.
    topDropDownMenu = findView(R.id.ddm_drop_down_menu_top);
    View topContentView = LayoutInflater.from(getActivity()).inflate(R.layout.mtm_main_content_layout, null);
    topContentView.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    topDropDownMenu.setDropDownMenu(topContentView);

    // The three menu lists below are built the same way: white background, linear layout and a
    // gray divider inset by margin16 on both sides, including after the last row.
    RecyclerView topRecyclerView = new RecyclerView(getActivity());
    topRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
    topMenuAdapter = new SelectableStringAdapter(getActivity());
    LinearLayoutManager topLayoutManager = new LinearLayoutManager(getActivity());
    topRecyclerView.setLayoutManager(topLayoutManager);
    topRecyclerView.setHasFixedSize(true);

    DividerItemDecoration topItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_white_gray), 1);
    topItemDecoration.setShowLastDivider(true);
    topItemDecoration.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin16), 0);
    topRecyclerView.addItemDecoration(topItemDecoration);
    topRecyclerView.setAdapter(topMenuAdapter);
    // Index i is the tapped row position in topMenuAdapter, handed to the presenter as is.
    topMenuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int i) {
        ((MtmMainContract.Presenter) getPresenter()).selectSide(i);
      }
    });

    topViews = new ArrayList<>();
    topViews.add(topRecyclerView);

    // The lower drop-down wraps the content that holds the refresh layout and ad list;
    // bindSubContentView binds those inner views.
    subDropDownMenu = findView(R.id.ddm_drop_down_menu);
    View subContentView = LayoutInflater.from(getActivity()).inflate(R.layout.mtm_main_sub_content_layout, null);
    subContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    subDropDownMenu.setDropDownMenu(subContentView);
    bindSubContentView(subContentView);

    RecyclerView subRecyclerView = new RecyclerView(getActivity());
    subRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
    subMenuAdapter = new SelectableStringAdapter(getActivity());
    LinearLayoutManager subLayoutManager = new LinearLayoutManager(getActivity());
    subRecyclerView.setLayoutManager(subLayoutManager);
    subRecyclerView.setHasFixedSize(true);

    DividerItemDecoration subItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_white_gray), 1);
    subItemDecoration.setShowLastDivider(true);
    subItemDecoration.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin16), 0);
    subRecyclerView.addItemDecoration(subItemDecoration);
    subRecyclerView.setAdapter(subMenuAdapter);
    // Passes the tapped row position of the payment list to the presenter.
    subMenuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int i) {
        ((MtmMainContract.Presenter) getPresenter()).selectPaymentMethod(i);
      }
    });

    RecyclerView sortRecyclerView = new RecyclerView(getActivity());
    sortRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
    sortMenuAdapter = new SelectableStringAdapter(getActivity());
    LinearLayoutManager sortLayoutManager = new LinearLayoutManager(getActivity());
    sortRecyclerView.setLayoutManager(sortLayoutManager);
    sortRecyclerView.setHasFixedSize(true);

    DividerItemDecoration sortItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_white_gray), 1);
    sortItemDecoration.setShowLastDivider(true);
    sortItemDecoration.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin16), 0);
    sortRecyclerView.addItemDecoration(sortItemDecoration);

    sortRecyclerView.setAdapter(sortMenuAdapter);
    // Passes the tapped row position of the sort list to the presenter.
    sortMenuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int i) {
        ((MtmMainContract.Presenter) getPresenter()).selectSort(i);
      }
    });

    subViews = new ArrayList<>();
    subViews.add(subRecyclerView);
    subViews.add(sortRecyclerView);

    // Registered before refresh, so sticky events already posted are delivered at once, and events
    // posted while the first load runs are not missed.
    EventBus.getDefault().register(this);

    ((MtmMainContract.Presenter) getPresenter()).refresh();
  }

  /**
   * Reads the flag stored by newInstance; a null bundle is ignored, and a true flag sends the user
   * to the home screen.
   */
  @Override
  public void onNewArguments(Bundle bundle) {
    super.onNewArguments(bundle);
    if (bundle == null) {
      return;
    }
    boolean flag = bundle.getBoolean("extra_key_data");
    if (flag) {
      MtmNavigator.navigateToHome(getActivity());
    }
  }
  /**
   * Wires the three popup rows to presenter actions and keeps the two check marks that
   * setMenuEnabled toggles.
   */
  private void bindMenuView(View menuView) {
    menuView.findViewById(R.id.ll_user_center_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MtmMainContract.Presenter) getPresenter()).onBuyTabClicked();
      }
    });

    menuView.findViewById(R.id.ll_user_online_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MtmMainContract.Presenter) getPresenter()).onSellTabClicked();
      }
    });

    menuView.findViewById(R.id.ll_user_offline_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MtmMainContract.Presenter) getPresenter()).onResetFilterClicked();
      }
    });

    onlineChecked = (ImageView) menuView.findViewById(R.id.iv_user_online_checked);
    offlineChecked = (ImageView) menuView.findViewById(R.id.iv_user_offline_checked);
  }

  /**
   * Sets up the refresh layout with load-more off until setHeaderVisible(true) turns it on, plus
   * the ad list and its click handling.
   */
  private void bindSubContentView(View subContentView) {
    refreshLayout = (SmartRefreshLayout) subContentView.findViewById(R.id.srl_refresh_layout);
    refreshLayout.setEnableLoadmore(false);

    MaterialHeader header = new MaterialHeader(getActivity());
    header.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
    refreshLayout.setRefreshHeader(header);
    // Pull-to-refresh triggers the same presenter call as refreshRunnable; hideProgress stops the
    // spinner.
    refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
      @Override
      public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        ((MtmMainContract.Presenter) getPresenter()).onPublishClicked();
      }
    });

    BallPulseFooter footer = new BallPulseFooter(getActivity());
    footer.setBackgroundResource(R.color.white);
    footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
    refreshLayout.setRefreshFooter(footer);
    refreshLayout.setPrimaryColorsId(new int[]{R.color.app_global_color});
    // Only fires while setHeaderVisible has load-more enabled; hideProgress ends the footer
    // animation too.
    refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
      @Override
      public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        ((MtmMainContract.Presenter) getPresenter()).loadMore();
      }
    });

    refreshContent = (ViewGroup) subContentView.findViewById(R.id.fl_refresh_content);
    EasyRecyclerView recyclerView = (EasyRecyclerView) subContentView.findViewById(R.id.erv_recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    advAdapter = new AdListAdapter(getActivity());
    // Items are added through showAds as MtmAdItem, so the cast matches what the adapter holds.
    advAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int i) {
        ((MtmMainContract.Presenter) getPresenter()).onAdClicked((MtmAdItem) advAdapter.getItem(i));
      }
    });

    DividerItemDecoration itemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_gray_eight_dp), 1);
    itemDecoration .setShowLastDivider(true);

    recyclerView.addItemDecoration(itemDecoration );
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(advAdapter);

    // Looked up from the fragment root rather than subContentView; the tap is routed to the
    // onClick switch.
    findView(R.id.iv_post).setOnClickListener(this);
  }

  /**
   * Default presenter; HomePresenter receives this fragment as its view.
   */
  protected MtmMainContract.Presenter buildPresenter() {
    return new HomePresenter(this);
  }

  /**
   * Resets the highlight to row 0 before refilling, so a stale index from a longer earlier list is
   * not kept; the tab titles come from countries while the panel rows come from selectedCountries.
   */
  @Override
  public void showCountries(List<String> countries, List<String> selectedCountries) {

    topMenuAdapter.clear();
    topMenuAdapter.setSelectedIndex(0);
    topMenuAdapter.addAll(selectedCountries);

    topDropDownMenu.setTabs(countries, topViews);
    topDropDownMenu.setTabTabTextLayoutGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    topDropDownMenu.addExtraLayout(R.layout.mtm_main_bpi_item_layout);

  }

  /**
   * Refills both panels of the lower drop-down, each starting with row 0 highlighted, then sets
   * the currency tabs and styling.
   */
  @Override
  public void showPaymentMethods(List<String> currencies, List<String> paymentMethods, List<String> orderTypes) {

    subMenuAdapter.clear();
    subMenuAdapter.setSelectedIndex(0);
    subMenuAdapter.addAll(paymentMethods);

    sortMenuAdapter.clear();
    sortMenuAdapter.setSelectedIndex(0);
    sortMenuAdapter.addAll(orderTypes);

    subDropDownMenu.setTabGroup(currencies, subViews);
    subDropDownMenu.setTabElevation(getResources().getDimensionPixelSize(R.dimen.margin4));
    // On API 21 and above the tab elevation draws a shadow, so the under line is transparent;
    // older versions, which have no elevation, get a gray line instead.
    subDropDownMenu.setUnderLineViewColor(getResources().getColor(Build.VERSION.SDK_INT >= 21 ? R.color.transparent : R.color.whiteGray));
    subDropDownMenu.setTabTabTextLayoutGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

    // The extra filter view opens the filter flow through the presenter, which may answer with
    // showFilterOptions.
    subDropDownMenu.addExtraView(R.layout.mtm_main_sx_item_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MtmMainContract.Presenter) getPresenter()).onFilterClicked();
      }
    });
  }

  /**
   * Moves the highlight in the payment list only; the row itself is not tapped again.
   */
  @Override
  public void showSideTab(int position) {
    subMenuAdapter.setSelectedIndex(position);
  }

  /**
   * Moves the highlight in the sort list.
   */
  @Override
  public void showErrorMessage(int position) {
    sortMenuAdapter.setSelectedIndex(position);
  }

  /**
   * Moves the highlight in the top list.
   */
  @Override
  public void showAdCount(int position) {
    topMenuAdapter.setSelectedIndex(position);
  }

  /**
   * Updates the top drop-down tab title.
   */
  @Override
  public void showTitle(String currencyTitle) {
    topDropDownMenu.setTabText(currencyTitle);
  }

  /**
   * Updates the lower drop-down tab title.
   */
  @Override
  public void showCountry(String tabText) {
    subDropDownMenu.setTabText(tabText);
  }

  /**
   * Shows or hides the order badge; GONE removes it from the layout.
   */
  @Override
  public void setRefreshing(boolean isVisible) {
    orderRed.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  /**
   * Shows or hides the notification badge.
   */
  @Override
  public void setLoadMoreEnabled(boolean isVisible) {
    notificationRed.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  /**
   * Closes both drop-down menus so an open panel does not cover the screen while loading.
   */
  @Override
  public void showProgress() {
    topDropDownMenu.closeMenu();
    subDropDownMenu.closeMenu();
  }
  
  /**
   * Reuses a FilterFragment found by tag, updating only its two selection indexes; the lists go in
   * only when the fragment is first created. The commit is asynchronous, so the drawer can open
   * before the new fragment is attached.
   */
  @Override
  public void showFilterOptions(List<String> countries, int countryIndex, List<String> cryptos, int cryptoIndex,
                                List<LinkCard> payments, List<Integer> paymentIndexes) {
    FragmentManager fm = getChildFragmentManager();
    Fragment f = fm.findFragmentByTag(FilterFragment.class.getSimpleName());
    if (f == null) {
      FilterFragment filterFragment = FilterFragment.newInstance(countries, cryptos, payments, paymentIndexes);
      filterFragment.setSelectedIndexes(countryIndex, cryptoIndex);
      FragmentTransaction transaction = fm.beginTransaction();
      transaction.replace(R.id.drawer_content, filterFragment, FilterFragment.class.getSimpleName()).commit();
    } else {
      if (f instanceof FilterFragment) {
        ((FilterFragment) f).setSelectedIndexes(countryIndex, cryptoIndex);
      }
    }
    drawerLayout.openDrawer(drawerContent);
  }

  /**
   * Stops both the refresh and the load-more animation, whichever is running; returns early if
   * bindSubContentView has not run yet.
   */
  @Override
  public void hideProgress() {
    if (refreshLayout == null) {
      return;
    }
    refreshLayout.finishRefresh();
    refreshLayout.finishLoadmore();
  }

  /**
   * Replaces the whole list rather than appending, so paging must hand over the full set.
   */
  @Override
  public void showAds(List<MtmAdItem> ads) {
    advAdapter.clear();
    advAdapter.addAll(ads);
  }

  /**
   * Turns load-more on or off, for example off once the last page has loaded.
   */
  @Override
  public void setHeaderVisible(boolean isVisible) {
    refreshLayout.setEnableLoadmore(isVisible);
  }

  /**
   * Idempotent in both directions: a repeat true does not add a second empty view, and a repeat
   * false finds nothing to remove. Index 1 puts the view after the first child of refreshContent,
   * which must already hold at least one child.
   */
  @Override
  public void setFilterVisible(boolean isVisible) {
    if(isVisible) {
      if (noAdvView == null) {
        noAdvView = LayoutInflater.from(getActivity()).inflate(R.layout.mtm_main_no_adv_layout, refreshContent, false);
        refreshContent.addView(noAdvView, 1);
      }
      refreshLayout.setBackgroundColor(getResources().getColor(R.color.grayBackground));
    } else {
      if (noAdvView != null) {
        refreshContent.removeView(noAdvView);
        noAdvView = null;
      }
      refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));

    }
  }

  /**
   * Closes the filter drawer only if it is open.
   */
  @Override
  public void showEmptyView() {
    if (drawerLayout.isDrawerOpen(drawerContent)) {
      drawerLayout.closeDrawer(drawerContent);
    }
  }

  /**
   * Opens the post-ad screen.
   */
  @Override
  public void dismissDialog() {
    MtmNavigator.navigateToPostAd(getActivity());
  }

  /**
   * Opens the trade screen for the given record.
   */
  @Override
  public void showCurrency(Record currencyPair) {
    MtmNavigator.openTrade(getActivity(), currencyPair);
  }

  @Override
  public void showFiatCurrency(Record currencyPair) {
    MtmNavigator.navigateToFiatCurrency(getActivity(), currencyPair);
  }

  @Override
  public void navigateToLogin() {
    MtmNavigator.navigateToLogin(getActivity());
  }

  /**
   * Loads the string as an image source into the avatar, with default_user_icon as placeholder.
   */
  @Override
  public void showCryptoCurrency(String cryptoCurrency) {
    ImageLoader.loadImage(cryptoCurrency, R.drawable.default_user_icon, userAvatar, true);
  }

  /**
   * The unchosen check mark uses INVISIBLE, not GONE, so both rows keep their size. true shows the
   * online check and online indicator; false shows the offline ones.
   */
  @Override
  public void setMenuEnabled(boolean isChecked) {
    if (isChecked) {
      onlineChecked.setVisibility(View.VISIBLE);
      offlineChecked.setVisibility(View.INVISIBLE);
    } else {
      onlineChecked.setVisibility(View.INVISIBLE);
      offlineChecked.setVisibility(View.VISIBLE);
    }

    userStatus.setImageResource(isChecked ? R.drawable.mtm_online_indicator : R.drawable.mtm_offline_indicator);
  }

  /**
   * Dims the window to 0.4 and drops the popup below the tool bar, aligned right; the dismiss
   * listener restores alpha 1.
   */
  @Override
  public void showPublishDialog() {

    if (menuPopup != null) {
      WindowUtil.setBackgroundAlpha(getActivity(), 0.4F);
      menuPopup.showAsDropDown(toolBarLayout, 0, 0, Gravity.RIGHT);
    }
  }

  /**
   * Dismissing here also fires the dismiss listener, which undims the window.
   */
  @Override
  public void openSellPage() {
    if (menuPopup != null && menuPopup.isShowing()) {
      menuPopup.dismiss();
    }
  }

  @Override
  public void openBuyPage() {
    MtmNavigator.navigateToBuy(getActivity());
  }

  /**
   * Each call replaces the message, but show is called only when the dialog is hidden. Left button
   * calls onLimitClicked, right button calls onRefreshRequested.
   */
  @Override
  public void showSearchHint(String hint) {
    if (termsDialog == null) {
      termsDialog = new PopupDialog(getActivity(), (4));
      termsDialog.leftText = getResources().getString(R.string.popup_button_close);
      termsDialog.rightText = getResources().getString(R.string.mtm_button_popup_view_terms);
      termsDialog.setListener(new PopupDialog.PopupClickListener() {
        @Override
        public void onLeftClick() {
          ((MtmMainContract.Presenter) getPresenter()).onLimitClicked();
        }

        @Override
        public void onRightClick() {
          ((MtmMainContract.Presenter) getPresenter()).onRefreshRequested();
        }
      });
    }
    termsDialog.message = hint;
    if (!termsDialog.isShowing()) {
      termsDialog.show();
    }
  }

  /**
   * Closes the terms dialog if it exists and is showing.
   */
  @Override
  public void openHelpPage() {
    if (termsDialog != null && termsDialog.isShowing()) {
      termsDialog.dismiss();
    }
  }

  @Override
  public void openOrderList() {
    MtmNavigator.openTerms(getActivity());
  }

  /**
   * Stacks ChooseAdvFragment over fl_content_root with fades for both push and pop, and adds it to
   * the back stack so handleBackPress pops it first.
   */
  @Override
  public void showTradeLimit(String meAmount, String buyerAmount, String url) {
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
        R.anim.fade_in, R.anim.fade_out);
    transaction.replace(R.id.fl_content_root, ChooseAdvFragment.newInstance(meAmount,
        buyerAmount, url, MtmEntry.MTM_MAIN));
    transaction.addToBackStack(null);
    // commitAllowingStateLoss does not throw if the state is already saved, at the cost of losing
    // the transaction on restore.
    transaction.commitAllowingStateLoss();
  }

  /**
   * Writes the localized index label and the value into tv_bpi_text when it exists, for example
   * label "X" and text "123" give "X: 123"; while the view is missing the call does nothing.
   */
  @Override
  public void showToast(String text) {
    TextView bpiText = (TextView) findView(R.id.tv_bpi_text);
    String lBPI = LocalizationManager.getInstance().getText(R.string.mtm_text_creat_price_index).toString();
    if (bpiText != null) {
      bpiText.setText(String.format("%s: %s", lBPI, text));
    }
  }

  // Child back stack first, then the filter drawer, then the default handling
  @Override
  public boolean handleBackPress() {
    boolean handled = true;
    // popBackStackImmediate returns true only if an entry such as ChooseAdvFragment was popped,
    // which counts as handled.
    if (!getChildFragmentManager().popBackStackImmediate()) {
      if (drawerLayout.isDrawerOpen(drawerContent)) {
        drawerLayout.closeDrawer(drawerContent);
      } else {
        handled = super.handleBackPress();
      }
    }
    return handled;
  }

  /**
   * The base handling runs first; the switch then maps the tool bar views registered with this
   * listener to presenter calls or closing the host.
   */
  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.iv_left:
        finishHost();
        break;
      case R.id.iv_post:
        ((MtmMainContract.Presenter) getPresenter()).onSearchClicked();
        break;
      case R.id.rl_notification_layout:
        ((MtmMainContract.Presenter) getPresenter()).onMyAdsClicked();
        break;
      case R.id.rl_order_layout:
        ((MtmMainContract.Presenter) getPresenter()).onHelpClicked();
        break;
      case R.id.rl_user_layout:
        ((MtmMainContract.Presenter) getPresenter()).onBuyTabClicked();
        break;
    }
  }

  /**
   * Removes the given item from the ad list by value.
   */
  @Override
  public void showAdDetail(MtmAdItem data) {
    advAdapter.remove(data);
  }

  /**
   * Delivered on the main thread, so the presenter may touch views; the filter values pass through
   * unchanged.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFilterSelectedEvent(AdFilter adFilter) {
    ((MtmMainContract.Presenter) getPresenter()).applyFilter(adFilter.getSide(), adFilter.getPage(),
        adFilter.getPaymentIds(), adFilter.getPageSize());
  }

  /**
   * This event and the next both lead to the same presenter call.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateConversationUnReadEvent(Placeholder event) {
    ((MtmMainContract.Presenter) getPresenter()).onCountryClicked();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateConversationEvent(StringListHolder event) {
    ((MtmMainContract.Presenter) getPresenter()).onCountryClicked();
  }

  /**
   * Sticky: an event posted before registration is delivered when register runs in initViews;
   * removing it afterwards stops it from being delivered again on a later registration. Priority
   * 100 runs this ahead of lower-priority subscribers.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
  public void onTosAcceptEvent(Slot event) {
    ((MtmMainContract.Presenter) getPresenter()).onPublishClicked();
    if (event != null) {
      EventBus.getDefault().removeStickyEvent(event);
    }
  }

  /**
   * Same sticky pattern: one presenter call, then the sticky event is cleared.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
  public void onUpdateOrderNotableCountEvent(SpareHolder event) {
    ((MtmMainContract.Presenter) getPresenter()).onCurrencyClicked();
    if (event != null) {
      EventBus.getDefault().removeStickyEvent(event);
    }
  }

  // disable adv
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAdvDisableEvent(OrderHolder event) {
    ((MtmMainContract.Presenter) getPresenter()).selectCurrency(event.getOrder());
  }

  // create adv
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAdvCreatedEvent(PostedOrderHolder event) {
    // Removing any pending run before posting debounces the reload: events at 0 ms and 1500 ms
    // give one run at 3500 ms, not two.
    handler.removeCallbacks(refreshRunnable);
    handler.postDelayed(refreshRunnable, 2000);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAdvStateUpdateEvent(TradeHolder event) {
    // Shares the same runnable and 2000 ms window as onAdvCreatedEvent, so a burst of both kinds
    // still causes one reload.
    handler.removeCallbacks(refreshRunnable);
    handler.postDelayed(refreshRunnable, 2000);
  }

  /**
   * Unregistering and removing the pending runnable stop events and the delayed reload from
   * reaching the presenter after the fragment is destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    handler.removeCallbacks(refreshRunnable);
  }
}

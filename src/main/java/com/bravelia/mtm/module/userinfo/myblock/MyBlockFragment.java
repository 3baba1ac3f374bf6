/*
 * Shows the user's blocked list in a pull-to-refresh recycler and forwards each gesture to a
 * MyBlockPresenter. initView sets up the refresh header, the load-more footer, the adapter and the
 * divider, then asks the presenter for the first page. Pulling down calls refresh, reaching the
 * footer calls loadMore, tapping a row calls onItemClick and a row action calls unblockUser. The
 * presenter answers through the View2 callbacks, which replace the adapter contents, stop the
 * spinners, toggle load-more and remove rows. After an unblock, the remaining count is posted on
 * the default event bus.
 */
package com.bravelia.mtm.module.userinfo.myblock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.core.holder.PrimaryStatusCodeHolder;
import com.bravelia.mtm.module.userinfo.UserInfo;
import com.bravelia.mtm.module.userinfo.UserInfoAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.List;

public class MyBlockFragment extends BasePresenterFragment implements UserInfoAdapter.OnItemActionListener,
          MyBlockContract.View2 {

  /** Blocked user list. */
  private EasyRecyclerView recyclerView;
  /** Refresh layout. */
  private SmartRefreshLayout refreshLayout;
  /** adapter */
  private UserInfoAdapter adapter;

  /**
   * The base fragment takes its presenter from here, and every cast to MyBlockContract.Presenter
   * below relies on newPresenter returning that type.
   */
  @Override
  protected Presenter createPresenter() {
    return newPresenter();
  }

  /**
   * Create the blocked users page instance.
   * @return instance {@link Fragment}
   */
  public static Fragment newInstance() {
    return new MyBlockFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.other_person_ads_content_layout;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);
    recyclerView = (EasyRecyclerView) findView(R.id.erv_recycler_view);

    // Load-more starts off. The presenter turns it on through setRefreshEnabled only after a page
    // arrives that has users and a next cursor.
    refreshLayout.setEnableLoadmore(false);
    MaterialHeader header = new MaterialHeader(getActivity());
    header.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
    refreshLayout.setRefreshHeader(header);
    refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        ((MyBlockContract.Presenter) getPresenter()).refresh();
      }
    });
    BallPulseFooter footer = new BallPulseFooter(getActivity());
    footer.setBackgroundResource(R.color.white);
    footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
    refreshLayout.setRefreshFooter(footer);
    refreshLayout.setPrimaryColorsId(new int[] { R.color.app_global_color });
    refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshLayout) {
        ((MyBlockContract.Presenter) getPresenter()).loadMore();
      }
    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    adapter = new UserInfoAdapter(getActivity());
    // Maps the tapped position back to the adapter item, so the presenter receives a UserInfo it
    // can look up in its own map.
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        ((MyBlockContract.Presenter) MyBlockFragment.this.getPresenter()).onItemClick(adapter.getItem(position));
      }
    });
    adapter.setOnItemActionListener(this);
    DividerItemDecoration decoration =
        new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_white_gray), 1);
    // Dividers are drawn after the last row as well, with the margin65 dimension passed as the
    // first padding value.
    decoration.setDrawLast(true);
    decoration.setPadding(getResources().getDimensionPixelOffset(R.dimen.margin65), 0);
    recyclerView.addItemDecoration(decoration);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);

    ((MyBlockContract.Presenter) getPresenter()).loadData();
  }

  @Override
  public void resetTopBar() {
    super.resetTopBar();

    // When there is no topBar, no back item is set. Otherwise, its back item finishes the host
    // activity.
    if (topBar != null) {
      topBar.setLeftItem(
              R.drawable.icon_white_back, getString(R.string.mtm_text_account_blocked), v -> finishHost() );
    }
  }

  /**
   * createPresenter delegates here. Because this method is protected, a subclass can return a
   * different implementation.
   */
  protected MyBlockContract.Presenter newPresenter() {
    return new MyBlockPresenter(this);
  }

  @Override
  public void showItems(List<UserInfo> items) {
    // The list is replaced rather than appended to, because the presenter always passes its whole
    // accumulated list. A load-more therefore shows the old rows plus the new page.
    adapter.clear();
    adapter.addAll(items);
  }

  @Override
  public void finishRefresh() {
    // Stops both the header and the footer, because the same callback ends both pull-down and
    // load-more requests. The null check covers a call that arrives before initView has run.
    if (refreshLayout != null) {
      refreshLayout.finishRefresh();
      refreshLayout.finishLoadmore();
    }
  }

  @Override
  public void openDetail(Category category, String assetCode) {
    MtmNavigator.openDetail(getActivity(), category, assetCode);
  }

  @Override
  public void setRefreshEnabled(boolean enabled) {
    // Toggles load-more only. Pull-down refresh is not affected.
    refreshLayout.setEnableLoadmore(enabled);
  }

  @Override
  public void removeItem(int position) {
    // Removes just this one row. The presenter has already dropped the user from its own list.
    adapter.remove(position);
  }

  @Override
  public void onItemAction(int position) {
    ((MyBlockContract.Presenter) getPresenter()).unblockUser(adapter.getItem(position), position);
  }

  @Override
  public void notifyUnblocked(int blockedCount) {
    // Wraps the remaining blocked count in a PrimaryStatusCodeHolder. For example, unblocking one
    // of three users posts 2.
    org.greenrobot.eventbus.EventBus.getDefault().post(new PrimaryStatusCodeHolder(blockedCount));
  }
}

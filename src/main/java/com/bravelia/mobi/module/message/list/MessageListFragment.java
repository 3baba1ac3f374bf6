package com.bravelia.mobi.module.message.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Shows one filtered message list in a recycler view inside a pull-to-refresh layout, with
 * MessageListPresenter driving the content. initViews wires row clicks to onItemClick and the
 * refresh gesture to loadMore. It then starts loading by passing the ui type and start and end
 * times from the arguments to changeFilter. The presenter calls back through the view interface to
 * replace rows, set the title, end the refresh animation, scroll, or open transaction and card
 * details.
 */
public class MessageListFragment extends BasePresenterFragment<MessageListPresenter> implements MessageListContract.MessageListView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView messageList;
    private MessageListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list_layout;
    }

    @Override
    protected MessageListPresenter createPresenter() {
        return new MessageListPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) findView(R.id.sml_refresh_layout);
        messageList = (RecyclerView) findView(R.id.rv_message_list);

        // Built before changeFilter runs at the end of this method, because the presenter answers
        // through showMessages, which needs this adapter.
        adapter = new MessageListAdapter(getActivity());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                getPresenter().onItemClick(position);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);

        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
        refreshLayout.setRefreshHeader(header);
        // Pulling the header asks the presenter to load more items. stopRefreshing is how the view
        // ends the animation afterwards.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                getPresenter().loadMore();
            }
        });

        // Without arguments there is no filter to apply, so the host activity is closed instead.
        if (arguments != null) {
            getPresenter().changeFilter(arguments.getInt(MessageListActivity.EXTRA_KEY_UI_TYPE),
                    arguments.getLong(MessageListActivity.EXTRA_KEY_START_AT),
                    arguments.getLong(MessageListActivity.EXTRA_KEY_END_AT));
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void showTitle(String title) {
        // topBar is checked for null; without a top bar the title is dropped and no back button is
        // set.
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back,
                    title,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    });
        }
    }

    @Override
    public void showMessages(List<MessageListItem> items) {
        // Replaces the whole list, so the presenter must pass every item to show, not only the new
        // ones.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void openTransactionDetail(Transaction transaction) {
        // Opens the details screen by transaction hash, with an empty string as the second
        // argument.
        ActivityNavigator.openTransactionDetails(getActivity(), transaction.getHash(), "");
    }

    @Override
    public void openCardDetail(ProductInfo product) {
        ActivityNavigator.openOrderDetail(getActivity(), product);
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void scrollToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = messageList.getLayoutManager();
        // Only a LinearLayoutManager offers scrolling with an offset; with any other manager the
        // call does nothing. The dimension keeps that many pixels between the list's start edge
        // and the target row.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(
                    position,
                    getResources().getDimensionPixelOffset(R.dimen.message_scroll_position_offset));
        }
    }

    @Override
    public void trackEvent(String event) {
        // Every event is logged under the fixed screen name "Notifications".
        AnalyticsTracker.getInstance().trackScreenItem("Notifications", event);
    }
}

/*
 * Loads message groups through MessageGroupManager into a recycler list, with one callback serving
 * the first load, pull to refresh and every cache-updated event. Each result replaces the whole
 * list and keeps only groups that have a title and a known channel. A tap marks an unread group
 * through updateGroup and opens the message list for the group's channel ordinal. The EventBus
 * registration made in initViews is undone in onDestroy, where the manager is also cleared.
 */
package com.bravelia.mobi.module.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.data.access.MessageGroupStore;
import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.manager.MessageGroupManager;
import com.bravelia.mobi.module.core.model.MessageGroupCacheUpdatedEvent;
import com.bravelia.mobi.module.message.list.MessageUIDataProvider;
import com.bravelia.mobi.util.DateFormatUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The messages tab (a fragment despite its name): one row per message group with its title, latest
 * message, its date and unread count. A row opens the message list of its channel; the list reloads
 * from the cache whenever the group cache changes.
 */
public class NotificationsActivity extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView groupList;
    private GroupAdapter adapter;
    private MessageGroupManager groupManager = MessageGroupManager.getInstance();

    /**
     * Every result replaces the adapter's contents, so when several callbacks arrive, the list
     * from the last one to arrive is the one shown.
     */
    private final MessageGroupManager.MessageGroupCallback showGroups = new MessageGroupManager.MessageGroupCallback() {
        @Override
        public void onSuccess(List<MessageGroup> groups) {
            // finishRefresh runs on both paths, so the pull indicator always stops, even for loads
            // that did not start with a pull.
            refreshLayout.finishRefresh();
            adapter.clear();
            // A null result shows an empty list rather than failing.
            if (groups != null) {
                for (MessageGroup group : groups) {
                    // only the channels that the message helpers can title and the message list can open
                    if (!MessageModelUIHelper.getGroupTitle(group).isEmpty()
                            && MessageGroupType.fromOrdinal(group.getTotal() - 1) != MessageGroupType.UNKNOWN) {
                        adapter.add(group);
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            refreshLayout.finishRefresh();
            // On error the previous list stays on screen, because the adapter is not cleared.
            showError(errorCode, errorMsg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notifications_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) findView(R.id.sml_refresh_layout);
        groupList = (RecyclerView) findView(R.id.rv_message_group_list);

        adapter = new GroupAdapter(getActivity());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openGroup(adapter.getItem(position));
            }
        });
        groupList.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupList.setAdapter(adapter);

        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // A pull reuses showGroups, so its result replaces the list like any other result.
                groupManager.refreshGroups(showGroups);
            }
        });

        // Registered before the first load so the cache event that the load posts is not missed.
        EventBus.getDefault().register(this);
        groupManager.loadGroups(showGroups);
    }

    /**
     * A group's subject type (its total) counts from 1 in the order of MessageGroupType, so the
     * channel's ordinal is one less. Groups without a channel open nothing.
     */
    private void openGroup(MessageGroup group) {
        // For example, total 1 gives TRANSACTION, ordinal 0; total 5 or more gives UNKNOWN, and
        // the tap is ignored.
        MessageGroupType type = MessageGroupType.fromOrdinal(group.getTotal() - 1);
        if (type == MessageGroupType.UNKNOWN) {
            return;
        }
        // updateGroup is called only for groups that still have unread messages, so tapping a read
        // group makes no manager call.
        if (group.getUnread() > 0) {
            groupManager.updateGroup(group, true);
        }
        // No start or end time: the list starts from the newest message.
        ActivityNavigator.openMessageList(getActivity(), type.ordinal(), 0, 0);
    }

    /**
     * Shows the stored groups again; loadGroups would post this event once more, without end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupCacheUpdated(MessageGroupCacheUpdatedEvent event) {
        groupManager.refreshGroups(showGroups);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        groupManager.clear();
        // Unregistering pairs with the register call in initViews; without it, the bus would keep
        // this destroyed fragment and call it on later cache events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static so it holds no reference to the fragment; its context is passed in.
     */
    private static class GroupAdapter extends BaseRecyclerAdapter<MessageGroup> {

        GroupAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new GroupViewHolder(parent);
        }
    }

    private static class GroupViewHolder extends BaseViewHolder<MessageGroup> {

        /**
         * Each holder creates its own data provider along with itself.
         */
        private final MessageUIDataProvider dataProvider = new MessageUIDataProvider();
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private TextView unreadView;

        GroupViewHolder(ViewGroup parent) {
            super(parent, R.layout.message_group_item_layout);
            titleView = (TextView) itemView.findViewById(R.id.tv_group_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_group_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_group_time);
            unreadView = (TextView) itemView.findViewById(R.id.tv_group_unread);
        }

        @Override
        public void setData(MessageGroup group) {
            titleView.setText(MessageModelUIHelper.getGroupTitle(group));
            // a stored group holds no latest message of its own: the store finds it
            MessageEntry latest = group.getLatestMessage() != null ? group.getLatestMessage() : MessageGroupStore.findLatestMessage(group);
            contentView.setText(latestText(latest));
            // the group's creation time is that of its latest message
            timeView.setText(group.getCreatedAt() > 0 ? DateFormatUtils.formatDate(group.getCreatedAt()) : "");
            // The count text is set even when hidden, so the view always holds the current value.
            unreadView.setVisibility(group.getUnread() > 0 ? View.VISIBLE : View.GONE);
            unreadView.setText(String.valueOf(group.getUnread()));
        }

        /** A notice's text, else the message's title (a card message), else its amount (a transfer). */
        private String latestText(MessageEntry latest) {
            // When there is no latest message, from either the group or the store, the row shows
            // an empty line.
            if (latest == null) {
                return "";
            }
            String text = dataProvider.getContentText(latest);
            // Null and empty content both fall back: content '' with title 'Card issued' shows
            // 'Card issued', and if that title is empty too, the amount text is used.
            text = text == null || text.isEmpty() ? dataProvider.getTitleText(latest) : text;
            return text.isEmpty() ? dataProvider.getAmountText(latest) : text;
        }
    }
}

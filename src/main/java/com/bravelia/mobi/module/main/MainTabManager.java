/*
 * Holds three UnreadTab objects, each of which asks its TabPresenter for a count on demand, and
 * turns each tab's hasRedDot answer into a show or hide call on the TabRedDotView. startAll
 * registers with EventBus, draws all three dots and starts a message group load. From then on,
 * each event type redraws only its own tab, until stopAll unregisters and clears the group
 * manager. Calls must alternate startAll then stopAll, since registering twice with EventBus
 * throws.
 */
package com.bravelia.mobi.module.main;

import com.bravelia.mobi.data.access.MessageGroupStore;
import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.module.core.manager.CashTransferBadge;
import com.bravelia.mobi.module.core.manager.DiscoverInfoManager;
import com.bravelia.mobi.module.core.manager.MessageGroupManager;
import com.bravelia.mobi.module.core.model.MessageGroupCacheUpdatedEvent;
import com.bravelia.mobi.module.core.model.Sentinel;
import com.bravelia.mobi.module.core.model.Placeholder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the red dots of the message, discovery and me tabs in step with their counts: unread
 * message groups, discover badges and cash transfer notes. Each count change arrives as an event.
 */
public class MainTabManager {

    private TabRedDotView view;

    private BaseTab messageTab;

    private BaseTab discoveryTab;

    private BaseTab meTab;

    private MessageGroupManager messageGroupManager;

    public MainTabManager(TabRedDotView view) {
        this.view = view;
        // Counts are computed each time they are asked for: the message tab sums unread over the
        // stored groups, so groups with 2 and 3 unread give 5.
        messageTab = new UnreadTab(new TabPresenter() {
            @Override
            public int getCount() {
                int count = 0;
                for (MessageGroup group : MessageGroupStore.loadMessageGroups()) {
                    count += group.getUnread();
                }
                return count;
            }
        });
        // One DiscoverInfoManager and one CashTransferBadge are created per tab manager and
        // captured by the presenters.
        final DiscoverInfoManager discoverInfoManager = DiscoverInfoManager.create();
        discoveryTab = new UnreadTab(new TabPresenter() {
            @Override
            public int getCount() {
                return discoverInfoManager.getTotalCount();
            }
        });
        final CashTransferBadge cashTransferBadge = CashTransferBadge.create();
        meTab = new UnreadTab(new TabPresenter() {
            @Override
            public int getCount() {
                return cashTransferBadge.getCount();
            }
        });
    }

    /**
     * Shows the current dots and follows the count events until stopAll. The message groups are
     * loaded once, which posts a cache event when they are stored.
     */
    public void startAll() {
        // Registered before the load below, so the cache event that load posts reaches
        // onMessageGroupCacheUpdatedEvent.
        EventBus.getDefault().register(this);
        refreshMessageTab();
        refreshDiscoveryTab();
        refreshMeTab();
        messageGroupManager = MessageGroupManager.getInstance();
        // No callback is passed, so the message dot updates only through the cache event.
        messageGroupManager.loadGroups(null);
    }

    public void stopAll() {
        EventBus.getDefault().unregister(this);
        // Null only when stopAll runs without an earlier startAll.
        if (messageGroupManager != null) {
            messageGroupManager.clear();
        }
    }

    /**
     * All three handlers run on the main thread, so they may update the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageGroupCacheUpdatedEvent(MessageGroupCacheUpdatedEvent event) {
        refreshMessageTab();
    }

    /**
     * The parameter type alone picks the tab: a Sentinel event redraws the discovery dot, and a
     * Placeholder event redraws the me tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoverDataChangedEvent(Sentinel sentinel) {
        refreshDiscoveryTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabCountChangedEvent(Placeholder event) {
        refreshMeTab();
    }

    private void refreshMessageTab() {
        if (messageTab.hasRedDot()) {
            view.showMessageRedDot();
        } else {
            view.hideMessageRedDot();
        }
    }

    private void refreshDiscoveryTab() {
        if (discoveryTab.hasRedDot()) {
            view.showDiscoveryRedDot();
        } else {
            view.hideDiscoveryRedDot();
        }
    }

    private void refreshMeTab() {
        if (meTab.hasRedDot()) {
            view.showMeRedDot();
        } else {
            view.hideMeRedDot();
        }
    }
}

/*
 * Switches the home tab bar between four tab fragments held in one container. setup caches each
 * tab's layout, icon and red-dot views, then shows the start tab. Every later switch goes through
 * switchTo, which hides the other added fragments and shows or adds the target under a tag equal
 * to its class name. Red-dot state is kept in PrefsStore under the same tags, and refreshTabs
 * redraws icons and dots from it.
 */
package com.bravelia.mobi.module.main;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.module.assets.AssetsFragment;
import com.bravelia.mobi.module.discover.DiscoverFragment;
import com.bravelia.mobi.module.message.NotificationsActivity;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.usercenter.UserCenterFragment;

public class MainTabManager2 {
    /**
     * 默认的主页。
     */
    private static final TabItem[] TABS = new TabItem[] {
            new TabItem(R.id.main_tab_wallets_layout, R.id.main_tab_wallet_red_dot,
                    AssetsFragment.class.getName()),
            new TabItem(R.id.main_tab_message_layout, R.id.main_tab_message_red_dot,
                    NotificationsActivity.class.getName()),
            new TabItem(R.id.main_tab_discovery_layout, R.id.main_tab_discovery_red_dot,
                    DiscoverFragment.class.getName()),
            new TabItem(R.id.main_tab_me_layout, R.id.main_tab_me_red_dot,
                    UserCenterFragment.class.getName()),
    };

    private Activity                activity;

    private FragmentManager         fragmentManager;

    private int                     containerId;

    private ViewGroup[]             tabLayouts;

    private View[]                  redDots;

    private View[]                  tabIcons;

    /**
     * Compared by reference with TABS entries; null until setup selects a tab.
     */
    private TabItem                 currentTab;

    private View rootView;

    public MainTabManager2(Activity activity, FragmentManager fragmentManager, int containerId, View rootView) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.rootView = rootView;
        this.containerId = containerId;

        // TabIndex ordinals index TABS directly, so both must have the same length.
        if (TabIndex.values().length != TABS.length)
            throw new IllegalArgumentException("index table and tabs not matched.");
    }

    /**
     * Setup the tab menu.
     *
     * @param tabIndex which should be selected.
     * @param tabClickListener for tab bar.
     */
    public void setup(int tabIndex, View.OnClickListener tabClickListener) {
        // Must run before the other public methods, which read these arrays and currentTab.
        int length = TABS.length;
        tabLayouts = new ViewGroup[length];
        redDots = new View[length];
        tabIcons = new View[length];

        for (int i = 0; i < length; i++) {
            TabItem tabItem = TABS[i];
            ViewGroup tabLayout = findView(tabItem.getViewId());
            tabLayout.setOnClickListener(tabClickListener);

            tabLayouts[i] = tabLayout;
            // Each tab layout must have exactly one child, which is taken as the tab's icon.
            if (tabLayout.getChildCount() != 1) {
                throw new IllegalArgumentException("As tar root layout, must only have one child.");
            }
            tabIcons[i] = tabLayouts[i].getChildAt(0);
            redDots[i] = findView(tabItem.getRedDotId());
        }

        // currentTab is still null here, so this always performs the switch.
        switchTo(TABS[tabIndex]);
    }

    private <T extends View> T findView(int viewId) {
        return (T) rootView.findViewById(viewId);
    }

    private BaseFragment findOrCreateFragment(String className) {
        // Find the fragment by tag.
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(className);
        if (fragment == null) {
            fragment = (BaseFragment) Fragment.instantiate(activity, className);
        }
        return fragment;
    }

    public void showTabRedDot(TabIndex tabIndex) {
        // The dot is stored in PrefsStore, so it survives restarts, and then every tab is redrawn.
        PrefsStore.setTabRedDot(TABS[tabIndex.ordinal()].getFragmentTag());
        refreshTabs();
    }

    public void hideTabRedDot(TabIndex tabIndex) {
        PrefsStore.clearTabRedDot(TABS[tabIndex.ordinal()].getFragmentTag());
        refreshTabs();
    }

    private void refreshTabs() {
        int length = TABS.length;
        for (int i = 0; i < length; i++) {
            TabItem tabItem = TABS[i];
            
            if (tabItem == currentTab) {
                // The current tab's icon is disabled and all others are enabled.
                tabIcons[i].setEnabled(false);
            } else {
                tabIcons[i].setEnabled(true);
            }

            // A tab without a red-dot view is skipped.
            if (redDots[i] != null) {
                redDots[i].setVisibility(PrefsStore.isTabRedDotShown(tabItem.getFragmentTag()) ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void selectTab(int viewId) {
        TabItem tabItem = findTabByViewId(viewId);
        switchTo(tabItem);
    }

    public void selectTabByIndex(TabIndex tabIndex) {
        if (tabIndex != null)
            switchTo(TABS[tabIndex.ordinal()]);
    }

    private void switchTo(TabItem tabItem) {
        // Switching to the tab already shown does nothing.
        if (currentTab != tabItem) {
            currentTab = tabItem;
            refreshTabs();

            FragmentTransaction trans = fragmentManager.beginTransaction();
            BaseFragment targetFragment = findOrCreateFragment(tabItem.getFragmentTag());

            int length = TABS.length;
            for (int i = 0; i < length; i++) {
                TabItem tab = TABS[i];
                Fragment fragment = fragmentManager.findFragmentByTag(tab.getFragmentTag());
                // Only fragments already added are hidden; tabs never opened have no fragment
                // under their tag.
                if (fragment != null && fragment.isAdded() && fragment != targetFragment) {
                    trans.hide(fragment);
                }
            }

            // Show target fragment.
            if (targetFragment != null && targetFragment.isAdded()) {
                // If started, just show it.
                targetFragment.resetTopBar();
                trans.show(targetFragment);
            } else {
                // Otherwise add target fragment.
                trans.add(containerId, targetFragment, tabItem.getFragmentTag());
            }
            // Allowing state loss lets a switch run after state is saved, for example from an
            // event, at the cost of that change not being saved.
            trans.commitAllowingStateLoss();
        }
    }

    private TabItem findTabByViewId(int viewId) {
        int length = TABS.length;
        for (int i = 0; i < length; i++) {
            TabItem item = TABS[i];
            if (item.getViewId() == viewId) {
                return item;
            }
        }

        // Ids outside TABS yield null.
        return null;
    }

    public int getCurrentTabIndex() {
        int length = TABS.length;
        for (int i = 0; i < length; i++) {
            if (TABS[i] == currentTab) {
                return i;
            }
        }

        // Returns 0 when no tab is current yet.
        return 0;
    }

    public enum TabIndex {
        ONE, TWO, THREE, FOUR;

        /**
         * Any index without a matching ordinal, such as -1 or 7, yields ONE.
         */
        public static TabIndex fromOrdinal(int index) {
            TabIndex result = ONE;

            TabIndex[] values = values();
            int length = values.length;
            for (int i = 0; i < length; i++) {
                TabIndex value = values[i];
                if (index == value.ordinal()) {
                    result = value;
                    break;
                }
            }

            return result;
        }
    }
}

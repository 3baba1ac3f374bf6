package com.bravelia.mtm.module.advmanager;

/**
 * Declaration order sets the pager page order and the tab indices.
 */
public enum AdvTab {
    TRANSACTION_IN,
    MY_ADV,
    TRANSACTION_END;

    // Falls back to the first tab when the tab is null or not found
    public static int indexOf(AdvTab tab) {
        if (tab != null) {
            AdvTab[] tabs = AdvTab.values();
            for (int index = 0; index < tabs.length; index++) {
                if (tab == tabs[index])
                    return index;
            }
        }
        return 0;
    }
}

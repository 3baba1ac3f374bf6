/*
 * A tab whose red dot shows when the presenter's count is above zero; a count of zero or less
 * shows no dot.
 */
package com.bravelia.mobi.module.main;

public class UnreadTab extends BaseTab {

    public UnreadTab(TabPresenter presenter) {
        super(presenter);
    }

    /**
     * get unread count
     *
     * @return count
     */
    public int getUnreadCount() {
        return presenter.getCount();
    }

    @Override
    public boolean hasRedDot() {
        int count = getUnreadCount();
        return count > 0;
    }
}

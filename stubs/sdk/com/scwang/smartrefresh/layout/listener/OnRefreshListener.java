// Stand-in for SmartRefreshLayout's OnRefreshListener: a small working replacement on this machine.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when a pull-down is released far enough to start a refresh.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}

// Stand-in for SmartRefreshLayout's OnLoadmoreListener: a small working replacement on this
// machine.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when a pull-up at the end of the content is released far enough to load more.
 */
public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}

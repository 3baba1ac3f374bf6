// Stand-in for SmartRefreshLayout's RefreshLayout: a small working replacement on this machine.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull-to-refresh layout, as its listeners and its header and footer see it.
 */
public interface RefreshLayout {

    /**
     * The library's RefreshLayout has many more members, such as autoRefresh and timed
     * finishRefresh overloads.
     */
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setPrimaryColorsId(int... primaryColorIds);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /**
     * Ends a running refresh; the header slides out.
     */
    RefreshLayout finishRefresh();

    /**
     * Ends a running load-more; the footer slides out.
     */
    RefreshLayout finishLoadmore();
}

// Stand-in for SmartRefreshLayout's RefreshHeader: a small working replacement on this machine.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The view shown above the content while it is pulled down and while it refreshes.
 */
public interface RefreshHeader {

    /**
     * Unlike the library's RefreshHeader, this stub declares no onInitialized or onReleasing.
     */
    View getView();

    SpinnerStyle getSpinnerStyle();

    /**
     * percent is the pulled distance over the header height; 1 or more releases into a refresh.
     */
    void onPullingDown(float percent, int offset, int headerHeight);

    void onStartAnimator(RefreshLayout layout, int headerHeight);

    /**
     * Returns how many milliseconds the header wants to stay before it slides out.
     */
    int onFinish(RefreshLayout layout, boolean success);
}

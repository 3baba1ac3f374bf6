// Stand-in for SmartRefreshLayout's RefreshFooter: a small working replacement on this machine.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The view shown below the content while it is pulled up and while more is loading.
 */
public interface RefreshFooter {

    /**
     * Unlike the library's RefreshFooter, this stub declares no onInitialized or onPullingUp.
     */
    View getView();

    SpinnerStyle getSpinnerStyle();

    /**
     * The layout's primary colours, resolved to colour values.
     */
    void setPrimaryColors(int... colors);

    void onStartAnimator(RefreshLayout layout, int footerHeight);

    /**
     * Returns how many milliseconds the footer wants to stay before it slides out.
     */
    int onFinish(RefreshLayout layout, boolean success);
}

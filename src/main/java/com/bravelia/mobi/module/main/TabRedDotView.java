/*
 * Callbacks that show or hide the red dots on the message, discovery and me tabs; MainFragment
 * implements them.
 */
package com.bravelia.mobi.module.main;

public interface TabRedDotView {

    /**
     * 显示消息模块红点
     */
    void showMessageRedDot();

    /**
     * 隐藏消息模块红点
     */
    void hideMessageRedDot();

    /**
     * 显示发现模块红点
     */
    void showDiscoveryRedDot();

    /**
     * 隐藏发现模块红点
     */
    void hideDiscoveryRedDot();
    
    /**
     * 显示我的模块红点
     */
    void showMeRedDot();
    
    /**
     * 关闭我的模块红点
     */
    void hideMeRedDot();

}

// Stand-in for SmartRefreshLayout's SpinnerStyle: a small working replacement on this machine.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer shows while it is pulled into view: Translate moves it in with the
 * content at its full height, Scale sizes it to the space that the content leaves open.
 */
public enum SpinnerStyle {
    /**
     * The library also has FixedBehind, FixedFront and MatchLayout.
     */
    Translate,
    Scale
}

/*
 * Callbacks for the withdraw and fork actions on the detail screen.
 */
package com.bravelia.candy.module.detail;

public interface CandyDetailClickListener {

    void onWithdrawClick();

    void onForkClick();
}

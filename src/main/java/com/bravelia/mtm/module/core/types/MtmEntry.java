/*
 * SendAdsNavigator.navigateClose checks only for MTM_ADV_MANAGER; every other value leads back to
 * the market home.
 */
package com.bravelia.mtm.module.core.types;

/**
 * The market screen that a flow was opened from, so it can return there.
 */
public enum MtmEntry {
    MTM_MAIN,
    MTM_ADV_MANAGER
}

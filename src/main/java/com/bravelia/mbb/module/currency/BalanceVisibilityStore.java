package com.bravelia.mbb.module.currency;

/**
 * Gets and sets one boolean flag for whether balances are visible.
 */
public interface BalanceVisibilityStore {

    boolean isBalanceVisible();

    void setBalanceVisible(boolean visible);
}

/*
 * Carries two strings fixed at construction and read back through getFirst and getSecond; with no
 * setters, an instance never changes once built.
 */
package com.bravelia.mobi.data.source.value;

import com.bravelia.mobi.data.ApiResult;

/**
 * Posted when a wallet list arrives: the two totals of the available balance, as strings.
 */
public class WalletBalanceEvent implements ApiResult {

    private String first;
    private String second;

    public WalletBalanceEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}

package com.bravelia.mobi.module.core.types;

/**
 * Which kinds of currency a group holds; MIX is the only value that allows both crypto and fiat
 * together.
 */
public enum CurrencyGroup {
    CRYPTO(), // 只有数字货币
    FIAT(), // 只有法币
    MIX(); // 数字货币+法币
}

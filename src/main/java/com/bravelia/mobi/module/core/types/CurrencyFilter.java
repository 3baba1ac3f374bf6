package com.bravelia.mobi.module.core.types;

/**
 * Three filter modes; only the names and their own comments are shown, so which mode applies where
 * is decided by callers.
 */
public enum CurrencyFilter {
    ALL_CRYPTO(), // 全加密货币
    ALL_FIAT(), // 全法币
    DYNAMIC(), // 动态
}

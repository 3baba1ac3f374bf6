/*
 * Lists the kinds of QR scan a screen can be opened for.
 */
package com.bravelia.mobi.module.scan;

/**
 * 二维码扫描类型
 */
public enum ScanType {
   // 全局扫描
   GLOBAL,
   // 用于返回扫描的结果
   ONLY_FOR_RESULT,
   TO_SEND_DIRECT_MOBI_AND_CURRENCY,
   TO_SEND_NON_DIRECT_ADDRESS_CURRENCY
}

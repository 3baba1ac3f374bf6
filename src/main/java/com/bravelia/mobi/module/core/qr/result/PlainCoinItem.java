/*
 * CoinItem without a fixed symbol, so getSymbol returns whatever setSymbol stored, null until set.
 */
package com.bravelia.mobi.module.core.qr.result;

public class PlainCoinItem extends CoinItem {

  public PlainCoinItem(QrPayload parent, String code) {
    super(parent, code);
  }
}

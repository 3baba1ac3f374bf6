/*
 * CoinItem fixed to the symbol btc; getSymbol ignores any value stored through setSymbol.
 */
package com.bravelia.mobi.module.core.qr.result;

public class BtcItem extends CoinItem {

  public BtcItem(QrPayload parent, String code) {
    super(parent, code);
  }

  @Override
  public String getSymbol() {
    return "btc";
  }
}

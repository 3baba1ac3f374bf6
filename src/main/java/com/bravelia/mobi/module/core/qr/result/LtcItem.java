/*
 * CoinItem fixed to the symbol ltc; getSymbol ignores any value stored through setSymbol.
 */
package com.bravelia.mobi.module.core.qr.result;

public class LtcItem extends CoinItem {

  public LtcItem(QrPayload parent, String code) {
    super(parent, code);
  }

  @Override
  public String getSymbol() {
    return "ltc";
  }
}

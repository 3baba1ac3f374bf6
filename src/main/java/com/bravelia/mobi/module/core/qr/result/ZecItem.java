/*
 * CoinItem fixed to the symbol zec; getSymbol ignores any value stored through setSymbol.
 */
package com.bravelia.mobi.module.core.qr.result;

public class ZecItem extends CoinItem {

  public ZecItem(QrPayload parent, String code) {
    super(parent, code);
  }

  @Override
  public String getSymbol() {
    return "zec";
  }
}

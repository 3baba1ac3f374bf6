/*
 * CoinItem fixed to the symbol dash; getSymbol ignores any value stored through setSymbol.
 */
package com.bravelia.mobi.module.core.qr.result;

public class DashItem extends CoinItem {

  public DashItem(QrPayload parent, String code) {
    super(parent, code);
  }

  @Override
  public String getSymbol() {
    return "dash";
  }
}

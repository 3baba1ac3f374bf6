/*
 * CoinItem fixed to the symbol btg; getSymbol ignores any value stored through setSymbol.
 */
package com.bravelia.mobi.module.core.qr.result;

public class BtgItem extends CoinItem {

  public BtgItem(QrPayload parent, String code) {
    super(parent, code);
  }

  @Override
  public String getSymbol() {
    return "btg";
  }
}

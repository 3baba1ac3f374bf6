/*
 * CoinItem fixed to the symbol usdt; getSymbol ignores any value stored through setSymbol.
 */
package com.bravelia.mobi.module.core.qr.result;

public class UsdtItem extends CoinItem {

  public UsdtItem(QrPayload parent, String code) {
    super(parent, code);
  }

  @Override
  public String getSymbol() {
    return "usdt";
  }
}

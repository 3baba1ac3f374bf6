/*
 * CoinItem fixed to the symbol xmr; getSymbol ignores any value stored through setSymbol.
 */
package com.bravelia.mobi.module.core.qr.result;

public class XmrItem extends CoinItem {

  public XmrItem(QrPayload parent, String code) {
    super(parent, code);
  }

  @Override
  public String getSymbol() {
    return "xmr";
  }
}

/*
 * CoinItem fixed to the symbol xrp; getSymbol ignores any value stored through setSymbol.
 */
package com.bravelia.mobi.module.core.qr.result;

public class XrpItem extends CoinItem {

  public XrpItem(QrPayload parent, String code) {
    super(parent, code);
  }

  @Override
  public String getSymbol() {
    return "xrp";
  }
}

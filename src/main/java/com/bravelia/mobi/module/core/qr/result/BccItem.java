/*
 * CoinItem fixed to the symbol bcc; getSymbol ignores any value stored through setSymbol.
 */
package com.bravelia.mobi.module.core.qr.result;

public class BccItem extends CoinItem {

  public BccItem(QrPayload parent, String code) {
    super(parent, code);
  }

  @Override
  public String getSymbol() {
    return "bcc";
  }
}

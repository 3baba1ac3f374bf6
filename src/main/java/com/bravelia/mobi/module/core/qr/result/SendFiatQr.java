/*
 * Result for fiat: content, holding the fiat code and amount as unparsed strings. Both remain null
 * when FiatHandler cannot split the text into exactly two parts.
 */
package com.bravelia.mobi.module.core.qr.result;

public class SendFiatQr extends ChainedQr {

  private String fiatCode;
  private String amount;

  public SendFiatQr(QrPayload parent) {
    super(parent);
  }

  public void setFiatCode(String fiatCode) {
    this.fiatCode = fiatCode;
  }

  public String getFiatCode() {
    return fiatCode;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getAmount() {
    return amount;
  }
}

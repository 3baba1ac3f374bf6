package com.bravelia.mobi.module.core.qr.result;

public class TransactionConfirmQr extends ChainedQr {

  private String tradeToken;

  public TransactionConfirmQr(QrPayload parent) {
    super(parent);
  }

  public void setTradeToken(String tradeToken) {
    this.tradeToken = tradeToken;
  }

  public String getTradeToken() {
    return tradeToken;
  }
}

package com.bravelia.mobi.module.core.qr.result;

/**
 * Fields stay null when the query JSON lacks them or fails to parse.
 */
public class CurrencyChartQr extends ChainedQr {

  private String url;
  private String currency;

  public CurrencyChartQr(QrPayload parent) {
    super(parent);
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getCurrency() {
    return currency;
  }
}

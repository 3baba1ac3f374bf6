package com.bravelia.mobi.module.core.qr.result;

public class WebOtherUrlQr extends ChainedQr {

  private String url;

  public WebOtherUrlQr(QrPayload parent, String url) {
    super(parent);
    this.url = url;
  }

  public String getUrl() {
    return url;
  }
}

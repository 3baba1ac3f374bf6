/*
 * Result for text that CoinHelper.isSupportedCoin accepts, keeping the full scanned text, prefix
 * included, as its url.
 */
package com.bravelia.mobi.module.core.qr.result;

public class WebSupportedUrlQr extends ChainedQr {

  private String url;

  public WebSupportedUrlQr(QrPayload parent, String url) {
    super(parent);
    this.url = url;
  }

  public String getUrl() {
    return url;
  }
}

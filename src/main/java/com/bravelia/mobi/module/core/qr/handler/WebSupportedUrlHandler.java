/*
 * Leaves the match decision to CoinHelper.isSupportedCoin. When it accepts the text, a
 * WebSupportedUrlQr keeps the text as its url; otherwise the text moves down the chain.
 */
package com.bravelia.mobi.module.core.qr.handler;

import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.WebSupportedUrlQr;
import com.bravelia.mobi.util.StringUtils;

public class WebSupportedUrlHandler extends QrHandler {

  @Override
  public QrPayload handle(String content) {
    Logger.debug("QrDataHandler", "QrWebSupportedUrlHandler handle.");

    String text = content;
    if (StringUtils.isEmpty(content)) {
      text = "";
    }

    QrPayload payload;

    if (CoinHelper.isSupportedCoin(text)) {
      Logger.debug("QrDataHandler", "QrWebSupportedUrlHandler QrWebSupportedUrl.");

      QrPayload p = createPayload(content);
      payload = new WebSupportedUrlQr(p, text);
    } else {
      payload = super.handle(content);
    }

    return payload;
  }
}

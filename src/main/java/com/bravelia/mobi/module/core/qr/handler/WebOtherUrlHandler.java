package com.bravelia.mobi.module.core.qr.handler;

import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.WebOtherUrlQr;
import com.bravelia.mobi.util.StringUtils;

public class WebOtherUrlHandler extends QrHandler {

  @Override
  public QrPayload handle(String content) {
    Logger.debug("QrDataHandler", "QrWebOtherUrlHandler handle.");

    String text = content;
    if (StringUtils.isEmpty(content)) {
      text = "";
    }

    QrPayload payload;

    if (!text.startsWith("http://") && !text.startsWith("https://")) {
      payload = super.handle(content);
    } else {
      Logger.debug("QrDataHandler", "QrWebOtherUrlHandler QrWebOtherUrl.");

      QrPayload p = createPayload(content);
      payload = new WebOtherUrlQr(p, text);
    }

    return payload;
  }
}

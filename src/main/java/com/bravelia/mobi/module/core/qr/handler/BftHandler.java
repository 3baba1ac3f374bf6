package com.bravelia.mobi.module.core.qr.handler;

import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.result.BftQr;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.util.StringUtils;

public class BftHandler extends QrHandler {

  @Override
  public QrPayload handle(String content) {
    Logger.debug("QrDataHandler", "QrBtfHandler handle.");

    // Input that StringUtils.isEmpty reports as empty becomes "" so the prefix test runs on a
    // string, while the original content still goes into the payload or down the chain.
    String text = content;
    if (StringUtils.isEmpty(content)) {
      text = "";
    }

    QrPayload payload;

    if (text.startsWith(String.format("%s%s", "page://", "bft"))) {

      Logger.debug("QrDataHandler", "QrBtfHandler QrBft.");

      QrPayload p = createPayload(content);
      payload = new BftQr(p);
    } else {
      payload = super.handle(content);
    }

    return payload;
  }
}

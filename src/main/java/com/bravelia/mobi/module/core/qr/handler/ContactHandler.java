package com.bravelia.mobi.module.core.qr.handler;

import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.result.ContactQr;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.util.StringUtils;

public class ContactHandler extends QrHandler {

  @Override
  public QrPayload handle(String content) {
    Logger.debug("QrDataHandler", "QrContactHandler handle.");

    String text = content;
    if (StringUtils.isEmpty(content)) {
      text = "";
    }

    QrPayload payload;

    if (text.startsWith(String.format("%s%s", "page://", "contact"))) {

      Logger.debug("QrDataHandler", "QrContactHandler QrLogin.");

      // The wrapped payload keeps the scanned string, so readers of the ContactQr reach it through
      // getParent().
      QrPayload p = createPayload(content);
      payload = new ContactQr(p);
    } else {
      payload = super.handle(content);
    }

    return payload;
  }
}

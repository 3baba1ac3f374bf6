package com.bravelia.mobi.module.core.qr.handler;

import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.result.HelpSupportQr;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.util.StringUtils;

public class HelpSupportHandler extends QrHandler {

  @Override
  public QrPayload handle(String content) {
    Logger.debug("QrDataHandler", "QrHelpSupportHandler handle.");

    String text = content;
    if (StringUtils.isEmpty(content)) {
      text = "";
    }

    QrPayload payload;

    if (text.startsWith(String.format("%s%s", "page://", "help_and_support"))) {

      Logger.debug("QrDataHandler", "QrHelpSupportHandler QrHelpSupport.");

      QrPayload p = createPayload(content);
      payload = new HelpSupportQr(p);
    } else {
      payload = super.handle(content);
    }

    return payload;
  }
}

package com.bravelia.mobi.module.core.qr.handler;

import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.result.MtmUserSupportQr;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.util.StringUtils;

public class MtmUserSupportHandler extends QrHandler {

  @Override
  public QrPayload handle(String content) {
    Logger.debug("QrDataHandler", "QrMtmUserSupportHandler handle.");

    String text = content;
    if (StringUtils.isEmpty(content)) {
      text = "";
    }

    QrPayload payload;

    if (text.startsWith(String.format("%s%s", "page://", "mtm_user_support"))) {

      Logger.debug("QrDataHandler", "QrMtmUserSupportHandler QrMtmUserSupport.");

      QrPayload p = createPayload(content);
      payload = new MtmUserSupportQr(p);
    } else {
      payload = super.handle(content);
    }

    return payload;
  }
}

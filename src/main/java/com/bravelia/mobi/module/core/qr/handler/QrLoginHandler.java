package com.bravelia.mobi.module.core.qr.handler;

import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.result.LoginQr;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.util.StringUtils;

public class QrLoginHandler extends QrHandler {

  @Override
  public QrPayload handle(String content) {
    Logger.debug("QrDataHandler", "QrWebLoginHandler handle.");

    String text = content;
    if (StringUtils.isEmpty(content)) {
      text = "";
    }

    QrPayload payload;

    if (text.startsWith("qrlogin://")) {

      Logger.debug("QrDataHandler", "QrWebLoginHandler QrLogin.");

      QrPayload p = createPayload(content);
      LoginQr dataLogin = new LoginQr(p);
      payload = dataLogin;

      String token = text.substring("qrlogin://".length());
      dataLogin.setToken(token);
    } else {
      payload = super.handle(content);
    }

    return payload;
  }
}

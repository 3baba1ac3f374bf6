package com.bravelia.mobi.module.core.qr.handler;

import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.SysNotifyQr;
import com.bravelia.mobi.util.StringUtils;

public class SysNotifyHandler extends QrHandler {

  @Override
  public QrPayload handle(String content) {
    Logger.debug("QrDataHandler", "QrSysNotifyHandler handle.");

    String text = content;
    if (StringUtils.isEmpty(content)) {
      text = "";
    }

    QrPayload payload;

    if (text.startsWith(String.format("%s%s", "page://", "sys_noti"))) {

      Logger.debug("QrDataHandler", "QrSysNotifyHandler QrSysNotify.");

      QrPayload p = createPayload(content);
      payload = new SysNotifyQr(p);
    } else {
      payload = super.handle(content);
    }

    return payload;
  }
}

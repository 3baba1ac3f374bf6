package com.bravelia.mobi.module.core.qr.handler;

import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.TransactionConfirmQr;
import com.bravelia.mobi.util.StringUtils;

public class TransactionConfirmHandler extends QrHandler {

  @Override
  public QrPayload handle(String content) {
    Logger.debug("QrDataHandler", "QrWebTransactionConfirmHandler handle.");

    String text = content;
    if (StringUtils.isEmpty(content)) {
      text = "";
    }

    QrPayload payload;

    if (text.startsWith("tradeconfirm://")) {

      Logger.debug("QrDataHandler", "QrWebTransactionConfirmHandler QrTransactionConfirm.");

      QrPayload p = createPayload(content);
      TransactionConfirmQr dataTransactionConfirm = new TransactionConfirmQr(p);
      payload = dataTransactionConfirm;

      String token = text.substring("tradeconfirm://".length());
      dataTransactionConfirm.setTradeToken(token);
    } else {
      payload = super.handle(content);
    }

    return payload;
  }
}

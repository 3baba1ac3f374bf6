/*
 * Turns text of the form fiat:<code>_<amount> into a SendFiatQr that carries the code and the
 * amount as unparsed strings. Other text is passed down the chain.
 */
package com.bravelia.mobi.module.core.qr.handler;

import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.SendFiatQr;
import com.bravelia.mobi.util.StringUtils;

public class FiatHandler extends QrHandler {

  @Override
  public QrPayload handle(String content) {
    Logger.debug("QrDataHandler", "QrWebLoginHandler handle.");

    String text = content;
    if (StringUtils.isEmpty(content)) {
      text = "";
    }

    QrPayload payload;

    if (text.startsWith("fiat:")) {

      Logger.debug("QrDataHandler", "QrWebLoginHandler QrSendFiat.");

      QrPayload p = createPayload(content);
      SendFiatQr sendFiatQr = new SendFiatQr(p);
      payload = sendFiatQr;

      String value = text.substring("fiat:".length());

      // Example: fiat:USD_25 splits into USD and 25. fiat:USD, fiat:A_B_C and fiat:USD_ give one,
      // three and one parts, since split drops trailing empty strings. In those cases the
      // SendFiatQr is still returned with both fields unset.
      String[] values = value.split("_");

      if (values != null && values.length == 2) {
        String[] arr = values;
        sendFiatQr.setFiatCode(arr[0]);
        sendFiatQr.setAmount(arr[1]);
      }
    } else {
      payload = super.handle(content);
    }

    return payload;
  }
}

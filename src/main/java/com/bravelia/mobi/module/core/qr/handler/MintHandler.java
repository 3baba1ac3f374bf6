/*
 * Tries to read either two keys or one key from the scanned text through HashUtils, choosing the
 * form by HashUtils.isDualKey. If at least one key comes back, it returns a MintQr that keeps the
 * text; otherwise the text goes down the chain.
 */
package com.bravelia.mobi.module.core.qr.handler;

import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.result.MintQr;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.util.HashUtils;
import com.bravelia.mobi.util.StringUtils;

import org.bitcoinj.core.ECKey;

public class MintHandler extends QrHandler {

  @Override
  public QrPayload handle(String content) {
    Logger.debug("QrDataHandler", "QrMintHandler handle.");

    String text = content;
    if (StringUtils.isEmpty(content)) {
      text = "";
    }

    QrPayload payload;

    ECKey[] keys = null;

    // An exception is only logged. If it is thrown after the array is allocated, keys stays
    // non-null with empty slots and the null checks below decide. If isDualKey throws, keys stays
    // null and the chain continues.
    try {
      if (HashUtils.isDualKey(text)) {
        keys = new ECKey[2];
        keys[0] = HashUtils.getEcKey(text, true);
        keys[1] = HashUtils.getEcKey(text, false);
      } else {
        keys = new ECKey[1];
        keys[0] = HashUtils.getSingleEcKey(text);
      }
    } catch (Exception e) {
      Logger.debug("QrDataHandler", "QrMintHandler Mint error, e: " + e.getMessage());
    }

    if (keys == null) {
      payload = super.handle(content);
    } else if ((keys.length == 1 && keys[0] != null) || (keys.length == 2 && (keys[0] != null || keys[1] != null))) {
      Logger.debug("QrDataHandler", "QrMintHandler QrMint.");

      QrPayload p = createPayload(content);
      payload = new MintQr(p, text);
    } else {
      payload = super.handle(content);
    }

    return payload;
  }
}

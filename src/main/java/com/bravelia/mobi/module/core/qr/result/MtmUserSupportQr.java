package com.bravelia.mobi.module.core.qr.result;

public class MtmUserSupportQr extends ChainedQr {

  public MtmUserSupportQr(QrPayload parent) {
    super(parent);
  }
}

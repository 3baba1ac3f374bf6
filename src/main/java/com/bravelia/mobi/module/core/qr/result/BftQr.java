package com.bravelia.mobi.module.core.qr.result;

public class BftQr extends ChainedQr {

  public BftQr(QrPayload parent) {
    super(parent);
  }
}

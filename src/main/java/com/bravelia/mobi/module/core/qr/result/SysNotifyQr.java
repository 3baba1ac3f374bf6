package com.bravelia.mobi.module.core.qr.result;

public class SysNotifyQr extends ChainedQr {

  public SysNotifyQr(QrPayload parent) {
    super(parent);
  }
}

package com.bravelia.mobi.module.core.qr.result;

public class HelpSupportQr extends ChainedQr {

  public HelpSupportQr(QrPayload parent) {
    super(parent);
  }
}

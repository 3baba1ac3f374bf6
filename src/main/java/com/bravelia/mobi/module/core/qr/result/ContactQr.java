package com.bravelia.mobi.module.core.qr.result;

public class ContactQr extends ChainedQr {

  public ContactQr(QrPayload parent) {
    super(parent);
  }
}

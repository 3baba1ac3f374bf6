/*
 * Result for text from which MintHandler read at least one key. keyData keeps that text exactly as
 * it was tested.
 */
package com.bravelia.mobi.module.core.qr.result;

public class MintQr extends ChainedQr {

  private String keyData;

  public MintQr(QrPayload parent, String keyData) {
    super(parent);
    this.keyData = keyData;
  }

  public String getKeyData() {
    return keyData;
  }
}

/*
 * Links a typed result to the QrPayload it wraps. The scanned text sits on that parent, not in
 * this object's own content.
 */
package com.bravelia.mobi.module.core.qr.result;

public abstract class ChainedQr extends QrPayload {

  private QrPayload parent;

  public ChainedQr(QrPayload parent) {
    this.parent = parent;
  }

  public QrPayload getParent() {
    return parent;
  }
}

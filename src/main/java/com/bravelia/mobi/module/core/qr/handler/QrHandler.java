/*
 * Base of a chain of handlers. Each subclass's handle tests for its own format and otherwise calls
 * super.handle. That call forwards to the next handler, or returns a plain QrPayload with the
 * content when no next handler is set.
 */
package com.bravelia.mobi.module.core.qr.handler;

import com.bravelia.mobi.module.core.qr.result.QrPayload;

public abstract class QrHandler {

  private QrHandler next;

  public void setNext(QrHandler next) {
    this.next = next;
  }

  public QrHandler getNext() {
    return next;
  }

  public QrPayload handle(String content) {
    if (next == null) {
      return createPayload(content);
    } else {
      return next.handle(content);
    }
  }

  /**
   * Starts matching at this handler, because handle is overridden by each subclass.
   */
  public QrPayload parse(String content) {
    return handle(content);
  }

  protected final QrPayload createPayload(String content) {
    QrPayload payload = new QrPayload();
    payload.setContent(content);
    return payload;
  }
}

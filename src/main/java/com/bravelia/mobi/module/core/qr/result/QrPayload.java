/*
 * Serializable holder for scanned content. It is the base of every result type and the parent that
 * handlers attach to each typed result.
 */
package com.bravelia.mobi.module.core.qr.result;

import java.io.Serializable;

public class QrPayload implements Serializable {

  private String content;

  public void setContent(String content) {
    this.content = content;
  }

  public String getContent() {
    return content;
  }
}

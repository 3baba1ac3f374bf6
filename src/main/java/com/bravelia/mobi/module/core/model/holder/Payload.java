/*
 * Immutable holder for one payload string, set at construction.
 */
package com.bravelia.mobi.module.core.model.holder;

public class Payload {
  private String payload;

  public Payload(String payload) {
    this.payload = payload;
  }

  public String getPayload() {
    return payload;
  }
}

/*
 * Wraps a list of Credential2 entries so it can be posted as a single event-bus object.
 */
package com.bravelia.mtm.module.userinfo.paymentinfo;

import com.bravelia.mobi.data.model.Credential2;

import java.util.List;

public class PaymentInfoList {

  private List<Credential2> items;

  public PaymentInfoList(List<Credential2> items) {
    this.items = items;
  }

  public List<Credential2> getItems() {
    return items;
  }
}

/*
 * Holds one payment row as the list shows it: its display text, whether it is the default, and an
 * id that can be set but has no getter here.
 */
package com.bravelia.mtm.module.userinfo.paymentinfo;

public class PaymentInfo {

  /** content. */
  private String content;
  /** whether is it default. */
  private boolean defaultFlag;
  /** id. */
  private String id;

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public boolean isDefault() {
    return defaultFlag;
  }

  public void setDefault(boolean defaultFlag) {
    this.defaultFlag = defaultFlag;
  }

  public void setId(String id) {
    this.id = id;
  }
}

package com.bravelia.mobi.module.core.qr.result;

public class LoginQr extends ChainedQr {

  private String token;

  public LoginQr(QrPayload parent) {
    super(parent);
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getToken() {
    return token;
  }
}

/*
 * Holds one coin entry read from a scan (amount, address, memo, chain, confirmation flag and a
 * code) plus a link to the payload it came from. Items can be chained through their parent, and
 * getChainList and toString walk that link upward while each parent is a CoinItem. getUnitAmount
 * rescales the amount using two precision figures from CurrencyUnitManager.
 */
package com.bravelia.mobi.module.core.qr.result;

import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CoinItem extends ChainedQr {

  /**
   * Starts at zero, so an item that never had setAmount called reports zero.
   */
  private BigDecimal amount = BigDecimal.ZERO;
  private boolean confirmed;
  private String memo;
  private String chain;
  private String symbol;
  private String address;

  private String code;

  public CoinItem(QrPayload parent, String code) {
    super(parent);
    this.code = code;
  }

  public void setConfirmed(boolean confirmed) {
    this.confirmed = confirmed;
  }

  public void setMemo(String memo) {
    this.memo = memo;
  }

  public void setChain(String chain) {
    this.chain = chain;
  }

  public void setAmount(BigDecimal amount) {
    this.amount = amount;
  }

  /**
   * Subclasses that override getSymbol with a fixed value make this stored symbol unused.
   */
  public void setSymbol(String s) {
    symbol = s;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getAddress() {
    return address;
  }

  public String getCode() {
    return code;
  }

  public final BigDecimal getAmount() {
    return amount;
  }

  /**
   * Multiplies the amount by ten to the power of the difference between the two getNetAvailable
   * results for this symbol. Example: results of 8 and 2 give scale 6, so 1.5 becomes 1500000.0. A
   * negative difference is clamped to 0, leaving the amount unchanged.
   */
  public BigDecimal getUnitAmount() {
    String symbol = getSymbol();
    CurrencyUnitManager currencyUnitManager = CurrencyUnitManager.getInstance();
    int scale = currencyUnitManager.getNetAvailable(symbol, true) - currencyUnitManager.getNetAvailable(symbol);
    if (scale < 0) {
      scale = 0;
    }
    return BigDecimal.TEN.pow(scale).multiply(getAmount());
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  public String getMemo() {
    return memo;
  }

  public String getChain() {
    return chain;
  }

  public String getSymbol() {
    return symbol;
  }

  /**
   * The list starts with this item, then adds each CoinItem ancestor nearest first, and stops at
   * the first parent that is not a CoinItem.
   */
  public List<CoinItem> getChainList() {
    List<CoinItem> list = new ArrayList<>();
    list.add(this);
    QrPayload parent = getParent();
    while (parent instanceof CoinItem) {
      CoinItem coinItem = (CoinItem) parent;
      list.add(coinItem);
      parent = coinItem.getParent();
    }
    return list;
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("[");
    buffer.append(getSymbol());
    QrPayload parent = getParent();
    while (parent instanceof CoinItem) {
      CoinItem coinItem = (CoinItem) parent;
      buffer.append(" -> ");
      buffer.append(coinItem.getSymbol());
      parent = coinItem.getParent();
    }
    buffer.append("]");
    return buffer.toString();
  }
}

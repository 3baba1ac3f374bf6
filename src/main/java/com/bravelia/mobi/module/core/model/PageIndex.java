/*
 * Stores the constructor's live argument as page and returns it unchanged.
 */
package com.bravelia.mobi.module.core.model;

public class PageIndex {
  private int page;
  public PageIndex(int live) {
    this.page = live;
  }

  public int getPage() {
    return page;
  }
}

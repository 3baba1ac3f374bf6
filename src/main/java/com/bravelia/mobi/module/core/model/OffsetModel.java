/*
 * IntHolder subtype; every IntHolder getter returns the value passed in.
 */
package com.bravelia.mobi.module.core.model;

public class OffsetModel extends IntHolder {
  public OffsetModel(int value) {
    super(value);
  }
}

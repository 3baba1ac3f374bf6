/*
 * Keeps a single name, fixed at construction, with a getter and no setter.
 */
package com.bravelia.mobi.module.core.model;

public class NamedValue {
  private String name;

  public NamedValue(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}

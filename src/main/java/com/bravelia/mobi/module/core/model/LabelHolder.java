/*
 * Holds one label string, set in the constructor and read-only afterwards.
 */
package com.bravelia.mobi.module.core.model;

public class LabelHolder {
  private String label;

  public LabelHolder(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }
}

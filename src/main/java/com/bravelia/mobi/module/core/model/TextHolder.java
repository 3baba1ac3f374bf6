/*
 * Exposes its text as a public final field, assigned once in the constructor.
 */
package com.bravelia.mobi.module.core.model;

public class TextHolder {

  public final String text;

  public TextHolder(String text) {
    this.text = text;
  }
}

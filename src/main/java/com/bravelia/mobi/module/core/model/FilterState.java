/*
 * Mutable holder for a filter: an enabled flag plus selected and excluded tag lists. Until they
 * are set, the flag is false and both lists are null.
 */
package com.bravelia.mobi.module.core.model;

import java.util.List;

public class FilterState {

  private boolean enabled;
  /**
   * Setters store the caller's list reference directly, so later changes to that list show here.
   */
  private List<String> selectedTags;
  private List<String> excludedTags;

  public FilterState() {
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setSelectedTags(List<String> selectedTags) {
    this.selectedTags = selectedTags;
  }

  public List<String> getSelectedTags() {
    return selectedTags;
  }

  public void setExcludedTags(List<String> excludedTags) {
    this.excludedTags = excludedTags;
  }

  public List<String> getExcludedTags() {
    return excludedTags;
  }
}

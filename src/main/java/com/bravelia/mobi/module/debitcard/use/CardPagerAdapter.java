/*
 * Base pager adapter that keeps its own copy of the page models, while subclasses create the
 * fragments. Returning POSITION_NONE makes the pager recreate every page on notifyDataSetChanged,
 * so new models replace old fragments.
 */
package com.bravelia.mobi.module.debitcard.use;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CardPagerAdapter extends FragmentPagerAdapter {

  private List<CardInfo> uiModels = new ArrayList<>();

  public CardPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public int getCount() {
    return CollectionUtils.size(uiModels);
  }

  /**
   * Copies the given list; null or empty leaves zero pages.
   */
  public void setUiModels(List<CardInfo> uiModels) {
    this.uiModels.clear();
    if (CollectionUtils.isNotEmpty(uiModels)) {
      this.uiModels.addAll(uiModels);
    }
    notifyDataSetChanged();
  }
}

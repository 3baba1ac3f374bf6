/*
 * Hosts the blocked-users screen: newIntent builds the launch intent, and the base activity gets
 * its content from a new MyBlockFragment.
 */
package com.bravelia.mtm.module.userinfo.myblock;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class MyBlockActivity extends BaseActivity {

  public static Intent newIntent(Context context) {
    return new Intent(context, MyBlockActivity.class);
  }
  @Override
  protected Fragment createContentFragment() {
    return MyBlockFragment.newInstance();
  }
}

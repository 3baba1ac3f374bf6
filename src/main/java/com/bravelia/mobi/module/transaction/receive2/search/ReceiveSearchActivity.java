/*
 * Hosts a SearchTabsFragment as its content, so all search behaviour lives in that fragment.
 */
package com.bravelia.mobi.module.transaction.receive2.search;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class ReceiveSearchActivity extends BaseActivity {


    @Override
    protected Fragment createContentFragment() {
        return SearchTabsFragment.newInstance();
    }

}

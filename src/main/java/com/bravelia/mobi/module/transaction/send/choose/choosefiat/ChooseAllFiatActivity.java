/*
 * Activity shell for the full fiat list: newIntent builds an explicit intent with no extras, and
 * the content is always a fresh ChooseFiatFragment.
 */
package com.bravelia.mobi.module.transaction.send.choose.choosefiat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class ChooseAllFiatActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ChooseAllFiatActivity.class);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return ChooseFiatFragment.newInstance();
    }

}

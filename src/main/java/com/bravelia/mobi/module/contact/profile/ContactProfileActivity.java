/*
 * Builds the intent that opens the contact profile screen, carrying country code, mobile and UI
 * type under the fragment's argument keys, and hosts ContactProfileFragment, which it creates from
 * the host's savedState bundle.
 */
package com.bravelia.mobi.module.contact.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * 联系人详情
 */
public class ContactProfileActivity extends BaseActivity {

    public static Intent newIntent(Context context, String countryCode, String mobile, int uiType) {
        Intent intent = new Intent(context, ContactProfileActivity.class);
        intent.putExtra(ContactProfileFragment.ARG_COUNTRY_CODE, countryCode);
        intent.putExtra(ContactProfileFragment.ARG_MOBILE, mobile);
        intent.putExtra(ContactProfileFragment.ARG_UI_TYPE, uiType);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, ContactProfileFragment.class.getName(),  savedState);
    }


}

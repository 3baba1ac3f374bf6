/*
 * Starts the option picker page. createIntent packs the option list and the current position into
 * the intent. createContentFragment then builds OptionPickerFragment with a copy of the base
 * class's savedState bundle as its arguments.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.picker;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.util.BundleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts OptionPickerFragment: a list of options of which one is chosen, returned to the caller as
 * a position.
 */
public class OptionPickerActivity extends BaseActivity {

    /**
     * The options go under "extra_key_data" and the current choice under
     * "extra_key_mtm_current_position", the keys OptionPickerFragment reads.
     */
    public static Intent createIntent(Context context, List<String> options, int currentPosition) {
        Intent intent = new Intent(context, OptionPickerActivity.class);
        // putStringArrayListExtra takes only an ArrayList, hence the copy; it also means options
        // must not be null.
        intent.putStringArrayListExtra("extra_key_data", new ArrayList<>(options));
        intent.putExtra("extra_key_mtm_current_position", currentPosition);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, OptionPickerFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }
}

/*
 * Defines static helpers that start another activity from a given activity, optionally for a
 * result, and then play the shared right_in/left_out slide transition. The Class-based overloads
 * build or complete the Intent and then pass it on to the Intent-based ones. Plain starts all end
 * in startActivityWithAnimation. Result starts all end in the four-argument
 * startActivityForResult. A caller-supplied bundle is added to the Intent as extras, never as
 * launch options.
 */
package com.bravelia.mobi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class ActivityNavigator {

    public static void startActivity(Activity fromActivity, Intent intent, Class<? extends Activity> toActivityClass) {
        // A null source activity or target class makes this a silent no-op; the intent is not
        // modified or started.
        if (fromActivity != null && toActivityClass != null) {
            intent.setClass(fromActivity, toActivityClass);
            startActivity(fromActivity, intent);
        }
    }

    public static void startActivity(Activity fromActivity, Intent intent) {
        // Passes no options bundle, so the start uses default launch options apart from the
        // transition set afterwards.
        startActivityWithAnimation(fromActivity, intent, null);
    }

    /**
     * Unlike the other entry points, this method does not null-check fromActivity. The options
     * bundle is handed to ActivityCompat as launch options, not as extras.
     */
    public static void startActivityWithAnimation(Activity fromActivity, Intent intent, Bundle options) {
        ActivityCompat.startActivity(fromActivity, intent, options);
        // The transition override must follow the start call so that it applies to the launch just
        // made.
        fromActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public static void startActivityForResult(Activity fromActivity, Class<? extends Activity> toActivityClass,
                                              Bundle bundle, int requestCode) {
        if (fromActivity != null) {
            // The target class is not null-checked here, only the source activity.
            Intent intent = new Intent(fromActivity, toActivityClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(fromActivity, intent, null, requestCode);
        }
    }

    public static void startActivityForResult(Activity fromActivity, Intent intent, int requestCode) {
        startActivityForResult(fromActivity, intent, null, requestCode);
    }

    public static void startActivityForResult(Activity fromActivity, Intent intent, Bundle bundle, int requestCode){
        if (fromActivity != null) {
            // The bundle is added to the intent as extras only; it is not passed as the options
            // bundle.
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            // The null options argument means the result request uses default launch options
            // before the slide transition is applied.
            ActivityCompat.startActivityForResult(fromActivity, intent, requestCode, null);
            fromActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

}

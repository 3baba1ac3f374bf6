package com.bravelia.mobi.widget.mobiwidget;

import android.content.Context;
import android.widget.Toast;

import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class MobiToast {

    /**
     * Toast text is translated the same way as the Mobi widgets.
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, LocalizationManager.getInstance().translate(text), duration);
    }

    public static Toast makeToast(Context context, int resId, int duration) {
        // The resource string is resolved first and then translated.
        return makeToast(context, context.getString(resId), duration);
    }
}

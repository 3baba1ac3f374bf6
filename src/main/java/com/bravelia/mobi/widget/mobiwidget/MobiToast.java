/*
 * Wraps a platform Toast whose text is translated through LocalizationManager when it is created;
 * show only displays it.
 */
package com.bravelia.mobi.widget.mobiwidget;

import android.content.Context;
import android.widget.Toast;

import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class MobiToast {

    private final Toast toast;

    private MobiToast(Toast toast) {
        this.toast = toast;
    }

    public static MobiToast makeText(Context context, CharSequence text, int duration) {
        return new MobiToast(Toast.makeText(context, LocalizationManager.getInstance().translate(text), duration));
    }

    /**
     * Resolves the string resource first, then translates it through the CharSequence overload.
     */
    public static MobiToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }

    public void show() {
        toast.show();
    }
}

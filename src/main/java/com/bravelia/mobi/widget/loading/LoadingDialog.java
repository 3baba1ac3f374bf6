/*
 * A loading dialog that shows a LoadingDrawable and ties its animation to the dialog's visibility:
 * show starts the spinner and dismiss stops it. Neither a touch outside nor a single back press
 * cancels it.
 */
package com.bravelia.mobi.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bravelia.mobi.R;

public class LoadingDialog extends Dialog {


    private LoadingDrawable drawable;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loading_dialog_layout);

        ImageView imageView = (ImageView) findViewById(R.id.img_Loading_Dialog);

        drawable = new LoadingDrawable(getContext());

        imageView.setImageDrawable(drawable);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both the down and the up of a single back press have repeat count 0 and are
                // consumed here, so the dialog's default back handling never sees them; other keys
                // pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void show() {

        // super.show must come first because on first display it runs onCreate, which creates
        // drawable; starting before it would find null.
        super.show();

        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public void dismiss() {

        super.dismiss();

        // drawable is null until onCreate has run inside the first show, so a dismiss before any
        // show skips the stop.
        if (drawable != null) {
            drawable.stop();
        }
    }
}

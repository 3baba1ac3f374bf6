/*
 * Shows a centered, full-width confirmation dialog and forwards its two button taps to a
 * ConfirmListener before closing itself. The layout is inflated and the views are looked up once,
 * in the constructor, so the title, message and confirm-label setters work any time after
 * construction. A listener must be set before either button is tapped, because onClick calls it
 * without a null check.
 */
package com.bravelia.mobi.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravelia.mobi.R;

public class CommonConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView contentText;
    private TextView titleText;
    private TextView cancelButton;
    private TextView confirmButton;

    public ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public CommonConfirmDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        // Zeroing the decor padding lets the MATCH_PARENT width below reach the screen edges
        // instead of keeping the window's default inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        setContentView(R.layout.common_confim_dialog);
        // Taps outside the window do not close it, so the user has to choose a button or use the
        // back key.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_confim).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.tv_content);
        titleText = (TextView) findViewById(R.id.tv_title);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confim);
    }


    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Each branch calls the listener first and then dismisses, so the callback runs while the
        // dialog is still showing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                listener.onCancel();
                dismiss();
                break;
            case R.id.tv_confim:
                listener.onConfirm();
                dismiss();
                break;
        }

    }
}

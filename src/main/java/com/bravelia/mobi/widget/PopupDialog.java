/*
 * Shows a general message dialog whose message, title and button labels are read from public
 * fields when show() runs, so they must be set before show() is called. The type given to the
 * constructor chooses the title: 0 uses the success string, 1 the fail string, and any other value
 * uses the title field, hiding the title view when that field is empty. Each button appears only
 * when its label is non-empty. Taps go to an optional PopupClickListener, and onClick itself never
 * dismisses the dialog.
 */
package com.bravelia.mobi.widget;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravelia.mobi.R;

public class PopupDialog extends AppCompatDialog implements View.OnClickListener {
    private int type;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    public String leftText;
    public String rightText;
    public String title;
    public String message;
    private PopupClickListener listener;

    public PopupDialog(Context context, int type) {
        super(context);
        this.type = type;
        initViews();
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cst_popup_dialog);
        // Outside taps do not close the dialog unless the type is 5, for which show() turns on
        // both outside-tap cancel and back-key cancel.
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.tv_popup_title);
        contentView = (TextView) findViewById(R.id.tv_popup_content);
        leftButton = (TextView) findViewById(R.id.tv_btn_left);
        rightButton = (TextView) findViewById(R.id.tv_btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Texts are applied after super.show(), so field changes made while the dialog is showing
        // take effect only at the next show() call.
        super.show();
        contentView.setText(message);
        switch (type) {
            case 0:
                titleView.setText(getContext().getResources().getString(R.string.success));
                break;
            case 1:
                titleView.setText(getContext().getResources().getString(R.string.fail));
                break;
            case 5:
                setCanceledOnTouchOutside(true);
                setCancelable(true);
                if (TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(title);
                }
                break;
            default:
                if (TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(title);
                }
                break;
        }

        // Each button is set to VISIBLE or GONE on every show; for example, leftText null with
        // rightText "OK" leaves only the right button.
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
        }


    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing, and neither branch dismisses, so closing the
        // dialog is left to the listener.
        switch (v.getId()) {
            case R.id.tv_btn_left:
                if (listener != null) {
                    listener.onLeftClick();
                }
                break;
            case R.id.tv_btn_right:
                if (listener != null) {
                    listener.onRightClick();
                }
                break;
        }
    }

    public void setListener(PopupClickListener listener) {
        this.listener = listener;
    }

    public interface PopupClickListener {
        void onLeftClick();

        void onRightClick();
    }
}

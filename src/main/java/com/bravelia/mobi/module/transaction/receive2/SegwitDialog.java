/*
 * Shows a dialog with a banner image, a close button and a details link. Tapping details forwards
 * to the DetailListener and then dismisses the dialog, while tapping close only dismisses it.
 */
package com.bravelia.mobi.module.transaction.receive2;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.language.LocaleManager;

public class SegwitDialog extends Dialog implements View.OnClickListener {

    private DetailListener listener;
    private View detailLink;
    private ImageView bannerImage;
    private ImageView closeButton;


    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    public SegwitDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.fragment_segwit_dialog_layout);
        getWindow().setWindowAnimations(R.style.receiveDialogAnim);

        detailLink = findViewById(R.id.tv_look_detail);
        closeButton = (ImageView) findViewById(R.id.iv_close_dialog);
        bannerImage = (ImageView) findViewById(R.id.iv_yellow_image);

        // A saved server code of "CN" selects icon_dialog_cn; any other value selects
        // icon_dialog_en.
        bannerImage.setImageResource(LocaleManager.getInstance().getSavedServerCode().equals("CN") ? R.drawable.icon_dialog_cn : R.drawable.icon_dialog_en);

        detailLink.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismiss();
                break;
            // setListener must be called before this link can be tapped, because the listener is
            // invoked without a null check.
            case R.id.tv_look_detail:
                listener.onDetailClick();
                dismiss();
                break;
        }
    }

    public interface DetailListener {
        void onDetailClick();
    }
}

/*
 * Renders the appeal form and turns each user action into a presenter call: taps on the reason
 * row, add-photo and submit, every keystroke in the email and description fields, images from the
 * picker, and the reason chosen in the stacked list, which arrives as an EventBus event. The
 * presenter answers through the View2 methods. The fragment registers with EventBus and loads the
 * order in onViewInit. In onDestroy it unregisters and drops any pending photo retry.
 */
package com.bravelia.mtm.module.orderappeal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.BitmapUtils;
import com.bravelia.mobi.widget.PhotoSelectDialog;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.module.core.holder.QuoteHolder;
import com.bravelia.mtm.module.orderappeal.reason.AppealSelectedEvent;
import com.bravelia.mtm.widget.CustomHorizontalScrollView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 申述Fragment
 */

public class AppealFragment extends BasePresenterFragment implements View.OnClickListener, AppealContract.View2 {
    private ViewGroup appealLayout;
    private EditText emailEdit, describeEdit;
    private ImageView photoImage;
    private TextView submitButton;
    private ViewGroup explainLayout;
    private TextView reasonText;
    private PhotoSelectDialog photoPicker;
    private CustomHorizontalScrollView photoScrollView;
    private PopupDialog submitDialog;

    /**
     * Holds the file last passed to displayPhoto until photoRunnable hands it back to the
     * presenter.
     */
    private File photoFile;

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back,
                    getString(R.string.mtm_label_dispute),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complain_layout;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        appealLayout = (ViewGroup) findView(R.id.ll_appeal_layout);
        emailEdit = (EditText) findView(R.id.ed_email);
        describeEdit = (EditText) findView(R.id.ed_describe);
        photoImage = (ImageView) findView(R.id.ll_image_photo);
        submitButton = (TextView) findView(R.id.tv_submit);
        explainLayout = (ViewGroup) findView(R.id.ll_explain);
        reasonText = (TextView) findView(R.id.tv_appeal_reason);
        photoScrollView = (CustomHorizontalScrollView) findView(R.id.csv_image_layout);

        // Cropping is off, so the file handed to the picker listener goes straight to the
        // presenter for scaling and upload.
        photoPicker =  new PhotoSelectDialog(this);
        photoPicker.setCropEnabled(false);

        appealLayout.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        emailEdit.addTextChangedListener(emailWatcher);
        describeEdit.addTextChangedListener(describeWatcher);

        // Registration has to happen before the reason list can post an AppealSelectedEvent. The
        // order is then read under the key AppealActivity.newIntent writes, and a null order makes
        // loadOrder return without loading anything.
        EventBus.getDefault().register(this);
        ((AppealContract.Presenter) getPresenter()).loadOrder((Document) arguments.getSerializable("extra_key_data"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_appeal_layout:
                ((AppealContract.Presenter) getPresenter()).openOrderList();
                break;
            case R.id.ll_image_photo:
                // The isShowing check keeps a second tap from opening the picker again while it is
                // open.
                if (photoPicker != null && !photoPicker.isShowing()) {
                    photoPicker.show();
                }
                break;
            case R.id.tv_submit:
                ((AppealContract.Presenter) getPresenter()).submitAppeal();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // Relies on photoPicker already having been created in onViewInit. A null file from the
        // picker is ignored.
        photoPicker.setListener(new PhotoSelectDialog.ImageSelectListener() {
            @Override
            public void onImageSelected(File imagePath) {
                if (imagePath != null) {
                    ((AppealContract.Presenter) getPresenter()).onPhotoPicked(imagePath);
                }
            }
        });
    }

    @Override
    public void displayPhoto(File path) {
        photoFile = path;
        // Removing before posting collapses repeated calls into one pending run, which reads
        // whichever file was stored last.
        handler.removeCallbacks(photoRunnable);
        handler.post(photoRunnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed on to the picker dialog, since the fragment itself
        // handles none.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Subclasses can override this to supply another AppealContract.Presenter. Every presenter
     * call in the fragment casts getPresenter() to that interface.
     */
    protected AppealContract.Presenter buildPresenter() {
        return new AppealPresenter(this);
    }

    @Override
    public void navigateToOrders(List<CurrencyAmount> data, int index) {
        // Only a host that implements AppealNavigator can show the list; under any other activity
        // the tap does nothing.
        if (getActivity() instanceof AppealNavigator) {
            ((AppealNavigator) getActivity()).navigateToOrders(data, index);
        }
    }

    @Override
    public void showAppealReason(String reason) {
        reasonText.setText(reason);
    }

    @Override
    public void showPhotos(List<String> photos) {
        int nums = CollectionUtils.size(photos);
        // Every call rebinds all items from the full list, so each delete button carries the
        // photo's current position. After removing index 0 of three, the remaining two are bound
        // to 0 and 1.
        List<View> views = photoScrollView.inflateItems(nums, R.layout.fragment_appeal_photo_layout);
        for (int i = 0; i < nums; i++) {
            View childView = views.get(i);
            final ImageView appealImageView = (ImageView) childView.findViewById(R.id.iv_appeal_photo);
            final ImageView deleteImageView = (ImageView) childView.findViewById(R.id.iv_delete_pic);
            // Each photo is decoded sampled to the size of its image view, not at full resolution.
            appealImageView.setImageBitmap(BitmapUtils.decodeSampledBitmap(photos.get(i), appealImageView.getWidth(), appealImageView.getHeight()));
            final int position  = i;
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AppealContract.Presenter) getPresenter()).removePhoto(position);
                }
            });
        }
        // The explanation is only hidden here; showPhotoArea brings it back once the presenter
        // finds the list empty.
        if (nums > 0) {
            explainLayout.setVisibility(View.GONE);
        }
        // Caps the strip at three photos by hiding the add button. Two photos leave it visible, a
        // third hides it, and deleting back to two shows it again.
        if (nums >= 3) {
            photoImage.setVisibility(View.GONE);
        } else {
            photoImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    public void showPhotoArea() {
        photoImage.setVisibility(View.VISIBLE);
        explainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSubmitSuccess(Document order) {
        // Posted sticky so that a subscriber registering after this screen closes still receives
        // the appealed order.
        EventBus.getDefault().postSticky(new QuoteHolder(order));
        finishHost();
    }

    @Override
    public void hideAppealLayout() {
        appealLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSubmitDialog() {
        // Built once and reused. The left-button handler does nothing and the dialog is not
        // cancelable, so only the right button leads on to confirmSubmit.
        if (submitDialog == null) {
            submitDialog = new PopupDialog(getActivity(), 4);
            submitDialog.message  = getResources().getString(R.string.mtm_text_complaint_submit);
            submitDialog.rightText = getResources().getString(R.string.mtm_button_creat_submit);
            submitDialog.setCancelable(false);
            submitDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    ((AppealContract.Presenter) getPresenter()).confirmSubmit();
                }
            });
        }
        if (!submitDialog.isShowing()){
            submitDialog.show();
        }
    }

    @Override
    public void dismissSubmitDialog() {
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
    }

    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Each change pushes the whole current text to the presenter, which re-checks whether
        // submit may be enabled; the description watcher below does the same.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((AppealContract.Presenter) getPresenter()).setEmail(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher describeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((AppealContract.Presenter) getPresenter()).setDescribe(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Runs on the main thread. The event's reason id is handed to selectOrder, which uses it as a
     * position in the presenter's reason list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onSelectEvent(AppealSelectedEvent event) {
        ((AppealContract.Presenter) getPresenter()).selectOrder(event.getReasonId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a retry still queued by displayPhoto so it cannot run after destruction. The
        // EventBus registration made in onViewInit ends here.
        handler.removeCallbacks(photoRunnable);
        EventBus.getDefault().unregister(this);
    }

    // processes the photo file again once posted to the handler
    private Runnable photoRunnable = new Runnable() {
        @Override
        public void run() {
            ((AppealContract.Presenter) getPresenter()).onPhotoFileReady(photoFile);
        }
    };
}

/*
 * Collects the identity and proof-of-address photos for verification, then compresses and uploads
 * them. Identity photo paths arrive as KycFormData events from the scan screens through a sticky,
 * main-thread subscriber. The proof photo is picked on this screen. updateSubmitState enables the
 * submit button only when the needed paths are present. submit() compresses the images inside an
 * Observable composed with SchedulerTransformer and, on completion, passes the files to
 * SubmitPresenterImpl, which calls back reset, release, onSubmitSuccess or dispatchEvent.
 * onDestroy unregisters from EventBus, destroys the presenter and deletes FileUtils.storageDir.
 */
package com.bravelia.mobi.module.debitcard.kyc.submit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.debitcard.common.DebitCardRefreshEvent;
import com.bravelia.mobi.module.debitcard.common.KycSubmittedEvent;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.debitcard.kyc.KycActivity;
import com.bravelia.mobi.module.debitcard.kyc.KycFormData;
import com.bravelia.mobi.module.debitcard.kyc.KycNavigator;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.BitmapUtils;
import com.bravelia.mobi.util.FileUtils;
import com.bravelia.mobi.widget.PhotoSelectDialog;
import com.bravelia.mobi.widget.PopupDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

public class SubmitFragment extends BaseFragment implements KycSubmitContract.SubmitView {

    public static String TAG = SubmitFragment.class.getSimpleName();
    /**
     * These are page-index values set by the scan screens: 1 marks an event carrying the front
     * path, 2 one carrying the back path.
     */
    public static int DOC_TYPE_ID_BACK_TYPE = 1;
    public static int DOC_TYPE_PROOF_TYPE = 2;
    /**
     * Bounds passed to BitmapUtils.scaleBitmap in compressToFile.
     */
    public static int MAX_WIDTH = 640;
    public static int MAX_HEIGHT = 1024;

    private ImageView identityPhotoOne, identityPhotoTwo, proofPhoto;

    private int docType;
    /**
     * identityFile and proofFile are written inside the Observable's call and read in onCompleted,
     * which hands them to the presenter.
     */
    private File identityFile;
    private PhotoSelectDialog photoPicker;
    private KycNavigator kycNavigator;
    private PopupDialog noticeDialog;
    private TextView submitButton, idRequirementView, addressRequirementView, changeView;
    /**
     * For a passport (docType 2), only backPath and proofPath are used; frontPath matters only for
     * the two-sided types.
     */
    private String frontPath, backPath, proofPath;
    private KycSubmitContract.SubmitPresenter presenter;
    /**
     * These names are passed to FileUtils.saveBitmapToFile, and every submit passes the same ones.
     */
    public String identityFileName = "identity.jpg";
    public String proofFileName = "proof.jpg";
    public String tempOneFileName = "tempOne.jpg";
    public String tempTwoFileName = "tempTwo.jpg";
    private File proofFile;

    @Override
    protected int getLayoutId() {
        return R.layout.submit_kyc_fragment;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        kycNavigator = (KycActivity) activity;
        identityPhotoOne = (ImageView) findView(R.id.add_identity_photo_one);
        identityPhotoTwo = (ImageView) findView(R.id.add_identity_photo_two);
        proofPhoto = (ImageView) findView(R.id.add_proof_photo);
        submitButton = (TextView) findView(R.id.submit_button);
        idRequirementView = (TextView) findView(R.id.id_requirement);
        addressRequirementView = (TextView) findView(R.id.address_requirement);
        changeView = (TextView) findView(R.id.change_tv);
        photoPicker = new PhotoSelectDialog(this);
        photoPicker.setCropEnabled(false);
        addressRequirementView.setOnClickListener(this);
        idRequirementView.setOnClickListener(this);
        identityPhotoOne.setOnClickListener(this);
        identityPhotoTwo.setOnClickListener(this);
        proofPhoto.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        changeView.setOnClickListener(this);
        // Registering here also delivers any sticky KycFormData already posted, through
        // onLoadKycPhotoEvent.
        EventBus.getDefault().register(this);
        presenter = new SubmitPresenterImpl(this);
        // The button stays off until updateSubmitState finds every path needed for the current
        // docType.
        submitButton.setEnabled(false);
        // The "Jump_profile" flag shows the link that opens personal information.
        if(arguments != null && arguments.getBoolean("Jump_profile"))  {
            changeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        noticeDialog = new PopupDialog(getActivity(), 100);
        noticeDialog.leftText = getString(R.string.popup_button_gotIt);
        noticeDialog.setListener(new PopupDialog.PopupClickListener() {
            @Override
            public void onLeftClick() {
                noticeDialog.dismiss();
            }

            @Override
            public void onRightClick() {

            }
        });
        // The listener saves proofPath before decoding, so the submit state counts the proof even
        // if no thumbnail can be drawn.
        photoPicker.setListener(new PhotoSelectDialog.ImageSelectListener() {
            @Override
            public void onImageSelected(File file) {
                proofPath = file.getAbsolutePath();
                // The image is decoded at the view's current size, only for display.
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file.getAbsolutePath(), proofPhoto.getWidth(), proofPhoto.getHeight());
                if (bitmap != null) {
                    proofPhoto.setImageBitmap(bitmap);
                }
                updateSubmitState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both identity thumbnails go back to page 1, so identity capture starts over from
            // there.
            case R.id.add_identity_photo_one:
                kycNavigator.goToPage(1, null);
                break;
            case R.id.add_identity_photo_two:
                kycNavigator.goToPage(1, null);
                break;
            case R.id.add_proof_photo:
                if (photoPicker != null && !photoPicker.isShowing()) {
                    photoPicker.show();
                }
                break;
            case R.id.address_requirement:
                // One dialog serves both notices; its title and message are overwritten before
                // each show.
                noticeDialog.title = getString(R.string.card_verify_text_address_requirements);
                noticeDialog.message = LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_address_notice))
                        + "\n\r\n\r" + LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_address_notice_docs_title)) + "\n\r"
                        + LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_address_notice_docs_utilityBill)) + "\n\r"
                        + LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_address_notice_docs_bankStatement)) + "\n\r"
                        + LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_address_notice_docs_tax)) + "\n\r"
                        + LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_address_notice_docs_governmentResidency)) + "\n\r";
                if (noticeDialog != null && !noticeDialog.isShowing()) {
                    noticeDialog.show();
                }
                break;
            case R.id.change_tv:
                ActivityNavigator.openPersonalInformation(activity);
                break;
            case R.id.id_requirement:
                noticeDialog.title = getString(R.string.card_verify_text_identity_requirements);
                noticeDialog.message = LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_identity_notice))
                        + "\n\r\n\r" + LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_identity_notice_docs_title)) + "\n\r"
                        + LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_identity_notice_docs_passport)) + "\n\r"
                        + LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_identity_notice_docs_nationalID)) + "\n\r"
                        + LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_identity_notice_docs_driverLicense)) + "\n\r"
                        + LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_identity_notice_docs_militaryID)) + "\n\r"
                        + LocalizationManager.getInstance().translate(getString(R.string.card_verify_text_identity_notice_governmentID)) + "\n\r";
                if (noticeDialog != null && !noticeDialog.isShowing()) {
                    noticeDialog.show();
                }
                break;
            case R.id.submit_button:
                submit();
                break;
        }
    }

    public void submit() {
        // Disabling the button blocks repeat taps. dispatchEvent turns it back on after an upload
        // error, and onError recomputes it after a compression error.
        submitButton.setEnabled(false);
        // reset shows loading for the compression step; the presenter calls reset again before
        // uploading.
        reset();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The proof photo is compressed first, for both document kinds.
                proofFile = compressToFile(proofPath, proofFileName);
                // passport: a single identity photo, otherwise front and back are joined
                if (docType == 2) {
                    // A passport's single photo is stored in backPath, so it alone becomes the
                    // identity file.
                    identityFile = compressToFile(backPath, tempTwoFileName);
                } else {
                    File tempOne = compressToFile(frontPath, tempOneFileName);
                    File tempTwo = compressToFile(backPath, tempTwoFileName);
                    // The compressed front image is stacked above the back image to make one
                    // bitmap, which is saved as identityFile.
                    Bitmap result = BitmapUtils.concatVertical(BitmapFactory.decodeFile(tempOne.getAbsolutePath()), BitmapFactory.decodeFile(tempTwo.getAbsolutePath()), false);
                    identityFile = FileUtils.saveBitmapToFile(result, identityFileName);
                }
                // onNext is never called, so onCompleted alone starts the upload; an exception
                // thrown while compressing reaches onError instead.
                subscriber.onCompleted();
            }

        }).compose(new SchedulerTransformer()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                presenter.submit(identityFile, proofFile);
            }

            @Override
            public void onError(Throwable e) {
                // After a compression failure, loading is hidden and the button state is computed
                // again from the stored paths.
                release();
                updateSubmitState();
            }

            @Override
            public void onNext(String s) {

            }
        });
    }

    /**
     * Example: with docType 2, backPath set and proofPath empty, the button is disabled; once a
     * proof photo is picked, it is enabled.
     */
    public void updateSubmitState() {
        if (docType == 2) {
            if (!TextUtils.isEmpty(backPath) && !TextUtils.isEmpty(proofPath)) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else {
            if (!TextUtils.isEmpty(frontPath) && !TextUtils.isEmpty(backPath) && !TextUtils.isEmpty(proofPath)) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * The file is decoded at full size, scaled to fit within MAX_WIDTH by MAX_HEIGHT (640 by
     * 1024), and saved under the given name.
     */
    public File compressToFile(String path, String fileName) {
        Bitmap compress = BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(path), MAX_WIDTH, MAX_HEIGHT);
        File file = FileUtils.saveBitmapToFile(compress, fileName);
        return file;
    }

    /**
     * This subscriber runs on the main thread because it changes views; sticky delivery lets
     * events posted before registration still arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onLoadKycPhotoEvent(KycFormData event) {
        if (event != null) {
            // Each event replaces docType; a passport event hides the first thumbnail and shows
            // its photo in the second.
            docType = event.getDocType();
            if (docType == 2) {
                identityPhotoOne.setVisibility(View.GONE);
                backPath = event.getMessage();
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(event.getMessage(), identityPhotoTwo.getWidth(), identityPhotoTwo.getHeight());
                identityPhotoTwo.setImageBitmap(bitmap);
            } else if (event.getPageIndex() == DOC_TYPE_ID_BACK_TYPE) {
                frontPath = event.getMessage();
            } else if (event.getPageIndex() == DOC_TYPE_PROOF_TYPE) {
                backPath = event.getMessage();
                identityPhotoOne.setVisibility(View.VISIBLE);
                Bitmap bitmapOne = BitmapUtils.decodeSampledBitmap(frontPath, identityPhotoOne.getWidth(), identityPhotoOne.getHeight());
                Bitmap bitmapTwo = BitmapUtils.decodeSampledBitmap(backPath, identityPhotoTwo.getWidth(), identityPhotoTwo.getHeight());
                identityPhotoOne.setImageBitmap(bitmapOne);
                identityPhotoTwo.setImageBitmap(bitmapTwo);
            }
            updateSubmitState();
            // Removing the sticky event stops it from being delivered again on a later
            // registration.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // presenter.destroy cancels any upload still pending, so its callbacks do not reach a
        // destroyed view.
        presenter.destroy();
        // This deletes the whole FileUtils.storageDir tree.
        FileUtils.deleteRecursively(new File(FileUtils.storageDir));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void reset() {
        // reset shows the base fragment's loading indicator, and release hides it.
        super.showLoading();
    }

    @Override
    public void release() {
        super.hideLoading();
    }

    @Override
    public void dispatchEvent(int code, String msg) {
        // The button is enabled again after an upload error so the user can retry.
        submitButton.setEnabled(true);
        super.showError(code, msg);
    }

    @Override
    public void onSubmitSuccess() {
        // The activity is finished first; the two posted events then let other screens learn of
        // the submission and refresh the card state.
        getActivity().finish();
        EventBus.getDefault().post(new KycSubmittedEvent());
        EventBus.getDefault().post(new DebitCardRefreshEvent());
    }
}

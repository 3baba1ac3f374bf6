/*
 * Runs a live camera QR scanner and a gallery-image decoder, and hands each decoded text to the
 * subclass through onScanned. The camera starts only after camera permission is granted and the
 * fragment has resumed; each side sets its own flag and checks the other, so the later of the two
 * calls barcodeView.resume. Decoding is single-shot: every result stops decoding, and the error
 * paths turn the frame red, then post message 0 to resetHandler after 3000 ms to restore the
 * colour and re-arm decodeSingle. Album images go through storage permission, an ACTION_PICK with
 * request 1100, and an Rx decode whose result follows the same onScanned path.
 */
package com.bravelia.mobi.module.scan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.permission.PermissionHelper;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.FileUtils;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public abstract class BaseScanFragment extends BasePresenterFragment<BasePresenter> implements DecoratedBarcodeView.TorchListener {

    /**
     * cameraPermissionGranted and resumed let the permission callback and onResume each start the
     * camera, so the order in which they arrive does not matter.
     */
    private boolean cameraPermissionGranted;
    private boolean resumed;
    /**
     * Records whether barcodeView.resume has been called, so onPause only pauses a camera that was
     * started.
     */
    private boolean cameraStarted;
    /**
     * Set only by the TorchListener callbacks, so the flash button toggles from the torch state
     * the view reports rather than from click count.
     */
    private boolean torchOn;
    private DecoratedBarcodeView barcodeView;

    /**
     * Holds the single in-flight album decode; cancelDecode unsubscribes it before a new decode
     * starts and again in onDestroy.
     */
    private Subscription decodeSubscription;
    private ProgressDialog progressDialog;
    /**
     * Both dialogs are created lazily on first use and then reused; isShowing checks keep repeated
     * calls from stacking them.
     */
    private PopupDialog cameraErrorDialog;
    private PopupDialog noQrDialog;

    /**
     * Message 0 is the only message handled; every error path posts it with a 3000 ms delay, and
     * onDestroy removes it so it cannot touch barcodeView afterwards.
     */
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Restore the frame colour and start decoding again
                    FrameLayout frame = (FrameLayout) barcodeView.findViewById(R.id.frame_bracode);
                    // Every frame child except the flash icon goes back to the normal colour,
                    // undoing the red set by showError and showErrorMessage.
                    for (int i = 0; i < frame.getChildCount(); i++) {
                        View view = frame.getChildAt(i);
                        if (view.getId() != R.id.iv_scan_qr_flash) {
                            view.setBackgroundResource(R.color.button_icon_color);
                        }
                    }
                    // Needed because each result calls stopDecoding; without this the preview
                    // keeps running but never decodes again.
                    barcodeView.getBarcodeView().decodeSingle(barcodeCallback);
                    break;
            }
        }
    };

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The permission result arrives asynchronously as a Boolean in onNext; a denial leaves the
        // camera unstarted.
        PermissionHelper.Builder.forActivity(getActivity())
                .setAlwaysRequest(true)
                .setTitleResId(R.string.system_text_camera)
                .build()
                .requestPermissions(new String[] {"android.permission.CAMERA"})
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onPermissionResult((Boolean)o);
                    }

                    public void onPermissionResult(Boolean result) {
                        if (result) {
                            cameraPermissionGranted = true;
                            // If the fragment is not resumed yet, onResume starts the camera
                            // instead once the flag is set.
                            if (resumed) {
                                cameraStarted = true;
                                barcodeView.resume();
                            }
                        }
                    }
                });
    }

    @Override protected final int getLayoutId() {
        return R.layout.scan_fragment_layout;
    }

    /**
     * Reads the fragment's arguments before the views are set up; subclasses that take arguments
     * read them here.
     */
    protected void parseArguments(Bundle savedInstanceState) {
    }

    @Override protected void initViews(Bundle savedInstanceState) {
        // Runs before any view work, so a subclass has its arguments available while views are
        // built.
        parseArguments(savedInstanceState);
        torchOn = false;
        barcodeView = (DecoratedBarcodeView) findView(R.id.zxing_barcode_scanner);
        // decodeSingle delivers one result to barcodeCallback and then stops until it is armed
        // again.
        barcodeView.decodeSingle(barcodeCallback);
        barcodeView.setTorchListener(this);
        barcodeView.getBarcodeView().addStateListener(new CameraPreview.StateListener() {
            @Override public void previewSized() {
            }

            @Override public void previewStarted() {
            }

            @Override public void previewStopped() {
            }

            @Override public void cameraClosed() {
            }

            // Only cameraError acts; its single confirm button closes the host through finishHost,
            // so a camera failure ends the scan screen.
            @Override public void cameraError(Exception exception) {
                if (cameraErrorDialog == null) {
                    cameraErrorDialog = new PopupDialog(getContext(), 1);
                    cameraErrorDialog.message = getString(R.string.txt_scan_wrong);
                    cameraErrorDialog.leftText = getResources().getString(R.string.popup_button_confirm);
                    cameraErrorDialog.setListener(new PopupDialog.PopupClickListener() {
                        @Override
                        public void onLeftClick() {
                            finishHost();
                        }

                        @Override
                        public void onRightClick() {
                        }
                    });
                }
                if (!cameraErrorDialog.isShowing()) {
                    cameraErrorDialog.show();
                }
            }
        });

        // The flash button gets a listener only when the device reports the camera flash feature;
        // otherwise tapping it does nothing.
        if (hasFlash()) {
            findView(R.id.iv_scan_qr_flash).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!torchOn) {
                        barcodeView.setTorchOn();
                    } else {
                        barcodeView.setTorchOff();
                    }
                }
            });
        }
    }

    @Override public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            // The right-hand top-bar item opens the gallery picker through openAlbum.
            topBar.setRightItem(0, getResources().getString(R.string.scanner_view_text_album), new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openAlbum();
                }
            });
            topBar.setRightImageVisible(false);
        }
    }

    @Override public void onResume() {
        super.onResume();
        resumed = true;
        if (cameraPermissionGranted) {
            cameraStarted = true;
            barcodeView.resume();
        }
    }

    /**
     * Receives text from both the camera and the album decode; any exception it throws is caught
     * by the caller and shown as error type 0, which re-arms scanning after 3 s.
     */
    protected abstract void onScanned(String data) throws Exception;
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override public void barcodeResult(BarcodeResult result) {
            // Decoding stops before the subclass runs, so no second result arrives while the first
            // one is being handled.
            barcodeView.getBarcodeView().stopDecoding();
            try {
                onScanned(result.getText());
            } catch (Exception e) {
                showError(0);
            }
        }

        @Override public void possibleResultPoints(List<ResultPoint> resultPoints) {
            /* no-op */
        }
    };

    @Override public void onPause() {
        super.onPause();
        if (cameraStarted) {
            barcodeView.pause();
        }
    }

    /**
     * Used only from onDestroy; the null check covers a destroy that happens before initViews has
     * assigned barcodeView.
     */
    private void pauseScanning() {
        if (barcodeView != null) {
            barcodeView.pause();
            barcodeView.getBarcodeView().stopDecoding();
        }
    }

    @Override public void onTorchOn() {
        torchOn = true;
    }

    @Override public void onTorchOff() {
        torchOn = false;
    }

    /**
     * Requests storage permission first; only a granted result launches the image picker, and a
     * denial does nothing.
     */
    private void openAlbum() {
        PermissionHelper.Builder.forActivity(getActivity())
                .setAlwaysRequest(true)
                .setTitleResId(R.string.system_text_photos)
                .build()
                .requestPermissions(new String[] {"android.permission.READ_EXTERNAL_STORAGE"})
                .subscribe(new BaseSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        onPermissionResult((Boolean)o);
                    }

                    public void onPermissionResult(Boolean result) {
                        if (result) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            // Request code 1100 is matched in onActivityResult to route the picked
                            // image to decodeImage.
                            startActivityForResult(intent, 1100);
                        }
                    }
                });
    }

    private boolean hasFlash() {
        return getActivity().getApplicationContext().getPackageManager().hasSystemFeature(
                "android.hardware.camera.flash");
    }

    @Override
    public void onErrorConfirm() {
        // Re-arms scanning 3 s after an error is confirmed, through the same message 0 the error
        // paths post.
        resetHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Type 0 and type 1 each show a toast; type 2 shows no toast and leaves the frame colour
     * alone; any other value, such as -1, turns the frame red with no toast. Every type schedules
     * the 3000 ms reset, so showError(2) simply restarts decoding after 3 s.
     */
    protected void showError(int errorType) {
        switch (errorType) {
            case 0:
                MobiToast.makeText(getActivity(), R.string.scan_view_text_unsupported,
                        Toast.LENGTH_SHORT).show();
                break;
            case 1:
                MobiToast.makeText(getActivity(), R.string.ErrorCode_m4008,
                        Toast.LENGTH_SHORT).show();
                break;
        }

        FrameLayout frame = (FrameLayout) barcodeView.findViewById(R.id.frame_bracode);
        // Type 2 only restarts scanning without highlighting the frame
        if (errorType != 2) {
            for (int i = 0; i < frame.getChildCount(); i++) {
                View view = frame.getChildAt(i);
                if (view.getId() != R.id.iv_scan_qr_flash) {
                    view.setBackgroundResource(R.color.red_f32d3b);
                }
            }
        }
        resetHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Same red-frame-and-reset flow as showError, but with a caller-supplied message instead of a
     * fixed error type.
     */
    protected void showErrorMessage(String message) {
        MobiToast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        FrameLayout frame = (FrameLayout) barcodeView.findViewById(R.id.frame_bracode);
        for (int i = 0; i < frame.getChildCount(); i++) {
            View view = frame.getChildAt(i);
            if (view.getId() != R.id.iv_scan_qr_flash) {
                view.setBackgroundResource(R.color.red_f32d3b);
            }
        }
        resetHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void cancelDecode() {
        if (decodeSubscription != null && !decodeSubscription.isUnsubscribed()) {
            decodeSubscription.unsubscribe();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A null intent returns early and leaves live decoding untouched; otherwise live decoding
     * stops, so the camera cannot report a result while the picked image is being decoded.
     */
    private void decodeImage(final Intent intent) {
        if (intent == null) {
            return;
        }
        barcodeView.getBarcodeView().stopDecoding();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(
                    LocalizationManager.getInstance().getLocalizedString(R.string.scanner_view_text_scanning));
            // The progress dialog cannot be cancelled; only onCompleted or onError of the decode
            // dismisses it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();

        // Cancelling first keeps at most one decode subscription alive, so an earlier pick cannot
        // deliver a late result.
        cancelDecode();
        decodeSubscription = Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                // The picked URI is resolved to a file path before decoding; the decoder may
                // return null, which onNext treats as no code found.
                Result result = QrImageDecoder.decode(FileUtils.getPathFromUri(MobiApplication.getInstance(), intent.getData()));
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
                .compose(new SchedulerTransformer())
                .subscribe(new BaseSubscriber<Result>() {
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        // A null result and an empty text both lead to the no-QR dialog; only
                        // non-empty text reaches onScanned.
                        String text = "";
                        if (result != null) {
                            text = result.getText();
                        }
                        if (TextUtils.isEmpty(text)) {
                            showNoQrDialog();
                        } else {
                            try {
                                onScanned(text);
                            } catch (Exception e) {
                                showError(0);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the progress dialog is dismissed and error type 0 re-arms
                        // scanning; on success onCompleted dismisses it after onNext has run.
                        dismissProgress();
                        showError(0);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgress();
                    }
                });

    }

    /**
     * The dialog cannot be cancelled, so its confirm button is the only way out; live decoding
     * stays stopped until that button schedules the reset.
     */
    private void showNoQrDialog() {
        if (noQrDialog == null) {
            noQrDialog = new PopupDialog(getContext(), 4);
            noQrDialog.message = getResources().getString(R.string.scanner_view_text_no_qr);
            noQrDialog.rightText = getResources().getString(R.string.popup_button_confirm);
            noQrDialog.setCanceledOnTouchOutside(false);
            noQrDialog.setCancelable(false);
            noQrDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    noQrDialog.dismiss();
                    resetHandler.sendEmptyMessageDelayed(0, 3000);
                }
            });
        }

        if (!noQrDialog.isShowing()) {
            noQrDialog.show();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1100:
                // A cancelled pick does nothing; since decodeImage was not reached, live decoding
                // was never stopped.
                if (resultCode == Activity.RESULT_OK) {
                    decodeImage(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cleanup cancels the album decode, closes every dialog, drops the pending reset message and
     * pauses the camera, so nothing calls back into views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelDecode();
        dismissProgress();
        if (cameraErrorDialog != null && cameraErrorDialog.isShowing()) {
            cameraErrorDialog.dismiss();
        }
        if (noQrDialog != null && noQrDialog.isShowing()) {
            noQrDialog.dismiss();
        }
        resetHandler.removeMessages(0);
        pauseScanning();
    }
}

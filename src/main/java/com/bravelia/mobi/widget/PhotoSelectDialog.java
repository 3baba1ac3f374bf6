/*
 * Offers a bottom sheet with album, camera and cancel choices for a hosting fragment. Each choice
 * first gets the needed storage or camera permission, then launches the matching system activity
 * through the fragment with request code 1100 (album), 1101 (camera) or 1102 (crop). The fragment
 * has to pass its own onActivityResult calls to this dialog, which maps each code back to a File
 * and hands it to the ImageSelectListener. photoFile and cropFile carry state from launch to
 * result: they are set just before the camera or crop activity starts and are read when its result
 * comes back.
 */
package com.bravelia.mobi.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.module.core.permission.PermissionHelper;
import com.bravelia.mobi.util.FileUtils;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class PhotoSelectDialog extends Dialog implements View.OnClickListener {
    private TextView albumButton;
    private TextView cameraButton;
    private TextView cancelButton;
    /**
     * Every activity is started through this fragment, so results arrive at the fragment and not
     * at this dialog.
     */
    private BaseFragment host;
    /**
     * Decides whether an album pick goes through cropImage before reaching the listener.
     */
    private boolean cropEnabled;

    /**
     * Target file for the camera, set in takePhoto and returned unchanged for code 1101.
     */
    private File photoFile;
    /**
     * Output file of the crop activity, set in cropImage and returned for code 1102.
     */
    private File cropFile;

    ImageSelectListener listener;

    public interface ImageSelectListener {
        void onImageSelected(File file);
    }

    public PhotoSelectDialog(BaseFragment host) {
        super(host.getContext());
        this.host = host;
        setOwnerActivity(host.getActivity());
        initViews();
    }

    public void initViews() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchored to the bottom and stretched to full width; zeroing the decor padding first lets
        // the width reach the screen edges.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawableResource(R.color.blue_2e70b9);
        setContentView(R.layout.select_photo_dialog);
        albumButton = (TextView) findViewById(R.id.tv_photo_albumn);
        cameraButton = (TextView) findViewById(R.id.tv_take_picture);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        // Cropping is on by default; call setCropEnabled(false) after construction to send album
        // picks straight to the listener.
        cropEnabled = true;
        albumButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_photo_albumn:
                // The album choice asks only for read-storage permission, and the picker opens
                // only when the emitted result is true.
                PermissionHelper.Builder.forDialog(this)
                        .setAlwaysRequest(true)
                        .setTitleResId(R.string.system_text_photos)
                        .build()
                        .requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                        .subscribe(new BaseSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                // The emitted value is cast to Boolean, so any other type here
                                // throws ClassCastException inside onNext.
                                handleResult((Boolean) o);
                            }

                            public void handleResult(Boolean ret) {
                                if (ret) {
                                    pickFromAlbum();
                                }
                            }
                        });
                break;
            case R.id.tv_take_picture:
                // The camera choice needs both camera and read-storage permission before takePhoto
                // runs.
                PermissionHelper.Builder.forDialog(this)
                        .setAlwaysRequest(true)
                        .setTitleResId(R.string.system_text_camera)
                        .build()
                        .requestPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new BaseSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleResult((Boolean) o);
                            }

                            public void handleResult(Boolean ret) {
                                if (ret) {
                                    takePhoto();
                                }
                            }
                        });

                break;
        }
    }

    public void pickFromAlbum() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The result reaches the host fragment with code 1100 and the picked image's content Uri
        // in its data Intent.
        host.startActivityForResult(pickIntent, 1100);
        dismiss();
    }

    public void takePhoto() {
        // An empty directory means there is nowhere to save the photo; the method shows a toast
        // and returns without dismissing.
        String imageDir = FileUtils.getCameraImageDir(getContext());
        if (TextUtils.isEmpty(imageDir)) {
            MobiToast.makeText(host.getContext(), "\u65e0\u53ef\u7528\u7a7a\u95f4\u5b58\u50a8\u76f8\u7247", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", true);
        // A target file is made only when some activity can handle the capture intent; otherwise
        // an error toast is shown.
        if (intent.resolveActivity(host.getContext().getPackageManager()) != null) {
            // A random UUID name gives each shot a new file; a file that already exists under that
            // name is deleted and recreated so it starts empty.
            photoFile = new File(imageDir, UUID.randomUUID().toString() + ".jpeg");
            try {
                if (!photoFile.exists()) {
                    photoFile.createNewFile();
                } else {
                    photoFile.delete();
                    photoFile.createNewFile();
                }
            } catch (IOException e) {
                // A failed create is only printed; the exists check below then chooses between
                // launching the camera and showing the error toast.
                e.printStackTrace();
            }
            if (photoFile != null && photoFile.exists()) {
                // The file path is registered with the media store, and the returned content Uri
                // is passed as EXTRA_OUTPUT, so the camera writes to the Uri for that path.
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.ImageColumns.DATA, photoFile.getAbsolutePath());
                Uri imageUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                host.startActivityForResult(intent, 1101);
            } else {
                MobiToast.makeText(host.getContext(), host.getContext().getResources().getString(R.string.ErrorCode_m9999), Toast.LENGTH_SHORT).show();
            }
        } else {
            MobiToast.makeText(host.getContext(), host.getContext().getResources().getString(R.string.ErrorCode_m9999), Toast.LENGTH_SHORT).show();
        }
        // Dismisses after both the launch and the error toast, but not after the empty-directory
        // return above.
        dismiss();
    }

    /**
     * Sends the given image to the system crop action, asking for a 1:1 square scaled to 800 x 800
     * JPEG that is written to a new file instead of being returned as data.
     */
    public void cropImage(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        String cropDir = FileUtils.getCameraImageDir(getContext());
        if (TextUtils.isEmpty(cropDir)) {
            MobiToast.makeText(host.getContext(), "\u65e0\u53ef\u7528\u7a7a\u95f4\u5b58\u50a8\u76f8\u7247", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike takePhoto, this keeps a file that already exists, and a failed create is only
        // printed while the crop still launches.
        cropFile = new File(cropDir, UUID.randomUUID().toString() + ".jpeg");
        if (!cropFile.exists()) {
            try {
                cropFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // This does not dismiss, because the dialog was already dismissed when the album picker
        // started.
        host.startActivityForResult(intent, 1102);
    }


    /**
     * Results other than RESULT_OK, and any other request code, are ignored. An exception in a
     * branch, such as a null data Intent or an unset listener, is caught and printed, so the
     * listener simply gets no call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            host.getActivity();
            if (resultCode == Activity.RESULT_OK) {
                File imageFile = null;
                switch (requestCode) {
                    case 1100:  // From Album
                        if (isCropEnabled()) {
                            // With cropping on, the picked Uri starts cropImage, and that
                            // activity's own result comes back later as code 1102.
                            cropImage(data.getData());
                        } else {
                            // Without cropping, the content Uri is resolved to a file path and
                            // passed on at once.
                            String path = FileUtils.getPathFromUri(MobiApplication.getInstance(), data.getData());
                            imageFile = new File(path);
                            listener.onImageSelected(imageFile);
                        }

                        break;
                    case 1101:  // Take photo
                        // Returns the file prepared in takePhoto; the data Intent is not read for
                        // this code.
                        listener.onImageSelected(photoFile);
                        break;
                    case 1102://crop
                        listener.onImageSelected(cropFile);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }
}

/*
 * Bridges a web view's file input to the system picker. The caller stores the page's callback with
 * one of the setters, calls openImageChooser, then forwards the host activity's result to
 * handleActivityResult, which delivers the picked image. A setter must run before the result
 * arrives, or the pick reaches no one.
 */
package com.bravelia.mobi.module.visacard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Picks an image for a web page's file input and hands it to the page's callback. Old web views
 * take a single Uri, newer ones an array.
 */
public class FileChooser {
    /**
     * handleActivityResult ignores results with any other request code, so this value must differ
     * from the host's other request codes.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 1201;

    private final Activity activity;
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filesCallback;

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    public void setFileCallback(ValueCallback<Uri> fileCallback) {
        this.fileCallback = fileCallback;
    }

    public void setFilesCallback(ValueCallback<Uri[]> filesCallback) {
        this.filesCallback = filesCallback;
    }

    public void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // A null chooser title leaves the chooser with the system's default title.
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_CHOOSE_IMAGE);
    }

    /**
     * Answers the waiting callback once; a cancelled pick answers with null so the page can ask
     * again.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_CHOOSE_IMAGE) {
            return;
        }
        Uri result = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        // Both callbacks are cleared after answering, so a second result with this code reaches
        // neither of them.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
        if (filesCallback != null) {
            filesCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            filesCallback = null;
        }
    }
}

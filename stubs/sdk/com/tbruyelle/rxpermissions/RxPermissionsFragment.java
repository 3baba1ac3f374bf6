// Stand-in for RxPermissions' RxPermissionsFragment: a small working replacement on this machine.
package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.SparseArray;

/**
 * Headless fragment that asks the activity for permissions and hands back the answer of each
 * request.
 */
public class RxPermissionsFragment extends Fragment {
    private final SparseArray<ResultListener> listeners = new SparseArray<>();
    private int nextRequestCode = 1;

    interface ResultListener {
        void onResult(boolean granted);
    }

    public RxPermissionsFragment() {
    }

    void requestPermissions(String[] permissions, ResultListener listener) {
        // The library's fragment uses one fixed request code, whereas here each request gets its
        // own, so overlapping requests keep separate listeners.
        int requestCode = nextRequestCode++;
        listeners.put(requestCode, listener);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ResultListener listener = listeners.get(requestCode);
        if (listener == null) {
            return;
        }
        listeners.remove(requestCode);
        // An empty answer means the request was interrupted, which counts as a denial.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        listener.onResult(granted);
    }
}

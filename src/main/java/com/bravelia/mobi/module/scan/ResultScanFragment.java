/*
 * Returns the scanned text to the calling activity instead of acting on it, so any screen can
 * reuse the scanner to read a code.
 */
package com.bravelia.mobi.module.scan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravelia.mobi.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ResultScanFragment extends BaseScanFragment implements DecoratedBarcodeView.TorchListener {

    public static Fragment newInstance() {
        return new ResultScanFragment();
    }

    @Override public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getResources().getString(R.string.title_scan), new View.OnClickListener() {
                @Override public void onClick(View v) {
                    finishHost();
                }
            });
        }
    }

    /**
     * Text from both the camera and an album image arrives here; setResult runs before finishHost
     * so the caller gets RESULT_OK with the text under "extra_key_scan_data".
     */
    @Override protected void onScanned(String data) throws Exception {
        Intent result = new Intent();
        result.putExtra("extra_key_scan_data", data);
        getActivity().setResult(Activity.RESULT_OK, result);
        finishHost();
    }
}

package com.syrotro.charge.view.activity;

import com.google.zxing.camera.CaptureActivity;
import com.syrotro.charge.view.Router;

/**
 * Reuses the camera capture screen; a scan result closes it and opens the detail screen with the
 * scanned text.
 */
public class ScanActivity extends CaptureActivity {

    @Override
    protected void scanResult(String result) {
        finish();
        Router.goToDetailActivity(this, result);
    }
}

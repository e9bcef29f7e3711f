/*
 * Stand-in for com.zxing.activity.CaptureActivity, the scanning screen of the zxing Android
 * helper library (not served by any registry here). The app holds the same screen under another
 * name, ScanActivity: this screen opens it and hands its result (result code and the pair-code
 * data) back to whoever started the scan.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /** The app's own scanning screen. */
    static final String SCAN_ACTIVITY = "com.belnelia.ffk.discover.activity.ScanActivity";

    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent scan = new Intent().setComponent(new ComponentName(getPackageName(), SCAN_ACTIVITY));
            startActivityForResult(scan, REQUEST_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN) {
            setResult(resultCode, data);
            finish();
        }
    }
}

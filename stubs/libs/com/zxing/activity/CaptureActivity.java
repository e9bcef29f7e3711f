/*
 * Stand-in for com.zxing.activity.CaptureActivity, the scanning screen of the zxing Android
 * helper library (not served by any registry here). The app's own ScanActivity is the same
 * screen under another name: it scans through the camera stand-in, decodes with zxing core and
 * returns the pair code to its caller, so this class is that screen.
 */
package com.zxing.activity;

import com.belnelia.ffk.discover.activity.ScanActivity;

public class CaptureActivity extends ScanActivity {
}

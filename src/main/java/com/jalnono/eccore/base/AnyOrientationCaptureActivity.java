package com.jalnono.eccore.base;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * QR scanner screen. Its manifest entry leaves the orientation to the sensor, so it turns with
 * the device.
 */
public class AnyOrientationCaptureActivity extends CaptureActivity {
}

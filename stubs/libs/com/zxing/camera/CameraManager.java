/*
 * Stand-in for com.zxing.camera.CameraManager of the zxing Android helper library. The phone's
 * camera is a device that can't be had here, so this camera "sees" the last picture put in
 * front of it with setPreviewFrame (a test or the start driver does that); the decoding handler
 * reads that picture as its preview frame.
 */
package com.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;

    private static volatile Bitmap previewFrame;

    private final Context context;
    private boolean open;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Puts a picture in front of the camera; null takes it away. */
    public static void setPreviewFrame(Bitmap frame) {
        previewFrame = frame;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        open = true;
    }

    public void closeDriver() {
        stopPreview();
        open = false;
    }

    public void startPreview() {
        if (open) {
            previewing = true;
        }
    }

    public void stopPreview() {
        previewing = false;
    }

    /** The current preview frame, or null while the camera is closed or sees nothing. */
    public Bitmap getPreviewFrame() {
        return previewing ? previewFrame : null;
    }

    /** The square in the middle of the screen where a code is looked for. */
    public Rect getFramingRect() {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}

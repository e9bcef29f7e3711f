/*
 * Stand-in for com.zxing.decoding.CaptureActivityHandler of the zxing Android helper library:
 * while the screen scans it takes the camera stand-in's preview frame, decodes it with zxing
 * core (MultiFormatReader) and hands a result to the activity; a frame with no code is tried
 * again a moment later. R.id.restart_preview starts scanning again after a result. The scanning
 * screen gets the result through its public handleDecode(Result, Bitmap), and is asked to redraw
 * its viewfinder through drawViewfinder(), as the library's own screen is.
 */
package com.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.belnelia.ffk.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 0x5c01;
    private static final long RETRY_DELAY_MS = 200L;

    private enum State { PREVIEW, SUCCESS, DONE }

    private final Activity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    public CaptureActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE && state == State.PREVIEW) {
            Bitmap frame = CameraManager.get().getPreviewFrame();
            Result result = frame == null ? null : decode(frame);
            if (result != null) {
                state = State.SUCCESS;
                callActivity("handleDecode", new Class<?>[] { Result.class, Bitmap.class }, result, frame);
            } else {
                sendEmptyMessageDelayed(DECODE, RETRY_DELAY_MS);
            }
        }
    }

    private Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void restartPreviewAndDecode() {
        state = State.PREVIEW;
        removeMessages(DECODE);
        sendEmptyMessage(DECODE);
        callActivity("drawViewfinder", new Class<?>[0]);
    }

    private void callActivity(String name, Class<?>[] types, Object... args) {
        try {
            Method method = activity.getClass().getMethod(name, types);
            method.invoke(activity, args);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(activity.getClass().getName() + " has no public " + name, e);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        removeMessages(DECODE);
        removeMessages(R.id.restart_preview);
    }
}

// Stand-in for the code-scanner library (com.budiyev.android.codescanner), written from this app's calls
// only. It is not the library's code: no camera, no decoding.
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CodeScanner {

    public static final int CAMERA_BACK = -1;

    public static final List<BarcodeFormat> ALL_FORMATS =
            Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private ScanMode scanMode = ScanMode.SINGLE;
    private volatile DecodeCallback decodeCallback;
    private volatile boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
    }

    // Camera, formats, focus, flash and zoom settings have no effect: there is no camera.
    public void setCamera(int cameraId) {
    }

    public void setFormats(List<BarcodeFormat> formats) {
    }

    public void setAutoFocusMode(AutoFocusMode mode) {
    }

    public void setScanMode(ScanMode mode) {
        scanMode = mode;
    }

    public void setAutoFocusEnabled(boolean enabled) {
    }

    public void setFlashEnabled(boolean enabled) {
    }

    public void setZoom(int zoom) {
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void releaseResources() {
        previewActive = false;
    }

    // The device's part: the camera sees this code. As with a camera, it is decoded only while the
    // preview runs, and ScanMode.SINGLE stops the preview after one decode (startPreview() resumes it).
    // Returns whether the DecodeCallback was called.
    public boolean deviceScan(String text) {
        DecodeCallback callback = decodeCallback;
        if (!previewActive || callback == null) {
            return false;
        }
        if (scanMode == ScanMode.SINGLE) {
            previewActive = false;
        }
        callback.onDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE));
        return true;
    }
}

// Stand-in for the ChainWay soft-decoder API (com.zebra.adc.decoder.Barcode2DWithSoft), written from this
// app's calls only. It is not the vendor's code: no native library, no scan engine.
package com.zebra.adc.decoder;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class Barcode2DWithSoft {

    public interface ScanCallback {
        void onScanComplete(int i, int length, byte[] data);
    }

    private static Barcode2DWithSoft instance;

    private volatile ScanCallback scanCallback;

    private Barcode2DWithSoft() {
    }

    public static synchronized Barcode2DWithSoft getInstance() {
        if (instance == null) {
            instance = new Barcode2DWithSoft();
        }
        return instance;
    }

    public boolean open(Context context) {
        return true;
    }

    public void setScanCallback(ScanCallback callback) {
        scanCallback = callback;
    }

    // Starts a read; the stand-in reads nothing until deviceScan is called.
    public void scan() {
    }

    public void stopScan() {
    }

    // The device's part: hands a read code to the registered ScanCallback.
    // Returns false when no callback is registered.
    public boolean deviceScan(String code) {
        ScanCallback callback = scanCallback;
        if (callback == null) {
            return false;
        }
        byte[] data = code.getBytes(StandardCharsets.UTF_8);
        callback.onScanComplete(0, data.length, data);
        return true;
    }
}

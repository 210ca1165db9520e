// Stand-in for the ChainWay/alps device API (com.rscja.deviceapi), written from this app's calls only.
// It is not the vendor's code: no native library, no scan engine.
package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

public class Barcode2D {

    private static Barcode2D instance;

    private String pending;

    private Barcode2D() {
    }

    // Never fails here; the exception is declared for the callers' catch.
    public static synchronized Barcode2D getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new Barcode2D();
        }
        return instance;
    }

    public boolean open() {
        return true;
    }

    // Returns the code the device read (see deviceScan), or "" when nothing was read.
    public synchronized String scan() {
        String result = pending == null ? "" : pending;
        pending = null;
        return result;
    }

    // The device's part: the next scan() returns this code.
    public synchronized void deviceScan(String code) {
        pending = code;
    }
}

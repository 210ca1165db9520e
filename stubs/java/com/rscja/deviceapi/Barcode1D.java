// Stand-in for the ChainWay/alps device API (com.rscja.deviceapi), written from this app's calls only.
// It is not the vendor's code: no native library, no scan engine.
package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

public class Barcode1D {

    private static Barcode1D instance;

    private Barcode1D() {
    }

    // Never fails here; the exception is declared for the callers' catch.
    public static synchronized Barcode1D getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new Barcode1D();
        }
        return instance;
    }

    // Nothing is read by the stand-in's 1D engine.
    public String scan() {
        return "";
    }
}

// Stand-in for the ChainWay/alps device API (com.rscja.deviceapi), written from this app's calls only.
// It is not the vendor's code: no native library, no scan engine.
package com.rscja.deviceapi.exception;

public class ConfigurationException extends Exception {
}

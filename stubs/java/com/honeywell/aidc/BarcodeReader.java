// Stand-in for the Honeywell AIDC SDK (com.honeywell.aidc), written from this app's calls only.
// It is not Honeywell's code: no scanner hardware, no service binding.
package com.honeywell.aidc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeReader {

    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }

    private final List<BarcodeListener> barcodeListeners = new ArrayList<BarcodeListener>();
    private final List<TriggerListener> triggerListeners = new ArrayList<TriggerListener>();
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private boolean claimed;

    BarcodeReader() {
    }

    public synchronized void addBarcodeListener(BarcodeListener listener) {
        barcodeListeners.add(listener);
    }

    public synchronized void removeBarcodeListener(BarcodeListener listener) {
        barcodeListeners.remove(listener);
    }

    public synchronized void addTriggerListener(TriggerListener listener) {
        triggerListeners.add(listener);
    }

    public synchronized void removeTriggerListener(TriggerListener listener) {
        triggerListeners.remove(listener);
    }

    // Every property name is accepted; the exception is declared for the callers' catch.
    public synchronized void setProperty(String name, String value) throws UnsupportedPropertyException {
        properties.put(name, value);
    }

    public synchronized void setProperties(Map<String, Object> map) {
        properties.putAll(map);
    }

    // The stand-in scanner is always available; the exception is declared for the callers' catch.
    public synchronized void claim() throws ScannerUnavailableException {
        claimed = true;
    }

    public synchronized void release() {
        claimed = false;
    }

    // The device's part: a code read by the scanner goes to every registered BarcodeListener,
    // as on the device only while the reader is claimed. Returns whether it was delivered.
    public boolean deviceScan(String data) {
        List<BarcodeListener> listeners;
        synchronized (this) {
            if (!claimed) {
                return false;
            }
            listeners = new ArrayList<BarcodeListener>(barcodeListeners);
        }
        BarcodeReadEvent event = new BarcodeReadEvent(data);
        for (BarcodeListener listener : listeners) {
            listener.onBarcodeEvent(event);
        }
        return true;
    }
}

// Stand-in for the Honeywell AIDC SDK (com.honeywell.aidc), written from this app's calls only.
// It is not Honeywell's code: no scanner hardware, no service binding.
package com.honeywell.aidc;

import android.content.Context;

public class AidcManager {

    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    private AidcManager() {
    }

    // Hands a manager to the callback at once (there is no scanner service to bind to).
    public static void create(Context context, CreatedCallback callback) {
        callback.onCreated(new AidcManager());
    }

    public BarcodeReader createBarcodeReader() {
        return new BarcodeReader();
    }
}

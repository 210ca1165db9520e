// Stand-in for the code-scanner library (com.budiyev.android.codescanner), written from this app's calls
// only. It is not the library's code: no camera, no decoding.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}

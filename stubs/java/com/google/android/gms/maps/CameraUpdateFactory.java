// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), written from this app's calls
// only. It is not Google's code: it draws nothing and keeps the map state for reading.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}

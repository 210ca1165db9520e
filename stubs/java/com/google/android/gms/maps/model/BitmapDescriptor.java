// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), written from this app's calls
// only. It is not Google's code: it draws nothing and keeps the map state for reading.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

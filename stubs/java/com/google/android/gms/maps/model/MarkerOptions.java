// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), written from this app's calls
// only. It is not Google's code: it draws nothing and keeps the map state for reading.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    // Read accessor for tests.
    public LatLng getPosition() {
        return position;
    }
}

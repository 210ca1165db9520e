// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), written from this app's calls
// only. It is not Google's code: it draws nothing and keeps the map state for reading.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_TERRAIN = 3;

    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private int mapType = 1; // normal
    private CameraPosition cameraPosition;

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    // There is no location layer to show.
    public void setMyLocationEnabled(boolean enabled) {
    }

    // Read accessors for tests: the markers added, in order; the map type; the last camera position
    // (null until the camera is moved).
    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public int getMapType() {
        return mapType;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}

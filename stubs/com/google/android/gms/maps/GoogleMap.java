// Stand-in for Google Maps' GoogleMap (no renderer can run here): records the map type, the markers
// added and the camera position, in public fields a run or a test can read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    /** The map type DetailTask sets. */
    public int mapType;
    public final List<MarkerOptions> markers = new ArrayList<>();
    /** Where the camera points; null until the map is moved. */
    public LatLng cameraPosition;

    public void setMapType(int type) {
        mapType = type;
    }

    public void addMarker(MarkerOptions marker) {
        markers.add(marker);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }
}

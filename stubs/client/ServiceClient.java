// Stand-in for Google Maps' GoogleMap (no renderer can run here): records the map type, the
// markers added and the camera position, in public fields a run or a test can read.
package client;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import camera.CameraUpdates;
import markers.MarkerSpec;

public final class ServiceClient {
    /** The map type DetailTask sets. */
    public int mapType;
    public final List<MarkerSpec> markers = new ArrayList<>();
    /** Where the camera points; null until the map is moved. */
    public LatLng cameraPosition;

    public void setMapType(int type) {
        mapType = type;
    }

    public void addMarker(MarkerSpec marker) {
        markers.add(marker);
    }

    public void moveMap(CameraUpdates update) {
        cameraPosition = update.position;
    }
}

// Stand-in for Google Maps' CameraUpdateFactory and CameraUpdate: forPosition(p) is newLatLng(p),
// a camera move to that position.
package camera;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdates {
    public final LatLng position;

    private CameraUpdates(LatLng position) {
        this.position = position;
    }

    public static CameraUpdates forPosition(LatLng position) {
        return new CameraUpdates(position);
    }
}

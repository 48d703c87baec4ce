// Stand-in for Google Maps' MarkerOptions: what a marker looks like and where it stands, with the
// same defaults.
package markers;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerSpec {
    public LatLng position;
    public String title;
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;
    public boolean visible = true;
    public boolean flat = false;
    public float rotation = 0.0f;
    public float infoWindowAnchorU = 0.5f;
    public float infoWindowAnchorV = 0.0f;
    public float alpha = 1.0f;
    public int collisionBehavior = 0;
}

// Stand-in for Google Maps' MarkerOptions: what a marker looks like and where it stands; DetailTask
// sets every field.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    public LatLng position;
    public String title;
    public float anchorU;
    public float anchorV;
    public boolean visible;
    public boolean flat;
    public float rotation;
    public float infoWindowAnchorU;
    public float infoWindowAnchorV;
    public float alpha;
    public int collisionBehavior;
}

// Stand-in for Google Maps' CameraUpdateFactory: newLatLng(p) is a camera move to that position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng position) {
        return new CameraUpdate(position);
    }
}

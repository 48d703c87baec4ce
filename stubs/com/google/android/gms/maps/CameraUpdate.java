// Stand-in for Google Maps' CameraUpdate: a camera move to a position, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    public final LatLng position;

    CameraUpdate(LatLng position) {
        this.position = position;
    }
}

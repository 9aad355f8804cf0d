// Stands in for Google Play services' com.google.android.gms.maps.CameraUpdate: where the camera is to go.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    // NaN keeps the map's zoom.
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

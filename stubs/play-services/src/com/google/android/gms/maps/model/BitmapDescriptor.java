// Stands in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor (a marker icon;
// nothing draws it here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}

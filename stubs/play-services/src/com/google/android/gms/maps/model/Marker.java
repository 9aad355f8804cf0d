// Stands in for Google Play services' com.google.android.gms.maps.model.Marker: a marker the map added.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String id;
    private final MarkerOptions options;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }
}

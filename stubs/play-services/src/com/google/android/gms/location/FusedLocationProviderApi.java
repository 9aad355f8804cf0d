// Stands in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi. It hands
// on to Android's LocationManager: the last fix of GPS, else of the network provider, and GPS updates.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = getLocationManager(client);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /**
     * Updates arrive on the main looper, at most once per fastest interval; the client's
     * disconnect() stops them.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        getLocationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                request.getFastestInterval(), 0, forwarder, Looper.getMainLooper());
        client.addLocationListener(forwarder);
    }

    private static LocationManager getLocationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}

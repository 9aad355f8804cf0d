package co.ixrinex.android.functions;

import android.content.Context;
import android.location.LocationManager;

public class LocationProvider {

    /**
     * True when either the GPS or the network location provider is switched on.
     */
    public static boolean isEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

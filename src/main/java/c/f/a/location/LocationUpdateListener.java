/*
 * Keeps a copy of the latest location fix. On the first fix only, it also copies the coordinates
 * into the activity and posts LocationUpdateTask to run 350 ms later, then sets fixed to 1 so
 * later fixes just refresh lastLocation. Status changes are logged; provider events are ignored.
 */
package c.f.a.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.pagos.handlers.LocationUpdateTask;

import com.ralsavan.pagos.UbicanosActivity;

public class LocationUpdateListener implements LocationListener {

    /**
     * Null until the first fix; holds latitude and longitude only, under an empty provider name.
     */
    public Location lastLocation;
    public int fixed;
    /**
     * Must be set before the first fix arrives, or onLocationChanged throws a
     * NullPointerException.
     */
    public UbicanosActivity activity;

    @Override
    public void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        lastLocation = new Location("");
        lastLocation.setLatitude(location.getLatitude());
        lastLocation.setLongitude(location.getLongitude());
        if (fixed == 0) {
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();

            new Handler().postDelayed(new LocationUpdateTask(activity), 350);

            fixed = 1;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.AVAILABLE:
                Log.d("debug", "LocationProvider.AVAILABLE");
                break;
            case LocationProvider.OUT_OF_SERVICE:
                Log.d("debug", "LocationProvider.OUT_OF_SERVICE");
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                Log.d("debug", "LocationProvider.TEMPORARILY_UNAVAILABLE");
                break;
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

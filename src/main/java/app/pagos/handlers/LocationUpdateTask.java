/*
 * Runnable that turns UbicanosActivity's latitude and longitude fields into both a Location and a
 * LatLng, stores them back on the activity, then calls UbicanosActivity.loadDevelopments with that
 * activity.
 */
package app.pagos.handlers;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.ralsavan.pagos.UbicanosActivity;

public class LocationUpdateTask implements Runnable
{
    public final UbicanosActivity activity;

    public LocationUpdateTask(UbicanosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // The provider name is left empty; only the coordinates are set on this Location.
        activity.lastLocation = new Location("");
        activity.lastLocation.setLatitude(activity.latitude);
        activity.lastLocation.setLongitude(activity.longitude);

        activity.lastLatLng = new LatLng(activity.latitude, activity.longitude);

        UbicanosActivity.loadDevelopments(activity);
    }
}

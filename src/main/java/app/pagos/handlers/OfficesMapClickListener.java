/*
 * Click listener for the offices map. It formats the stored coordinates into a navigation URI,
 * logs that URI through the activity under "Oficinas", and opens it in the Google Maps app.
 */
package app.pagos.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralsavan.pagos.UbicanosActivity;

import java.util.Locale;

/** Listener de click en mapa. Abre la navegación en Google Maps.*/
public class OfficesMapClickListener implements View.OnClickListener {
    public final UbicanosActivity activity;
    public final Double lat;
    public final Double lon;

    public OfficesMapClickListener(UbicanosActivity activity, Double lat, Double lon) {
        this.activity = activity;
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public void onClick(View v) {
        // Locale.ENGLISH keeps a dot as the decimal separator, so the comma between the two values
        // stays unambiguous. %f gives six decimals, so 19.5 and -99.25 become
        // "google.navigation:q=19.500000,-99.250000".
        final String uriString = String.format(Locale.ENGLISH, "google.navigation:q=%1$f,%2$f", lat, lon);
        activity.logFindLocation("Oficinas", uriString, 1.0);

        Uri gmmIntentUri = Uri.parse(uriString);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Once the package is set, startActivity throws ActivityNotFoundException if no component
        // in that package handles the intent.
        mapIntent.setPackage("com.google.android.apps.maps");
        activity.startActivity(mapIntent);
    }
}

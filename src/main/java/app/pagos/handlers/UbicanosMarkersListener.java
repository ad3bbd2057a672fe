/*
 * Turns a location-list reply into markers on UbicanosActivity's googleMap. When the JSON reports
 * httpCode 200, each "data" entry becomes a GeoPlace appended to the shared locations list. That
 * list becomes the activity's officesArray, and each place gets one marker. A JSONException shows
 * an OK dialog closed by ProgresoDismissListener.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.location.Location;
import android.os.Handler;

import com.android.volley.Response;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.UbicanosActivity;

import app.pagos.models.GeoPlace;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UbicanosMarkersListener implements Response.Listener {
    public final UbicanosActivity activity;
    /**
     * Owned by the caller and shared with the activity. Entries are appended and never cleared
     * here, so reusing the list across replies accumulates places.
     */
    public final ArrayList locations;

    public UbicanosMarkersListener(UbicanosActivity activity, ArrayList locations) {
        this.activity = activity;
        this.locations = locations;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        AlertDialog alertDialog;


        try {
            JSONObject jsonObject = new JSONObject(response);

            // Any other httpCode, e.g. 404, leaves the map untouched and shows no message.
            if (jsonObject.getInt("httpCode") == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Every key must be present with the right type. One bad entry throws, which
                    // keeps the earlier entries in the list but draws no markers from this reply.
                    locations.add(new GeoPlace(
                            object.getInt("id_locations_pagos"),
                            object.getString("nombre_location"),
                            object.getString("direccion_location"),
                            object.getString("telefono_location"),
                            object.getDouble("latitud_location"),
                            object.getDouble("longitude_location"),
                            object.getInt("tipo")
                    ));
                }
                // The activity now references this same list object, so later changes to locations
                // show through officesArray.
                this.activity.officesArray = locations;

                for (int i = 0; i < this.activity.officesArray.size(); i++) {
                    // current_location is replaced for each place, so after the loop it holds the
                    // last place's coordinates.
                    this.activity.current_location = new Location("");
                    activity.current_location.setLatitude(activity.officesArray.get(i).latitude);
                    activity.current_location.setLongitude(activity.officesArray.get(i).longitude);


                    // Places whose radius is 1 get the ic_marker icon and the title "Oficinas";
                    // all others get ic_marker_claro and "Desarrollos".
                    if (activity.officesArray.get(i).radius == 1) {
                        LatLng sydney = new LatLng(activity.officesArray.get(i).latitude, activity.officesArray.get(i).longitude);
                        activity.googleMap.addMarker(new MarkerOptions().position(sydney).title("Oficinas").snippet(activity.officesArray.get(i).name).icon(activity.createMarkerIcon(activity, R.drawable.ic_marker)));
                        // Each place moves the camera to itself at zoom 8, so the camera ends on
                        // the last place drawn.
                        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 8.0f));

                        Handler handler = new Handler();
                        // One ResetViewsRunnable is scheduled per place. Each runs 5000 ms later
                        // on the looper of the thread that created the Handler.
                        handler.postDelayed(new ResetViewsRunnable(this), 5000);
                    } else {
                        LatLng sydney = new LatLng(activity.officesArray.get(i).latitude, activity.officesArray.get(i).longitude);
                        activity.googleMap.addMarker(new MarkerOptions().position(sydney).title("Desarrollos").snippet(activity.officesArray.get(i).name).icon(activity.createMarkerIcon(activity, R.drawable.ic_marker_claro)));
                        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 8.0f));

                        Handler handler = new Handler();
                        handler.postDelayed(new ResetViewsRunnable(this), 5000);
                    }
                }

                // The user marker and the camera move run once, after every place is drawn, so
                // the view ends centred on lastLatLng at zoom 8. Without a last fix there is
                // no user marker.
                if (activity.lastLatLng == null) return;
                activity.googleMap.addMarker(new MarkerOptions().position(activity.lastLatLng).title("Tu ubicación").icon(activity.createMarkerIcon(activity, R.drawable.ic_usuario_cm)));
                activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.lastLatLng, 8.0f));
            }
        }catch (JSONException exception){
            // Reached for malformed JSON, a missing httpCode or data key, or a bad field in an
            // entry.
            AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(this.activity);
            alertDialog = alertDialog3.setTitle("Inmobiliaria Ejemplo").setMessage("Codigo: 5800: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alertDialog.setButton(this.activity.getResources().getString(android.R.string.ok), new ProgresoDismissListener(this));
            alertDialog.show();
        }
    }
}

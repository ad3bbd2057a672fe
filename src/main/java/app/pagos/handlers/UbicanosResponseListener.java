/*
 * Turns the server's location list into map markers for the locations screen. When the JSON reply
 * reports httpCode 200, each entry of its "data" array becomes a GeoPlace appended to the shared
 * markers list, which then becomes the activity's officesArray. Only places whose radius equals
 * markerType get a marker, and the camera moves to each one in turn. Afterwards, the user's last
 * known position, if any, gets its own marker and the final camera move. JSON errors show a
 * connection alert instead.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.location.Location;
import android.util.Log;

import com.android.volley.Response;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.LatLng;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.UbicanosActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.pagos.models.GeoPlace;

public class UbicanosResponseListener implements Response.Listener {
    public final UbicanosActivity activity;
    /**
     * This list comes from the caller and is appended to, never cleared. Places from an earlier
     * reply stay in it if the same list is reused.
     */
    public final ArrayList markers;
    /**
     * Places of other types are parsed and kept in the list, but get no marker.
     */
    public final int markerType;

    public UbicanosResponseListener(UbicanosActivity ubicanosActivity, ArrayList markers, int markerType) {
        this.activity = ubicanosActivity;
        this.markers = markers;
        this.markerType = markerType;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivered the reply as a String.
        String responseStr = (String) response;
        int i = 0;
        try {
            JSONObject responseJson = new JSONObject(responseStr);
            Log.e("response", responseStr);
            // Any other httpCode skips everything without an alert, leaving the map unchanged.
            if (responseJson.getInt("httpCode") == 200) {
                JSONArray data = responseJson.getJSONArray("data");
                // A missing key or wrong type in any entry throws JSONException. That stops
                // parsing, and no markers are drawn from this reply, while entries parsed before
                // it remain in markers.
                while (true) {
                    if (i >= data.length()) {
                        break;
                    }
                    JSONObject geoPlaceJson = data.getJSONObject(i);
                    this.markers.add(new GeoPlace(
                            geoPlaceJson.getInt("id_locations_pagos"),
                            geoPlaceJson.getString("nombre_location"),
                            geoPlaceJson.getString("direccion_location"),
                            geoPlaceJson.getString("telefono_location"),
                            Double.valueOf(geoPlaceJson.getDouble("latitud_location")),
                            Double.valueOf(geoPlaceJson.getDouble("longitude_location")),
                            geoPlaceJson.getInt("tipo")
                    ));
                    i++;
                }

                // The activity now points at the same list object, so later changes to markers
                // show up in officesArray.
                this.activity.officesArray = this.markers;
                for (int j = 0; j < this.activity.officesArray.size(); j++) {
                    LatLng latLng;
                    // current_location is replaced for every place, matched or not, so after the
                    // loop it holds the last place in the list.
                    this.activity.current_location = new Location("");
                    this.activity.current_location.setLatitude(this.activity.officesArray.get(j).latitude);
                    this.activity.current_location.setLongitude(this.activity.officesArray.get(j).longitude);

                    // For example, with markerType 1, type-1 places get dark office markers. With
                    // markerType 2, only type-2 places match, take the else branch and get light
                    // markers.
                    if (this.activity.officesArray.get(j).radius == this.markerType) {
                        if (this.activity.officesArray.get(j).radius == 1) {
                            latLng = new LatLng(this.activity.officesArray.get(j).latitude,
                                    this.activity.officesArray.get(j).longitude);
                            GoogleMap map = this.activity.googleMap;
                            MarkerOptions markerBuilder = new MarkerOptions();
                            markerBuilder.position(latLng);
                            markerBuilder.title("Oficinas");
                            markerBuilder.snippet(this.activity.officesArray.get(j).name);

                            // createMarkerIcon turns the drawable into the marker icon. The light
                            // variant below tells the two place kinds apart on the map.
                            markerBuilder.icon(this.activity.createMarkerIcon(
                                    this.activity,
                                    R.drawable.ic_marker
                            ));
                            map.addMarker(markerBuilder);
                        } else {
                            latLng = new LatLng(this.activity.officesArray.get(j).latitude,
                                    this.activity.officesArray.get(j).longitude);
                            GoogleMap map = this.activity.googleMap;
                            MarkerOptions markerBuilder = new MarkerOptions();
                            markerBuilder.position(latLng);
                            markerBuilder.title("Desarrollos");
                            markerBuilder.snippet(this.activity.officesArray.get(j).name);

                            markerBuilder.icon(this.activity.createMarkerIcon(
                                    this.activity,
                                    R.drawable.ic_marker_claro
                            ));
                            map.addMarker(markerBuilder);
                        }

                        // Every matching place moves the camera at zoom 8. Without a user
                        // position, the view ends on the last matching place in the list.
                        this.activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8.0f));
                    }
                }

                // This runs once per reply, after the places. The camera always ends on
                // lastLatLng. Without a last fix there is no user marker.
                if (this.activity.lastLatLng == null) return;
                GoogleMap map = this.activity.googleMap;
                MarkerOptions markerBuilder = new MarkerOptions();
                markerBuilder.position(this.activity.lastLatLng);
                markerBuilder.title("Tu ubicación");

                markerBuilder.icon(this.activity.createMarkerIcon(
                        this.activity,
                        R.drawable.ic_usuario_cm
                ));
                map.addMarker(markerBuilder);
                this.activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(this.activity.lastLatLng,
                        8.0f));
            }
        } catch (JSONException e) {
            // Reached only through JSON errors, such as a body that is not JSON, a missing "data"
            // array or a bad entry. The OK button uses DismissRegistroDialogListener.
            AlertDialog builder = new AlertDialog.Builder(this.activity).setTitle("Villa Robles").setMessage(
                    "Codigo: 5800: Error al conectar con el servidor, " +
                            "la conexión de tu red no es confiable, intentalo más tarde").create();

            builder.setButton(this.activity.getResources().getString(android.R.string.ok),
                    new DismissRegistroDialogListener(this));
            builder.show();
        }
    }
}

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

import app.common.ui.dialogs.DialogHelper;
import app.pagos.models.GeoPlace;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses office locations from the response, stores them on the activity and adds a map marker for
 * each one next to the user's position.
 */
public class UbicanosMarkersListener implements Response.Listener {
    public final UbicanosActivity activity;
    /**
     * Places are appended to this list and never cleared, so handling two responses with the same
     * list leaves duplicate entries.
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

            // Only an httpCode of exactly 200 adds places or markers. Any other code leaves the
            // map untouched.
            if (jsonObject.getInt("httpCode") == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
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
                // The activity now holds the same list object as locations, so later changes to
                // either are seen by both.
                this.activity.offices = locations;

                for (int i = 0; i < this.activity.offices.size(); i++) {
                    // This is overwritten on every pass, so after the loop it holds the last
                    // office's coordinates.
                    this.activity.currentLocation = new Location("");
                    activity.currentLocation.setLatitude(activity.offices.get(i).latitude);
                    activity.currentLocation.setLongitude(activity.offices.get(i).longitude);


                    // An office with radius 1 gets the dark "Oficinas" marker, and every other
                    // office gets the light "Desarrollos" marker.
                    if (activity.offices.get(i).radius == 1) {
                        LatLng sydney = new LatLng(activity.offices.get(i).latitude, activity.offices.get(i).longitude);
                        activity.googleMap.addMarker(new MarkerOptions().position(sydney).title("Oficinas").snippet(activity.offices.get(i).name).icon(activity.createMarkerIcon(activity, R.drawable.ic_marker)));
                        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 8.0f));

                        // The user marker and the camera move are repeated for every office, so
                        // the view ends centred on lastLatLng at zoom 8. With 3 offices there are
                        // 3 stacked "Tu ubicación" markers and 3 delayed resets.
                        activity.googleMap.addMarker(new MarkerOptions().position(activity.lastLatLng).title("Tu ubicación").icon(activity.createMarkerIcon(activity, R.drawable.ic_usuario_cm)));
                        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.lastLatLng, 8.0f));

                        // Each office posts its own ResetViewsRunnable, due 5000 ms (5 s) later on
                        // this thread's looper.
                        Handler handler = new Handler();
                        handler.postDelayed(new ResetViewsRunnable(this), 5000);
                    } else {
                        LatLng sydney = new LatLng(activity.offices.get(i).latitude, activity.offices.get(i).longitude);
                        activity.googleMap.addMarker(new MarkerOptions().position(sydney).title("Desarrollos").snippet(activity.offices.get(i).name).icon(activity.createMarkerIcon(activity, R.drawable.ic_marker_claro)));
                        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 8.0f));

                        activity.googleMap.addMarker(new MarkerOptions().position(activity.lastLatLng).title("Tu ubicación").icon(activity.createMarkerIcon(activity, R.drawable.ic_usuario_cm)));
                        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.lastLatLng, 8.0f));

                        Handler handler = new Handler();
                        handler.postDelayed(new ResetViewsRunnable(this), 5000);
                    }
                }
            }
        }catch (JSONException exception){
            AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(this.activity);
            alertDialog = DialogHelper.createAlert(alertDialog3, "Inmobiliaria Ejemplo", "Codigo: 5800: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(this.activity.getResources().getString(android.R.string.ok), new ProgresoDismissListener(this));
            alertDialog.show();
        }
    }
}

package app.pagos.handlers;

import android.app.AlertDialog;
import android.location.Location;
import android.util.Log;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.android.volley.Response;
import com.google.android.gms.maps.model.LatLng;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.UbicanosActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.pagos.models.GeoPlace;

/**
 * Parses place records from the server reply. Places whose radius equals markerType get map
 * markers, and a user-location marker is added too.
 */
public class UbicanosResponseListener implements Response.Listener {
    public final UbicanosActivity activity;
    /**
     * Receives the parsed GeoPlace entries. The same list then becomes the activity's offices.
     */
    public final ArrayList markers;
    public final int markerType;

    public UbicanosResponseListener(UbicanosActivity ubicanosActivity, ArrayList markers, int markerType) {
        this.activity = ubicanosActivity;
        this.markers = markers;
        this.markerType = markerType;
    }

    @Override
    public void onResponse(Object response) {
        String responseStr = (String) response;
        int i = 0;
        try {
            JSONObject responseJson = new JSONObject(responseStr);
            Log.e("response", responseStr);
            // A non-200 httpCode leaves both the list and the map unchanged.
            if (responseJson.getInt("httpCode") == 200) {
                JSONArray data = responseJson.getJSONArray("data");
                while (true) {
                    if (i >= data.length()) {
                        break;
                    }
                    JSONObject geoPlaceJson = data.getJSONObject(i);
                    // Every key is required. A missing or mistyped field throws, skips all drawing
                    // and shows the error alert. Entries added before it stay in markers.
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

                // Assigns the same list, not a copy.
                this.activity.offices = this.markers;
                for (int j = 0; j < this.activity.offices.size(); j++) {
                    LatLng latLng;
                    // After the loop this holds the last place's coordinates.
                    this.activity.currentLocation = new Location("");
                    this.activity.currentLocation.setLatitude(this.activity.offices.get(j).latitude);
                    this.activity.currentLocation.setLongitude(this.activity.offices.get(j).longitude);

                    // Radius 1 draws the dark "Oficinas" icon, and any other matching value the
                    // light "Desarrollos" icon.
                    if (this.activity.offices.get(j).radius == this.markerType) {
                        if (this.activity.offices.get(j).radius == 1) {
                            latLng = new LatLng(this.activity.offices.get(j).latitude,
                                    this.activity.offices.get(j).longitude);
                            c.e.a.c.k.b_2 map = this.activity.googleMap;
                            c.e.a.c.k.h.c_2 markerBuilder = new c.e.a.c.k.h.c_2();
                            markerBuilder.L(latLng);
                            markerBuilder.d = "Oficinas";
                            markerBuilder.e = this.activity.offices.get(j).name;

                            markerBuilder.f = this.activity.createMarkerIcon(
                                    this.activity,
                                    R.drawable.ic_marker
                            );
                            map.a(markerBuilder);
                        } else {
                            latLng = new LatLng(this.activity.offices.get(j).latitude,
                                    this.activity.offices.get(j).longitude);
                            c.e.a.c.k.b_2 map = this.activity.googleMap;
                            c.e.a.c.k.h.c_2 markerBuilder = new c.e.a.c.k.h.c_2();
                            markerBuilder.L(latLng);
                            markerBuilder.d = "Desarrollos";
                            markerBuilder.e = this.activity.offices.get(j).name;

                            markerBuilder.f = this.activity.createMarkerIcon(
                                    this.activity,
                                    R.drawable.ic_marker_claro
                            );
                            map.a(markerBuilder);
                        }

                        // Centres on each matching place at zoom 8.
                        this.activity.googleMap.c(c.e.a.c.c.a_2.N(latLng, 8.0f));
                    }

                    // This runs once per place, not once per reply. The camera always ends on
                    // lastLatLng. With an empty list, no user marker is drawn.
                    c.e.a.c.k.b_2 map = this.activity.googleMap;
                    c.e.a.c.k.h.c_2 markerBuilder = new c.e.a.c.k.h.c_2();
                    markerBuilder.L(this.activity.lastLatLng);
                    markerBuilder.d = "Tu ubicación";

                    markerBuilder.f = this.activity.createMarkerIcon(
                            this.activity,
                            R.drawable.ic_usuario_cm
                    );
                    map.a(markerBuilder);
                    this.activity.googleMap.c(c.e.a.c.c.a_2.N(this.activity.lastLatLng,
                            8.0f));
                }
            }
        } catch (JSONException e) {
            // Only JSON errors reach here. They show a connection alert with code 5800.
            AlertDialog builder = GeneratedOutlineSupport.m(new AlertDialog.Builder(this.activity), "Villa Robles",
                    "Codigo: 5800: Error al conectar con el servidor, " +
                            "la conexión de tu red no es confiable, intentalo más tarde");

            builder.setButton(this.activity.getResources().getString(android.R.string.ok),
                    new DismissRegistroDialogListener(this));
            builder.show();
        }
    }
}

/*
 * Robolectric tests of the offices map screen: its markers, the filter buttons, the info panel
 * with its navigation intent, the location prompt, the way back to the menu and the no-connection
 * alert. Most tests go through mapAt, which signs in, grants fine location, opens the map, feeds a
 * first location fix and waits for five markers. Taps are imitated by reading the map's marker
 * list and calling its stored click listeners directly. idle advances the main looper's clock so
 * that posted work runs, the map-ready callback included.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The offices map (UbicanosActivity) on the Maps stand-in, reached from the signed-in menu. */
@RunWith(RobolectricTestRunner.class)
public class UbicanosTest {
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void theMapShowsTheOfficesTheDevelopmentsAndTheUser() throws Exception {
        UbicanosActivity map = mapAt(20.6, -100.4);
        // The five markers come in order: two offices, two developments and the user's own marker
        // at the fed fix. Marker 2, the first development, carries a snippet.
        assertEquals(Arrays.asList("Oficinas", "Oficinas", "Desarrollos", "Desarrollos", "Tu ubicación"), titles(map));
        assertEquals("Residencial Bosque Norte", map.googleMap.markers.get(2).getSnippet());
        assertPosition(20.6, -100.4, map.googleMap.markers.get(4).getPosition());
        // After the markers appear, five more seconds of looper time must hide the loading view
        // and show both filter buttons.
        idle(5000);
        assertEquals(View.GONE, map.findViewById(R.id.loandingView_ubicanos).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.ly_boton_oficinas).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.ly_boton_desarrollo).getVisibility());
    }

    @Test
    public void theFilterButtonsSwitchTheMarkers() throws Exception {
        UbicanosActivity map = mapAt(20.6, -100.4);
        idle(5000);
        // Each filter keeps the user's marker: offices leaves 2 + 1 markers and developments
        // leaves 2 + 1. A second tap on the developments button brings all 5 back.
        assertEquals(Arrays.asList("Oficinas", "Oficinas", "Tu ubicación"), filter(map, R.id.ly_boton_oficinas));
        assertEquals(Arrays.asList("Desarrollos", "Desarrollos", "Tu ubicación"), filter(map, R.id.ly_boton_desarrollo));
        assertEquals(5, filter(map, R.id.ly_boton_desarrollo).size());
    }

    @Test
    public void tappingAPlaceShowsItAndItsRoute() throws Exception {
        UbicanosActivity map = mapAt(20.6, -100.4);
        // The tap is imitated by calling the stored marker listener with marker 0, an office;
        // marker 3 further down is a development.
        Marker office = map.googleMap.markers.get(0);
        map.googleMap.markerClickListener.onMarkerClick(office);
        assertEquals(View.VISIBLE, map.findViewById(R.id.ly_informacion_gral).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.ly_oficinas_info).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.ly_desarrollo_info).getVisibility());
        assertEquals("Oficina Querétaro Centro", ((TextView) map.findViewById(R.id.txt_sucursal)).getText().toString());
        assertEquals("4421112233", ((TextView) map.findViewById(R.id.txt_telefono)).getText().toString());
        Screens.click(map, R.id.ly_ruta_oficina);
        Intent route = shadowOf(map).getNextStartedActivity();
        // The route intent carries the place's coordinates with six decimals, so 20.5888 becomes
        // 20.588800, and it names the Maps app package.
        assertEquals("google.navigation:q=20.588800,-100.389900", route.getDataString());
        assertEquals("com.google.android.apps.maps", route.getPackage());
        map.googleMap.markerClickListener.onMarkerClick(map.googleMap.markers.get(3));
        assertEquals(View.GONE, map.findViewById(R.id.ly_oficinas_info).getVisibility());
        assertEquals("Villa Roble", ((TextView) map.findViewById(R.id.txt_sucursal_desarrollo)).getText().toString());
        Screens.click(map, R.id.ly_ruta_desarrollo);
        assertEquals("google.navigation:q=22.092000,-100.889000", shadowOf(map).getNextStartedActivity().getDataString());
        // A tap on the map must close the info panel.
        map.googleMap.mapClickListener.onMapClick(office.getPosition());
        assertEquals(View.GONE, map.findViewById(R.id.ly_informacion_gral).getVisibility());
    }

    @Test
    public void aUserWhoAllowsLocationAtTheMapPromptSeesTheirLastKnownPosition() throws Exception {
        // Unlike in mapAt, location is not granted before the map tile is tapped. The tile leads
        // to the terms screen, whose checkbox and accept button open the map. The permission and a
        // last known fix are supplied only after the map exists, and the user's marker must then
        // sit at that last known position.
        TipoPagosCMActivity menu = Screens.signIn("ana@example.com", "secreto1");
        Screens.click(menu, R.id.ly_ubicanos);
        idle(5000);
        AceptarTerminosActivty terms = Screens.next(menu, AceptarTerminosActivty.class);
        Screens.click(terms, R.id.check_ubicanos);
        Screens.click(terms, R.id.btn_aceptar_terminos);
        idle(350);
        UbicanosActivity map = Screens.next(terms, UbicanosActivity.class);
        idle(450);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", location(22.1, -100.9));
        idle(550);
        Backend.waitUntil("the markers", () -> map.googleMap.markers.size() == 5);
        assertPosition(22.1, -100.9, map.googleMap.markers.get(4).getPosition());
    }

    @Test
    public void backReturnsToTheMenuAndTheMapThenOpensWithoutTheTerms() throws Exception {
        UbicanosActivity map = mapAt(20.6, -100.4);
        Screens.click(map, R.id.ly_back_ubicanos);
        // Going back returns to the signed-in menu (vista 2) with aceptoTerminos stored as 1 in
        // the preferences named after the app. The map tile then starts the map directly.
        TipoPagosCMActivity menu = Screens.next(map, TipoPagosCMActivity.class);
        assertEquals(2, menu.getIntent().getIntExtra("vista", 0));
        assertEquals(1, menu.getSharedPreferences(menu.getString(R.string.app_name), 0).getInt("aceptoTerminos", 0));
        Screens.click(menu, R.id.ly_ubicanos);
        Screens.next(menu, UbicanosActivity.class);
    }

    @Test
    public void withoutInternetTheMapAsksForAConnection() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UbicanosActivity map = Screens.map(Screens.signIn("ana@example.com", "secreto1"));
        // Connectivity is cut after the map opens. Once the looper runs, the alert must ask for a
        // connection and no marker may have been added.
        shadowOf((ConnectivityManager) map.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        idle(450);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Se requiere conexión a internet", shadowOf(alert).getMessage().toString());
        assertTrue(map.googleMap.markers.isEmpty());
    }

    /** Signs in, opens the map with location granted, and gives the device its first fix. */
    private static UbicanosActivity mapAt(double latitude, double longitude) throws Exception {
        // Permission is granted before the map opens. The first idle lets the map-ready callback,
        // posted to the main looper, run before a fix is simulated.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UbicanosActivity map = Screens.map(Screens.signIn("ana@example.com", "secreto1"));
        idle(450);
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location(latitude, longitude));
        idle(350);
        Backend.waitUntil("the markers", () -> map.googleMap.markers.size() == 5);
        return map;
    }

    private static List<String> filter(UbicanosActivity map, int button) {
        Screens.click(map, button);
        // Returns once the map has any marker again, so a filter that clears the map first is read
        // only after its markers are re-added.
        Backend.waitUntil("the markers", () -> !map.googleMap.markers.isEmpty());
        return titles(map);
    }

    private static List<String> titles(UbicanosActivity map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.googleMap.markers) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static void assertPosition(double latitude, double longitude, LatLng position) {
        // Coordinates must match within 1e-9 degrees, so the marker has to sit at the fed fix
        // itself.
        assertEquals(latitude, position.latitude, 1e-9);
        assertEquals(longitude, position.longitude, 1e-9);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due within that span,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

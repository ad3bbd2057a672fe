/*
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps). Maps renders through Google
 * Play services, which the host here lacks; only the member the app calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

/*
 * Stand-in for Google Maps' CameraUpdate (play-services-maps). Maps renders through Google Play
 * services, which the host here lacks; it holds the target and zoom of a camera move.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

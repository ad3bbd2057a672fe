/*
 * Stand-in for Google Maps' UiSettings (play-services-maps). Maps renders through Google Play
 * services, which the host here lacks; it only keeps the settings the app sets.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean mapToolbarEnabled = true, zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}

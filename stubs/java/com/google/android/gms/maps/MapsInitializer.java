/*
 * Stand-in for Google Maps' MapsInitializer (play-services-maps). Maps renders through Google Play
 * services, which the host here lacks; there is nothing to set up, so it reports success (0).
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}

/*
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps). Maps renders through Google
 * Play services, which the host here lacks; it holds the marker image.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

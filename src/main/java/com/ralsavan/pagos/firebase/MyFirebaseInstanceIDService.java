package com.ralsavan.pagos.firebase;

import c.e.b.w.j;

/**
 * Adds nothing to its superclass; all of its behaviour comes from j.
 */
public class MyFirebaseInstanceIDService extends j {
}

package com.ralsavan.pagos.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Adds nothing to its superclass; all of its behaviour comes from FirebaseInstanceIdService.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
}

/*
 * Registers a Firebase messaging service with no overridden behavior.
 */
package com.valratec.mobile.haiwai;

import com.google.firebase.messaging.FirebaseMessagingService;

public class Loml_MyFirebaseMessagingService extends FirebaseMessagingService {
}

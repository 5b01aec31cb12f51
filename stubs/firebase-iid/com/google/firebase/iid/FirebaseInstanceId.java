/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which cannot issue a token on the
 * machines this app is built and tested on. Only the members the app calls: it gives this app instance one
 * token, a random value made on first use and kept while the app runs.
 */
package com.google.firebase.iid;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            token = hex.toString();
        }
        return token;
    }
}

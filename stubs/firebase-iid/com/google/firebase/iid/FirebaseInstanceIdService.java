/*
 * Stand-in for Firebase Instance ID's service (com.google.firebase:firebase-iid): a plain Service that the
 * app's manifest registers for com.google.firebase.INSTANCE_ID_EVENT, with the callback the app overrides.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}

package com.dalrifen.urmiladevidegreecollege;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInsIdService";

    public MyFirebaseInstanceIdService() {

    }

    @Override
    public void onTokenRefresh() {

        String refreshToken = FirebaseInstanceId.getInstance().getToken();

        // the token itself is a credential and is not written to the log
        Log.d(TAG, "New Token :" + (refreshToken != null ? "received" : "none"));

    }
}

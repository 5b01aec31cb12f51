/*
 * Launch screen that decides where the user goes next. It loads the saved student id into
 * Util.StudentID and the Firebase token into Util.TokenID. When a network is available, it opens
 * HomeActivity straight away if an id is saved, or LoginActivity after two seconds if not. Without
 * a network it shows a dialog that restarts this screen. A permission helper requests calling and
 * network-state permissions again whenever a permission result includes a denial.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.R;
import com.dalrifen.urmiladevidegreecollege.Util;
import com.google.firebase.iid.FirebaseInstanceId;

public class SplashActivity extends AppCompatActivity {
    private SharedPreferences sharedpreferences;
    /**
     * Used as the request code for requestPermissions; onRequestPermissionsResult does not check
     * it.
     */
    private int MY_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // "0" is the default when no "id" key is saved, and the checks below treat "0" as not
        // logged in.
        Util.StudentID = sharedpreferences.getString("id", "0");
        // The token can be null if Firebase has not generated one yet.
        Util.TokenID = FirebaseInstanceId.getInstance().getToken();

        // Logs only whether the token is present, never its value.
        Log.e("TokenID Splash",(Util.TokenID != null ? "present" : "null")+"  Token");

        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        } else {
            // Each path calls finish after startActivity, so pressing back from the next screen
            // does not return here.
            if (!Util.StudentID.equals("0")) {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                // The two-second delay applies only on the path to the login screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }
        }
    }

    private void askpermissions()
    {
        // Below API 23 permissions are granted at install time, so only newer versions ask. If
        // either permission is missing, both are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_NETWORK_STATE},
                        MY_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each denied entry triggers another request, so the system prompt keeps coming back until
        // every requested permission is granted.
        for(int i = 0; i< grantResults.length; i++)
        {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                askpermissions();
            }
        }
    }

    /**
     * The dialog cannot be dismissed. TRY AGAIN relaunches this screen from its own intent, which
     * repeats the id, token and network checks.
     */
    public void NoConnectionPopUp() {
        new MaterialDialog.Builder(this)
                .title("No Internet Connection")
                .content("Unable to connect with server. Please check your internet connection.")
                .positiveText("TRY AGAIN")
                .cancelable(false)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent i = getIntent();
                        startActivity(i);
                        finish();
                    }
                })
                .show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}

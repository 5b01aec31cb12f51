/*
 * Drives the student sign-in screen. On creation it reads the Firebase instance token into
 * Util.TokenID. If a network is up, it then asks for runtime permissions and calls the version
 * endpoint, which shows a blocking update dialog when the server's version string differs from the
 * installed versionName. The login button checks that both fields are non-empty before
 * StudentLogin sends the code, password and token. A successful reply is written to default
 * SharedPreferences and the screen is replaced by HomeActivity. With no network, or when the
 * version request fails, a dialog restarts the activity so the whole check runs again.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.ApiInterface;
import com.dalrifen.urmiladevidegreecollege.R;
import com.dalrifen.urmiladevidegreecollege.Results.GetVersionResult;
import com.dalrifen.urmiladevidegreecollege.Results.StudentLoginResult;
import com.dalrifen.urmiladevidegreecollege.Util;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {
    private TextView tvLogin;
    private EditText etMobileNumber, etPassword;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare
     * against it.
     */
    private int MY_REQUEST_CODE = 0;

    /**
     * Default preferences of the application context, assigned in onCreate before any request is
     * sent, so the login callback always finds it set.
     */
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("SAMPLE DEGREE COLLEGE");
        }

        initView();

        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The token is read once here and sent later with the login request; FirebaseInstanceId
        // returns null if no token has been generated yet, and that null is passed on as is.
        Util.TokenID = FirebaseInstanceId.getInstance().getToken();
        Log.e("TokenID Splash", Util.TokenID + "  Token");

        // Permissions and the version check run only with a connection; otherwise the retry dialog
        // restarts this activity, which reaches this branch again.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        } else {
            askpermissions();

            GetVersionAPI();
        }

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so whitespace-only input passes and goes to the
                // server.
                if (etMobileNumber.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter valid student code", Toast.LENGTH_SHORT).show();
                } else if (etPassword.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter valid password", Toast.LENGTH_SHORT).show();
                } else {
                    StudentLogin();
                }
            }
        });
    }

    private void initView() {
        etMobileNumber = findViewById(R.id.et_LA_mobile_number);
        etPassword = findViewById(R.id.et_La_password);
        tvLogin = findViewById(R.id.tv_LA_login);
    }

    /**
     * Fetches the latest published version name and compares it with the installed one. The
     * progress dialog cannot be cancelled by the user, so it stays up until a callback branch
     * dismisses it; the success, non-success and failure branches each do so, and a missing body
     * is routed through onFailure.
     */
    private void GetVersionAPI() {
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        // Timeouts are set on the builder itself, so they carry into the client built below even
        // though the client returned here is not kept.
        okBuilder.connectTimeout(60, TimeUnit.SECONDS).build();
        okBuilder.readTimeout(60, TimeUnit.SECONDS).build();
        okBuilder.addInterceptor(httpLoggingInterceptor);

        final OkHttpClient okClient = okBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okClient)
                .baseUrl("http://api.example/Student_Care/webservices/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);

        // Retrofit on Android delivers this callback on the main thread, so the dialogs and views
        // can be touched directly.
        api.getVersion("user_sample").enqueue(new Callback<GetVersionResult>() {
            @Override
            public void onResponse(Call<GetVersionResult> call, Response<GetVersionResult> response) {
                // A missing body, for example after a non-2xx HTTP reply, is handled as a failure,
                // which dismisses the progress dialog and shows the retry popup.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getSuccess().equals("true")) {
                    progressDialog.dismiss();

                    String get_version = response.body().getData().getVersion_number();

                    try {
                        PackageInfo pInfo = LoginActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
                        String version = pInfo.versionName;
                        Log.e("Version", pInfo.versionName);
                        Log.e("VersionCode", String.valueOf(pInfo.versionCode));
                        // Plain string inequality, not an ordering: server "2.1" against installed
                        // "2.0" shows the dialog, and so would server "2.0" against installed
                        // "2.1".
                        if (!get_version.equals(version)) {
                            // Not cancelable and with autoDismiss off, so tapping UPDATE leaves
                            // the dialog on screen and back or outside taps do not close it.
                            new MaterialDialog.Builder(LoginActivity.this)
                                    .title("Update")
                                    .content("Please update your application with new functions.")
                                    .positiveText("UPDATE")
                                    .cancelable(false)
                                    .autoDismiss(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // Opens the app's store listing; the view action goes
                                            // to whichever installed app handles that URI.
                                            Intent viewIntent =
                                                    new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("https://play.google.com/store/apps/details?id=com.dalrifen.urmiladevidegreecollege"));
                                            startActivity(viewIntent);
                                        }
                                    })
                                    .show();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Lookup of this package's own info; if it throws, the comparison is
                        // skipped and the login form stays usable.
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetVersionResult> call, Throwable t) {
                progressDialog.dismiss();
                NoConnectionPopUp();
            }
        });
    }

    /**
     * Sends the entered code and password with the Firebase token. The progress dialog is
     * dismissed at the start of both callbacks, so it does not outlive the request.
     */
    private void StudentLogin() {
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // credentials travel in this request, so it is not logged
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(60, TimeUnit.SECONDS).build();
        okBuilder.readTimeout(60, TimeUnit.SECONDS).build();
        okBuilder.addInterceptor(httpLoggingInterceptor);

        final OkHttpClient okClient = okBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okClient)
                .baseUrl("http://api.example/Student_Care/webservices/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);

        api.student_login(etMobileNumber.getText().toString(), etPassword.getText().toString(), Util.TokenID)
                .enqueue(new Callback<StudentLoginResult>() {
                    @Override
                    public void onResponse(Call<StudentLoginResult> call, Response<StudentLoginResult> response) {
                        progressDialog.dismiss();
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // Each profile field from the reply is stored under its own key; commit
                        // writes synchronously, so the values are saved before HomeActivity is
                        // started.
                        if (response.body().getSuccess().equals("true")) {
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("id", response.body().getData().getId());
                            editor.putString("school_id", response.body().getData().getSchool_id());
                            editor.putString("class_id", response.body().getData().getClass_id());
                            editor.putString("fullname", response.body().getData().getFullname());
                            editor.putString("student_code", response.body().getData().getStudent_code());
                            editor.putString("mother_name", response.body().getData().getMother_name());
                            editor.putString("aadhar_card_no", response.body().getData().getAadhar_card_no());
                            editor.putString("mobile_no", response.body().getData().getMobile_no());
                            editor.putString("cast", response.body().getData().getCast());
                            editor.putString("sub_cast", response.body().getData().getSub_cast());
                            editor.putString("date_of_birth", response.body().getData().getDate_of_birth());
                            editor.putString("address", response.body().getData().getAddress());
                            editor.putString("password", response.body().getData().getPassword());
                            editor.putString("token_id", response.body().getData().getToken_id());
                            editor.commit();

                            Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack, so back from
                            // HomeActivity does not return here.
                            finish();
                        } else {
                            // Server-side rejection: the reply's message is shown and the entered
                            // values stay in the form for another attempt.
                            Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<StudentLoginResult> call, Throwable t) {
                        progressDialog.dismiss();
                        // Network errors and missing bodies both end here and show the throwable's
                        // text as a toast.
                        Toast.makeText(LoginActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Runtime requests exist only from API 23 (Android 6.0); below that no request is made. If
     * either permission is missing, both are requested together.
     */
    private void askpermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                ||
                checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE,
                    Manifest.permission.ACCESS_NETWORK_STATE}, MY_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Re-asks for permissions when a denied one may still show a rationale; a denial marked
        // "don't ask again" makes shouldShowRequestPermissionRationale return false, so it is not
        // asked again. The break keeps it to a single new request per result.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[i])) {
                askpermissions();
                break;
            }
        }
    }

    /**
     * Relaunches this activity with its own intent and finishes the current instance, so onCreate
     * repeats the network check and requests. The dialog cannot be cancelled, so TRY AGAIN is the
     * only way out.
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
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent intent = getIntent();
                        startActivity(intent);

                        finish();
                    }
                })
                .show();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline here.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home/up arrow, closes the screen.
        finish();

        return true;
    }
}

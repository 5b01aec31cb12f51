/*
 * Collects a complaint title and description and sends them, with student details held in Util, to
 * the complaint endpoint. onCreate checks connectivity once and offers a restart dialog when
 * offline. The submit listener requires both fields to be non-empty, stamps the current time, and
 * calls AddComplaint. A reply with success "true" shows the server message and closes the screen.
 * Any other outcome leaves the form filled so the user can submit again.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.ApiInterface;
import com.dalrifen.urmiladevidegreecollege.R;
import com.dalrifen.urmiladevidegreecollege.Results.ComplaintResult;
import com.dalrifen.urmiladevidegreecollege.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddNewComplaintActivity extends AppCompatActivity {

    /**
     * Set only on a valid submit, just before AddComplaint is called.
     */
    private String DateTimeStr = "";

    private EditText etANCATitle, etANCADescription;
    private TextView tvANCASubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_complaint);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Add New Complaint");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initView();
        // Unlike the teacher list, the form and its listener are still set up when offline; the
        // retry dialog simply covers them.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        }
        tvANCASubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked first, so with both fields empty only the title message
                // appears; the text is not trimmed, so spaces alone pass.
                if (etANCATitle.getText().toString().isEmpty()){
                    Toast.makeText(AddNewComplaintActivity.this, "Please insert complaint title..", Toast.LENGTH_SHORT).show();
                }else if (etANCADescription.getText().toString().isEmpty()){
                    Toast.makeText(AddNewComplaintActivity.this, "Please insert complaint description..", Toast.LENGTH_SHORT).show();
                }else {
                    // Day without padding, abbreviated month name, and a 12-hour clock with AM/PM
                    // marker, formatted in the device's default locale and time zone.
                    SimpleDateFormat DateFormat = new SimpleDateFormat("d MMM yyyy, h:mm a");
                    DateTimeStr = DateFormat.format(new Date());
                    // Argument order follows the AddComplaint parameters; the class, student, name
                    // and mobile values come from the Util fields.
                    AddComplaint("add", "ID", Util.ClassID,Util.StudentID, Util.Fullname, etANCATitle.getText().toString(), etANCADescription.getText().toString(),Util.MobileNo, DateTimeStr, "1", "Start", "End");
                }
            }
        });
    }

    private void initView() {
        etANCATitle = findViewById(R.id.et_ANCA_title);
        etANCADescription = findViewById(R.id.et_ANCA_description);
        tvANCASubmit = findViewById(R.id.tv_ANCA_submit);
    }

    /**
     * Forwards its arguments in order to ApiInterface.complaint, inserting Util.SchoolID after id.
     */
    private void AddComplaint(String action, String id, String classID, String student_id, String fullname, String title, String description, String mobile_no, String datetime, String status, String start, String end) {
        // Non-cancellable and dismissed in both callbacks, which keeps the user from submitting
        // twice while a request is pending.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // personal data travels in this request, so it is not logged
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClientBuilder
                = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS).build();
        httpClientBuilder.readTimeout(60, TimeUnit.SECONDS).build();

        httpClientBuilder
                .addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .baseUrl("http://school-portal.example/webservices/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Positional arguments, so their order must match the complaint declaration in
        // ApiInterface.
        Call<ComplaintResult> call = retrofit.create(ApiInterface.class).complaint(action, id, Util.SchoolID, classID, student_id, fullname, title, description, mobile_no, datetime, status, start, end);
        call.enqueue(new Callback<ComplaintResult>() {
            @Override
            public void onResponse(Call<ComplaintResult> call, Response<ComplaintResult> response) {
                progressDialog.dismiss();
                // A non-2xx reply has a null body, so it is sent to onFailure, whose toast text
                // includes the HTTP status.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only the exact string "true" closes the screen; otherwise the message is shown
                // and the typed text stays for another try.
                if (response.body().getSuccess().equals("true")) {
                    Toast.makeText(AddNewComplaintActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(AddNewComplaintActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ComplaintResult> call, Throwable throwable) {
                progressDialog.dismiss();
                // Shows the exception text instead of the restart dialog, so a failed submit keeps
                // the form and its contents.
                Toast.makeText(AddNewComplaintActivity.this, throwable.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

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
                        // Relaunching from the same intent and finishing gives a fresh screen with
                        // empty fields.
                        Intent intent = getIntent();
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }

    /**
     * True only when an active network exists and reports connected.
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
        // Every menu item, including the home/up arrow, closes the form without submitting.
        finish();
        return true;
    }

}

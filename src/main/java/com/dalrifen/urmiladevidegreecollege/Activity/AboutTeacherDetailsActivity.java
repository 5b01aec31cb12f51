/*
 * Shows one teacher's contact and education details as read-only text. onCreate sets up the action
 * bar and binds six EditTexts through initView, then checks the device's connectivity. When
 * offline it shows a dialog that cannot be dismissed, and its button relaunches this screen with
 * the same intent. When online it copies six string extras into the fields and turns off focus on
 * each one.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.R;

public class AboutTeacherDetailsActivity extends AppCompatActivity {

    private EditText etATDAFullname,etATDAMobileNO,etATDAEmailID,etATDAAddress,etATDAHigherEducation,etATDAAadharCardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_teacher_details);

        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle("About Teacher Details");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        initView();

        // When offline the fields stay empty, even though the extras are already in the intent.
        if (isNetworkAvailable() == false) {
            NoConnectionPopUp();
        }else {
            // getStringExtra returns null for a missing key, and TextView.setText treats null as
            // empty text, so an absent extra leaves a blank field instead of crashing.
            etATDAFullname.setText(getIntent().getStringExtra("fullname"));
            etATDAMobileNO.setText(getIntent().getStringExtra("mobile_no"));
            etATDAEmailID.setText(getIntent().getStringExtra("email"));
            etATDAAddress.setText(getIntent().getStringExtra("address"));
            etATDAHigherEducation.setText(getIntent().getStringExtra("higher_education"));
            etATDAAadharCardNo.setText(getIntent().getStringExtra("aadhar_card_no"));

            // With focus disabled the keyboard cannot open for these fields, so the details can be
            // seen but not edited.
            etATDAFullname.setFocusable(false);
            etATDAMobileNO.setFocusable(false);
            etATDAEmailID.setFocusable(false);
            etATDAAddress.setFocusable(false);
            etATDAHigherEducation.setFocusable(false);
            etATDAAadharCardNo.setFocusable(false);

        }



    }

    /**
     * This must run after setContentView, because findViewById searches the inflated layout and
     * returns null before it exists.
     */
    private void initView() {
        etATDAFullname = findViewById(R.id.et_ATDA_fullname);
        etATDAMobileNO = findViewById(R.id.et_ATDA_mobile_no);
        etATDAEmailID = findViewById(R.id.et_ATDA_email_id);
        etATDAAddress = findViewById(R.id.et_ATDA_address);
        etATDAHigherEducation = findViewById(R.id.et_ATDA_higher_education);
        etATDAAadharCardNo = findViewById(R.id.et_ATDA_aadhar_card_no);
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
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Reusing getIntent() keeps every extra for the relaunched screen. Calling
                        // finish() removes this instance, so Back does not return to the offline
                        // copy.
                        Intent intent = getIntent();
                        startActivity(intent);
                        finish();
                    }
                })
                .show();

    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network. This tests only the
        // device's connection, not whether the server can be reached.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item finishes the screen, including the Up arrow enabled in onCreate.
        finish();
        return true;
    }

}

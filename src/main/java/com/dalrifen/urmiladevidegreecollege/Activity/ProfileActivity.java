/*
 * Displays the student's profile as read-only fields. onCreate first binds the views in initView,
 * then copies values held in static fields of Util into them. It then turns off focus on every
 * edit text so none can be typed into. Nothing is written back; the screen only closes through
 * back or a menu item.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrifen.urmiladevidegreecollege.R;
import com.dalrifen.urmiladevidegreecollege.Util;

public class ProfileActivity extends AppCompatActivity {

    private EditText etPAFullname, etPAMotherName, etPAAadharCardNo, etPAMobileNo,
            etPACast, etPASubCast, etPAAddress, etPAStudentCode, etPAPassword;

    private TextView tvPADateOfBirth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Student Profile");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initView();

        // The views must be bound by initView first, or these calls fail on null. The values are
        // whatever Util holds at this moment, and a null shows as empty text.
        etPAFullname.setText(Util.Fullname);
        etPAMotherName.setText(Util.Mothername);
        etPAAadharCardNo.setText(Util.AadharCardNo);
        etPAMobileNo.setText(Util.MobileNo);
        etPACast.setText(Util.Cast);
        etPASubCast.setText(Util.SubCast);
        etPAAddress.setText(Util.Address);
        etPAStudentCode.setText(Util.StudentCode);
        etPAPassword.setText(Util.Password);

        tvPADateOfBirth.setText(Util.DateOfBirth);

        // Without focus these fields cannot be edited, yet they keep the EditText look.
        etPAFullname.setFocusable(false);
        etPAMotherName.setFocusable(false);
        etPAAadharCardNo.setFocusable(false);
        etPAMobileNo.setFocusable(false);
        etPACast.setFocusable(false);
        etPASubCast.setFocusable(false);
        etPAAddress.setFocusable(false);
        etPAStudentCode.setFocusable(false);
        etPAPassword.setFocusable(false);
    }

    private void initView() {
        etPAFullname = findViewById(R.id.et_PA_fullname);
        etPAMotherName = findViewById(R.id.et_PA_mother_name);
        etPAAadharCardNo = findViewById(R.id.et_PA_aadhar_card_no);
        etPAMobileNo = findViewById(R.id.et_PA_mobile_no);
        etPACast = findViewById(R.id.et_PA_cast_name);
        etPASubCast = findViewById(R.id.et_PA_sub_cast);
        etPAAddress = findViewById(R.id.et_PA_address);
        etPAStudentCode = findViewById(R.id.et_PA_student_code);
        etPAPassword = findViewById(R.id.et_PA_password);

        tvPADateOfBirth = findViewById(R.id.tv_PA_date_of_birth);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow enabled in onCreate, closes the screen.
        finish();

        return true;
    }
}

/*
 * Shows the school's contact details and turns two of the rows into actions: a confirmed phone
 * call and a mail composer. onCreate fills the logo and the texts from Util's static school
 * fields, then attaches the click listeners. The call path needs the CALL_PHONE runtime permission
 * before it can fire its intent.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.R;
import com.dalrifen.urmiladevidegreecollege.Util;
import com.squareup.picasso.Picasso;

public class ContactUsActivity extends AppCompatActivity {

    private LinearLayout llCUAContactOne, llCUAContactTwo, llCUAEmail, llCUAAddress;
    private TextView tvCUSPhoneNo, tvCUSEmailID, tvCUSWebsite, tvCUSAddress;
    private ImageView ivCUSLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Contact US");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initView();

        // Picasso shows the bundled school_logo drawable until the remote image loads, and fit()
        // scales the image to the ImageView's measured size.
        Picasso.with(ContactUsActivity.this).load(Util.SchoolLogo).
                placeholder(R.drawable.school_logo).
                fit().into(ivCUSLogo);
        tvCUSPhoneNo.setText(Util.SchoolPhoneNo);
        tvCUSEmailID.setText(Util.SchoolMailId);
        tvCUSWebsite.setText(Util.SchoolWebsite);
        tvCUSAddress.setText(Util.SchoolAddress);

        // Asks for confirmation before placing a call, since the intent below dials without
        // further user input.
        llCUAContactOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(ContactUsActivity.this)
                        .title("Do you want to connect this call?")
                        .content("+91-9000-000-001")
                        .positiveText("YES")
                        .negativeText("NO")
                        .cancelable(false)
                        .positiveColor(getResources().getColor(R.color.colorPrimary))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which is why the CALL_PHONE permission is checked first.
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:9000000001"));
                                // If CALL_PHONE is not granted, the permission is requested with
                                // request code 0 and the method returns without dismissing. The
                                // dialog stays open, so YES can be pressed again once the
                                // permission is granted.
                                if (ActivityCompat.checkSelfPermission(ContactUsActivity.this, Manifest.permission.CALL_PHONE) !=
                                        PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ContactUsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                                    return;
                                }
                                startActivity(callIntent);
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        llCUAEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String recipient = "contact@school.example";
                String[] CC = {""};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                // setType clears the mailto data set on the line above, so apps are matched by the
                // text/plain type and the recipient travels in EXTRA_EMAIL.
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
                emailIntent.putExtra(Intent.EXTRA_CC, "");
                try {
                    // The chooser lets the user pick a mail app, and this screen finishes once the
                    // chooser launches. If nothing can handle the intent,
                    // ActivityNotFoundException is caught and the screen stays open.
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    finish();
                } catch (ActivityNotFoundException ex) {
                }
            }
        });
    }

    private void initView() {
        llCUAContactOne = findViewById(R.id.ll_CUA_contact_no_one);
        llCUAContactTwo = findViewById(R.id.ll_CUA_contact_no_two);
        llCUAEmail = findViewById(R.id.ll_CUA_email_id);
        llCUAAddress = findViewById(R.id.ll_CUA_address);
        ivCUSLogo = findViewById(R.id.iv_CUS_school_logo);
        tvCUSPhoneNo = findViewById(R.id.tv_CUS_phone_number);
        tvCUSEmailID = findViewById(R.id.tv_CUS_email_id);
        tvCUSWebsite = findViewById(R.id.tv_CUS_website);
        tvCUSAddress = findViewById(R.id.tv_CUS_address);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, closes the screen.
        finish();
        return true;
    }
}

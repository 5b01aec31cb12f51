/*
 * Sets up the terms screen with an action bar titled "Terms & Conditions" and an up arrow, and
 * closes it when any options item is chosen.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.dalrifen.urmiladevidegreecollege.R;

/**
 * Shows the app's terms of use, from the string resource terms_and_conditions.
 */
public class TermsAndConditionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Terms & Conditions");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Returns true for every item, so the selection goes no further; finishing returns to the
     * screen below.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}

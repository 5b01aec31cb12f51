/*
 * Sets up the exam timetable screen: an action bar with a title and up arrow, and a vertical
 * RecyclerView taken from the layout. The code here attaches no adapter and makes no request. It
 * only checks connectivity at launch and, when offline, shows a dialog whose TRY AGAIN restarts
 * this activity.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.R;

public class ExamTimeTableActivity extends AppCompatActivity {

    private RecyclerView rvETTAExamTimeTable;
    private LinearLayoutManager llmExamTimeTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_time_table);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Exam Time Table");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initView();

        // Checked once at creation; a connection that comes back later triggers nothing unless the
        // user taps retry.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        }
    }

    private void initView() {
        rvETTAExamTimeTable = findViewById(R.id.rv_ETTA_exam_time_table);
        llmExamTimeTable = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvETTAExamTimeTable.setLayoutManager(llmExamTimeTable);
    }

    /**
     * Relaunching getIntent() and then finishing replaces this instance, so onCreate and the check
     * run again with the same extras.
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
     * Returns false when there is no active network or it is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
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
        finish();
        return true;
    }
}

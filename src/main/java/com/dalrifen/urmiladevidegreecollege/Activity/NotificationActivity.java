/*
 * Shows the logged-in student's notifications in a list, loaded ten at a time. Each request sends
 * the Start/End window with the class and student IDs from Util. The items of every reply are
 * appended to parallel lists held by the activity. The adapter reads those lists directly, so the
 * fresh adapter set after each reply shows every page loaded so far. The view-more link shifts the
 * window by ten and is shown only when the last page came back full.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.ApiInterface;
import com.dalrifen.urmiladevidegreecollege.R;
import com.dalrifen.urmiladevidegreecollege.Results.NotificationResult;
import com.dalrifen.urmiladevidegreecollege.Util;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotificationActivity extends AppCompatActivity {
    private TextView tvNAViewMore;
    private RecyclerView rvNANotificationList;

    private LinearLayoutManager llmNotificationList;

    /**
     * Parallel lists: entry i of each belongs to the same notification, and they only grow. The
     * adapter counts rows by notifIDArray and reads the date and description lists at the same
     * index, so these three must be appended together.
     */
    private ArrayList<String> notifIDArray = new ArrayList<>();
    private ArrayList<String> notifSchoolIDArray = new ArrayList<>();
    private ArrayList<String> notifClassIDArray = new ArrayList<>();
    private ArrayList<String> notifStudentIDArray = new ArrayList<>();
    private ArrayList<String> notifStudentNameArray = new ArrayList<>();
    private ArrayList<String> notifTeacherIDArray = new ArrayList<>();
    private ArrayList<String> notifNotificationArray = new ArrayList<>();
    private ArrayList<String> notifDateArray = new ArrayList<>();
    private ArrayList<String> notifStatusArray = new ArrayList<>();

    /**
     * Request window, sent as strings. The first load asks for 0 to 10, and each view-more tap
     * shifts both bounds by 10 (10 to 20, then 20 to 30).
     */
    private int Start = 0;
    private int End = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Notification List");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initView();

        // Hidden until a reply shows that more items may exist.
        tvNAViewMore.setVisibility(View.GONE);

        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        } else {
            // Filter arguments not needed for a student request are sent as the literal "NA".
            Notification("get_student", "NA", Util.ClassID, Util.StudentID, "NA", "NA", "NA", "NA", "NA");
        }

        tvNAViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bounds move together, so every page keeps a span of ten.
                Start = Start + 10;
                End = End + 10;
                Notification("get_student", "NA", Util.ClassID, Util.StudentID, "NA", "NA", "NA", "NA", "NA");
            }
        });
    }

    private void initView() {
        tvNAViewMore = findViewById(R.id.tv_NA_view_more);
        rvNANotificationList = findViewById(R.id.rv_NA_notification_list);
        llmNotificationList = new LinearLayoutManager(NotificationActivity.this, LinearLayoutManager.VERTICAL, false);
        rvNANotificationList.setLayoutManager(llmNotificationList);
    }

    /**
     * Draws one row per loaded notification with its date and text; it holds no data of its own
     * and reads the activity's lists at bind time.
     */
    private class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(NotificationActivity.this).inflate(R.layout.content_notification_list, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tvCNLDate.setText("Date : " + notifDateArray.get(position));
            holder.tvCNLNotification.setText(notifNotificationArray.get(position));
        }

        @Override
        public int getItemCount() {
            return notifIDArray.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvCNLDate, tvCNLNotification;

            public ViewHolder(View itemView) {
                super(itemView);

                tvCNLDate = itemView.findViewById(R.id.tv_CNL_date);
                tvCNLNotification = itemView.findViewById(R.id.tv_CNL_notification);
            }
        }
    }

    /**
     * Loads one page and appends it to the lists. The school ID comes from Util.SchoolID and the
     * window from Start and End; the other values are forwarded from the arguments in the order
     * the interface expects.
     */
    private void Notification(String coming_from, String id, String class_id, String student_id, String student_name,
                              String teacher_id, String description, String role, String status) {
        final ProgressDialog progressDialog = new ProgressDialog(NotificationActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // personal data travels in this request, so it is not logged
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

        Log.e("IDS", coming_from + "  " + Util.SchoolID + "  " + Util.StudentID
                + "  " + Start + "  " + End);

        api.notification(coming_from, id, Util.SchoolID, class_id, student_id, student_name, teacher_id, description
                , status, String.valueOf(Start), String.valueOf(End)).enqueue(new Callback<NotificationResult>() {
            @Override
            public void onResponse(Call<NotificationResult> call, Response<NotificationResult> response) {
                progressDialog.dismiss();
                // A missing body is routed to onFailure and so opens the retry popup.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getSuccess().equals("true")) {
                    Toast.makeText(NotificationActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // Appends and never clears, so a second page of 10 adds rows 11 to 20 below
                    // the ones already shown.
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        notifIDArray.add(response.body().getData().get(i).getId());
                        notifSchoolIDArray.add(response.body().getData().get(i).getSchool_id());
                        notifClassIDArray.add(response.body().getData().get(i).getClass_id());
                        notifStudentIDArray.add(response.body().getData().get(i).getStudent_id());
                        notifStudentNameArray.add(response.body().getData().get(i).getStudent_name());
                        notifTeacherIDArray.add(response.body().getData().get(i).getTeacher_id());
                        notifNotificationArray.add(response.body().getData().get(i).getDescription());
                        notifDateArray.add(response.body().getData().get(i).getDate_notif());
                    }

                    // A page of 10 (more than 9) may mean more exist, so the link is shown. A
                    // shorter page hides it with INVISIBLE, which, unlike the initial GONE, keeps
                    // its layout space.
                    if (response.body().getData().size() > 9) {
                        tvNAViewMore.setVisibility(View.VISIBLE);
                    } else {
                        tvNAViewMore.setVisibility(View.INVISIBLE);
                    }

                    // A new adapter per reply rebinds the whole list from the shared lists,
                    // including rows from earlier pages.
                    NotificationListAdapter notificationListAdapter = new NotificationListAdapter();
                    rvNANotificationList.setAdapter(notificationListAdapter);
                    notificationListAdapter.notifyDataSetChanged();
                } else {
                    // When the server reports no success, its message is shown and the list is
                    // redrawn from what earlier pages already hold, so those rows stay.
                    Toast.makeText(NotificationActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    NotificationListAdapter notificationListAdapter = new NotificationListAdapter();
                    rvNANotificationList.setAdapter(notificationListAdapter);
                    notificationListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<NotificationResult> call, Throwable t) {
                progressDialog.dismiss();
                // Network failures open the retry popup, which restarts the activity; the new
                // instance starts with empty lists and the window back at 0 to 10.
                NoConnectionPopUp();
            }
        });
    }

    /**
     * Relaunches this activity with its current intent and finishes this instance, so loading
     * starts over from the first page.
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
     * A null active network counts as offline.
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
        // Any menu item, including the up arrow enabled in onCreate, closes the screen.
        finish();

        return true;
    }
}

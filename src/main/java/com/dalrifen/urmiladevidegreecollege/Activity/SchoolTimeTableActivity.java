/*
 * Shows one class's weekly timetable as a vertical list with one row per day, Monday to Saturday.
 * onCreate sets up the list, checks connectivity, and then either shows the retry dialog or calls
 * GetSchoolTimeTable with the class held in Util.ClassID. The request callback copies each day's
 * entries into that day's five parallel lists. It then attaches a new adapter, whose rows read
 * those lists directly when they are bound. A network failure, or a response with no body, leads
 * to NoConnectionPopUp, whose button relaunches this screen from its own intent so the whole
 * sequence runs again.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dalrifen.urmiladevidegreecollege.Results.GetUserSchoolTimeTableResult;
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

public class SchoolTimeTableActivity extends AppCompatActivity {

    /**
     * Stays null until initView runs; it gets a new adapter each time a response arrives.
     */
    private RecyclerView rvSTTASchoolTimeTable;
    private LinearLayoutManager llmSchoolTimeTable;
    /**
     * Each day has five parallel lists, where index i in every one of them describes the same
     * entry, so the callback always appends to all five together. A day the server leaves out gets
     * exactly one "NA" entry in each of its lists.
     */
    private ArrayList<String> mondayID = new ArrayList<String>();
    private ArrayList<String> mondaySubjectID = new ArrayList<>();
    private ArrayList<String> mondaySubjectName = new ArrayList<>();
    private ArrayList<String> mondayFromTime = new ArrayList<>();
    private ArrayList<String> mondayToTime = new ArrayList<>();
    private ArrayList<String> tuesdayID = new ArrayList<String>();
    private ArrayList<String> tuesdaySubjectID = new ArrayList<>();
    private ArrayList<String> tuesdaySubjectName = new ArrayList<>();
    private ArrayList<String> tuesdayFromTime = new ArrayList<>();
    private ArrayList<String> tuesdayToTime = new ArrayList<>();
    private ArrayList<String> wednesdayID = new ArrayList<String>();
    private ArrayList<String> wednesdaySubjectID = new ArrayList<>();
    private ArrayList<String> wednesdaySubjectName = new ArrayList<>();
    private ArrayList<String> wednesdayFromTime = new ArrayList<>();
    private ArrayList<String> wednesdayToTime = new ArrayList<>();
    private ArrayList<String> thursdayID = new ArrayList<String>();
    private ArrayList<String> thursdaySubjectID = new ArrayList<>();
    private ArrayList<String> thursdaySubjectName = new ArrayList<>();
    private ArrayList<String> thursdayFromTime = new ArrayList<>();
    private ArrayList<String> thursdayToTime = new ArrayList<>();
    private ArrayList<String> fridayID = new ArrayList<String>();
    private ArrayList<String> fridaySubjectID = new ArrayList<>();
    private ArrayList<String> fridaySubjectName = new ArrayList<>();
    private ArrayList<String> fridayFromTime = new ArrayList<>();
    private ArrayList<String> fridayToTime = new ArrayList<>();
    private ArrayList<String> saturdayID = new ArrayList<String>();
    private ArrayList<String> saturdaySubjectID = new ArrayList<>();
    private ArrayList<String> saturdaySubjectName = new ArrayList<>();
    private ArrayList<String> saturdayFromTime = new ArrayList<>();
    private ArrayList<String> saturdayToTime = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_time_table);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("School Time Table");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Must run before the request starts, because the callback sets an adapter on the
        // RecyclerView that initView finds.
        initView();

        // Connectivity is checked only here, at startup; a connection lost later shows up as an
        // onFailure call instead.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        } else {
            GetSchoolTimeTable(Util.ClassID);
        }
    }

    private void initView() {
        rvSTTASchoolTimeTable = findViewById(R.id.rv_STTA_school_time_table);
        llmSchoolTimeTable = new LinearLayoutManager(SchoolTimeTableActivity.this, LinearLayoutManager.VERTICAL, false);
        rvSTTASchoolTimeTable.setLayoutManager(llmSchoolTimeTable);
    }

    /**
     * Sends Util.SchoolID together with the given class id. It shows a blocking progress dialog,
     * which both callbacks dismiss before doing anything else.
     */
    private void GetSchoolTimeTable(String ClassID) {

        final ProgressDialog progressDialog = new ProgressDialog(SchoolTimeTableActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so the user cannot reach the screen until a callback closes the dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // BODY level logs the full request and response, headers and bodies included.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Connect and read timeouts are both 60 seconds. They are set on the builder, so the
        // client built for Retrofit below carries them.
        httpClient.connectTimeout(60L, TimeUnit.SECONDS).build();
        httpClient.readTimeout(60L, TimeUnit.SECONDS).build();

        httpClient.addInterceptor(logging);

        // A new Retrofit instance is built on every call, and Gson turns the JSON reply into a
        // GetUserSchoolTimeTableResult.
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient.build())
                .baseUrl("http://studentcare.example/Student_Care/webservices/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api_interface = retrofit.create(ApiInterface.class);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views directly.
        api_interface.get_user_school_time_table(Util.SchoolID, ClassID).enqueue(new Callback<GetUserSchoolTimeTableResult>() {
            @Override
            public void onResponse(Call<GetUserSchoolTimeTableResult> call, final Response<GetUserSchoolTimeTableResult> response) {
                progressDialog.dismiss();
                // With a non-2xx status Retrofit leaves body() null, so the response is wrapped in
                // an HttpException and passed to onFailure. The user then sees the same retry
                // dialog as for a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The success flag arrives as a string and is compared with "true". Any other
                // value, "false" included, takes the else branch.
                if (response.body().getSuccess().equals("true")) {

                    // A non-null list is copied entry by entry. For example, two Monday entries
                    // add two elements to each Monday list. A null list adds a single "NA" entry,
                    // which the row shows as "NA - NA TO NA". An empty but non-null list adds
                    // nothing, so that day's text stays empty.
                    if (response.body().getMonday() != null) {
                        for (int i = 0; i < response.body().getMonday().size(); i++) {
                            mondayID.add(response.body().getMonday().get(i).getId());
                            mondaySubjectID.add(response.body().getMonday().get(i).getSubject_id());
                            mondaySubjectName.add(response.body().getMonday().get(i).getSubject_name());
                            mondayFromTime.add(response.body().getMonday().get(i).getFrom_time());
                            mondayToTime.add(response.body().getMonday().get(i).getTo_time());
                        }
                    } else {
                        mondayID.add("NA");
                        mondaySubjectID.add("NA");
                        mondaySubjectName.add("NA");
                        mondayFromTime.add("NA");
                        mondayToTime.add("NA");
                    }

                    if (response.body().getTuesday() != null) {
                        for (int i = 0; i < response.body().getTuesday().size(); i++) {
                            tuesdayID.add(response.body().getTuesday().get(i).getId());
                            tuesdaySubjectID.add(response.body().getTuesday().get(i).getSubject_id());
                            tuesdaySubjectName.add(response.body().getTuesday().get(i).getSubject_name());
                            tuesdayFromTime.add(response.body().getTuesday().get(i).getFrom_time());
                            tuesdayToTime.add(response.body().getTuesday().get(i).getTo_time());
                        }
                    } else {
                        tuesdayID.add("NA");
                        tuesdaySubjectID.add("NA");
                        tuesdaySubjectName.add("NA");
                        tuesdayFromTime.add("NA");
                        tuesdayToTime.add("NA");
                    }

                    if (response.body().getWednesday() != null) {
                        for (int i = 0; i < response.body().getWednesday().size(); i++) {
                            wednesdayID.add(response.body().getWednesday().get(i).getId());
                            wednesdaySubjectID.add(response.body().getWednesday().get(i).getSubject_id());
                            wednesdaySubjectName.add(response.body().getWednesday().get(i).getSubject_name());
                            wednesdayFromTime.add(response.body().getWednesday().get(i).getFrom_time());
                            wednesdayToTime.add(response.body().getWednesday().get(i).getTo_time());
                        }
                    } else {
                        wednesdayID.add("NA");
                        wednesdaySubjectID.add("NA");
                        wednesdaySubjectName.add("NA");
                        wednesdayFromTime.add("NA");
                        wednesdayToTime.add("NA");
                    }

                    if (response.body().getThursday() != null) {
                        for (int i = 0; i < response.body().getThursday().size(); i++) {
                            thursdayID.add(response.body().getThursday().get(i).getId());
                            thursdaySubjectID.add(response.body().getThursday().get(i).getSubject_id());
                            thursdaySubjectName.add(response.body().getThursday().get(i).getSubject_name());
                            thursdayFromTime.add(response.body().getThursday().get(i).getFrom_time());
                            thursdayToTime.add(response.body().getThursday().get(i).getTo_time());
                        }
                    } else {
                        thursdayID.add("NA");
                        thursdaySubjectID.add("NA");
                        thursdaySubjectName.add("NA");
                        thursdayFromTime.add("NA");
                        thursdayToTime.add("NA");
                    }

                    if (response.body().getFriday() != null) {
                        for (int i = 0; i < response.body().getFriday().size(); i++) {
                            fridayID.add(response.body().getFriday().get(i).getId());
                            fridaySubjectID.add(response.body().getFriday().get(i).getSubject_id());
                            fridaySubjectName.add(response.body().getFriday().get(i).getSubject_name());
                            fridayFromTime.add(response.body().getFriday().get(i).getFrom_time());
                            fridayToTime.add(response.body().getFriday().get(i).getTo_time());
                        }
                    } else {
                        fridayID.add("NA");
                        fridaySubjectID.add("NA");
                        fridaySubjectName.add("NA");
                        fridayFromTime.add("NA");
                        fridayToTime.add("NA");
                    }

                    if (response.body().getSaturday() != null) {
                        for (int i = 0; i < response.body().getSaturday().size(); i++) {
                            saturdayID.add(response.body().getSaturday().get(i).getId());
                            saturdaySubjectID.add(response.body().getSaturday().get(i).getSubject_id());
                            saturdaySubjectName.add(response.body().getSaturday().get(i).getSubject_name());
                            saturdayFromTime.add(response.body().getSaturday().get(i).getFrom_time());
                            saturdayToTime.add(response.body().getSaturday().get(i).getTo_time());
                        }
                    } else {
                        saturdayID.add("NA");
                        saturdaySubjectID.add("NA");
                        saturdaySubjectName.add("NA");
                        saturdayFromTime.add("NA");
                        saturdayToTime.add("NA");
                    }

                    // The adapter takes no arguments because it reads the activity's lists at bind
                    // time. It must therefore be attached only after all six days have been
                    // filled.
                    SchoolTimeTableListAdapter schoolTimeTableListAdapter = new SchoolTimeTableListAdapter();
                    rvSTTASchoolTimeTable.setAdapter(schoolTimeTableListAdapter);
                    schoolTimeTableListAdapter.notifyDataSetChanged();
                    Toast.makeText(SchoolTimeTableActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // The lists are not touched here, so on a first load they are still empty. The
                    // six rows then show only day names, and the server's message appears as a
                    // toast.
                    SchoolTimeTableListAdapter schoolTimeTableListAdapter = new SchoolTimeTableListAdapter();
                    rvSTTASchoolTimeTable.setAdapter(schoolTimeTableListAdapter);
                    schoolTimeTableListAdapter.notifyDataSetChanged();
                    Toast.makeText(SchoolTimeTableActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetUserSchoolTimeTableResult> call, Throwable t) {
                // Also reached directly from onResponse when the body is null, so the progress
                // dialog is dismissed on every path.
                progressDialog.dismiss();
                // Offer to try again on failure
                NoConnectionPopUp();
            }
        });
    }

    /**
     * Has a fixed six rows, with a row's position used as an index into DayArray: 0 is Monday and
     * 5 is Saturday. getItemCount returns the length of that array. Adding a day would therefore
     * need a new array entry, a new branch in onBindViewHolder, and a new set of lists.
     */
    private class SchoolTimeTableListAdapter extends RecyclerView.Adapter<SchoolTimeTableListAdapter.ViewHolder> {
        String[] DayArray = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

        @Override
        public SchoolTimeTableListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(SchoolTimeTableActivity.this).inflate(R.layout.content_school_time_table_list, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SchoolTimeTableListAdapter.ViewHolder holder, final int position) {
            // The position picks both the day name here and, below, which day's lists supply the
            // text.
            holder.tvCSTTLDayName.setText(DayArray[position]);
            String TimeTable = "";

            // Each entry is appended to the text built so far, in the order the server sends them
            if (position == 0) {
                // The loop runs for the size of the ID list but reads the name and time lists at
                // the same index, which relies on the five lists staying equal in length.
                for (int i = 0; i < mondayID.size(); i++) {
                    // Each entry adds a newline, "Subject - From TO To", and another newline, so
                    // consecutive entries end up separated by a blank line. For example, entries
                    // ("Maths", "09:00", "10:00") and ("Physics", "10:00", "11:00") give "\nMaths
                    // - 09:00 TO 10:00\n\nPhysics - 10:00 TO 11:00\n".
                    TimeTable = TimeTable + "\n" + mondaySubjectName.get(i) + " - " + mondayFromTime.get(i) + " TO " + mondayToTime.get(i) + "\n";
                }
                holder.tvCSTTLTimeTable.setText(TimeTable);
            } else if (position == 1) {
                for (int i = 0; i < tuesdayID.size(); i++) {
                    TimeTable = TimeTable + "\n" + tuesdaySubjectName.get(i) + " - " + tuesdayFromTime.get(i) + " TO " + tuesdayToTime.get(i) + "\n";
                }
                holder.tvCSTTLTimeTable.setText(TimeTable);
            } else if (position == 2) {
                for (int i = 0; i < wednesdayID.size(); i++) {
                    TimeTable = TimeTable + "\n" + wednesdaySubjectName.get(i) + " - " + wednesdayFromTime.get(i) + " TO " + wednesdayToTime.get(i) + "\n";
                }
                holder.tvCSTTLTimeTable.setText(TimeTable);
            } else if (position == 3) {
                for (int i = 0; i < thursdayID.size(); i++) {
                    TimeTable = TimeTable + "\n" + thursdaySubjectName.get(i) + " - " + thursdayFromTime.get(i) + " TO " + thursdayToTime.get(i) + "\n";
                }
                holder.tvCSTTLTimeTable.setText(TimeTable);
            } else if (position == 4) {
                for (int i = 0; i < fridayID.size(); i++) {
                    TimeTable = TimeTable + "\n" + fridaySubjectName.get(i) + " - " + fridayFromTime.get(i) + " TO " + fridayToTime.get(i) + "\n";
                }
                holder.tvCSTTLTimeTable.setText(TimeTable);
            } else if (position == 5) {
                for (int i = 0; i < saturdayID.size(); i++) {
                    TimeTable = TimeTable + "\n" + saturdaySubjectName.get(i) + " - " + saturdayFromTime.get(i) + " TO " + saturdayToTime.get(i) + "\n";
                }
                holder.tvCSTTLTimeTable.setText(TimeTable);
            }
        }

        @Override
        public int getItemCount() {
            return DayArray.length;
        }

        /**
         * Holds the day-name and timetable views found once per inflated row, so recycled rows
         * skip the lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvCSTTLDayName, tvCSTTLTimeTable;

            public ViewHolder(View itemView) {
                super(itemView);
                tvCSTTLDayName = itemView.findViewById(R.id.tv_CSTTL_day_name);
                tvCSTTLTimeTable = itemView.findViewById(R.id.tv_CSTTL_time_table);
            }
        }
    }

    /**
     * The dialog cannot be dismissed, so its only way out is TRY AGAIN. That button starts a new
     * instance from the same intent and finishes this one. The new instance begins with empty
     * lists, checks the network again and repeats the request.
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

    /**
     * getActiveNetworkInfo returns null when no network is active, and that case counts as
     * offline. Reading it requires the ACCESS_NETWORK_STATE permission.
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

    /**
     * Every menu item closes the screen, including the Up arrow that onCreate enables.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}

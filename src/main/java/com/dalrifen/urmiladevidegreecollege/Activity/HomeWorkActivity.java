/*
 * Lists the homework for the student's class on a date the user picks. Tapping the date text opens
 * a DatePickerDialog. The chosen date is written back to that text in day, short month, year form
 * and then sent with Util.ClassID to GetHomeWorkList. Its Retrofit callback refills six parallel
 * lists and attaches a fresh HomeWorkListAdapter that reads them by position. Connectivity is
 * checked once at launch, and a failed request brings up the retry dialog, which relaunches the
 * screen.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.ApiInterface;
import com.dalrifen.urmiladevidegreecollege.R;
import com.dalrifen.urmiladevidegreecollege.Results.HomeWorkResult;
import com.dalrifen.urmiladevidegreecollege.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeWorkActivity extends AppCompatActivity {

    /**
     * Indexed by the zero-based month from the date picker, so index 0 gives Jan and index 11
     * gives Dec.
     */
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Parallel lists hold one record per index. getItemCount uses hwIDArray's size, so all six
     * lists must be filled together. Each row displays the subject name and description.
     */
    private ArrayList<String> hwIDArray = new ArrayList<>();
    private ArrayList<String> hwClassIDArray = new ArrayList<>();
    private ArrayList<String> hwDateArray = new ArrayList<>();
    private ArrayList<String> hwSubjectIDArray = new ArrayList<>();
    private ArrayList<String> hwSubjectNameArray = new ArrayList<>();
    private ArrayList<String> hwDescriptionArray = new ArrayList<>();

    private RecyclerView rvHWAHomeWork;
    private LinearLayoutManager llmHomeWork;

    private TextView tvHWASelectDate;

    private DatePickerDialog datePickerDialog;
    /**
     * The picker's start date is set once from the current day in onCreate and never updated, so
     * each reopen starts at that day rather than at the last pick.
     */
    private int mYear, mMonth, mDay;

    private MaterialDialog mdHwDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Home Work");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initView();

        final Calendar mCalendar = Calendar.getInstance();
        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        // Only a warning: the date listener is still installed below, and nothing is fetched until
        // a date is picked.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        }

        tvHWASelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each tap and kept in the field so the date callback
                // can dismiss it.
                datePickerDialog = new DatePickerDialog(HomeWorkActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDayOfMonth) {
                        // Example: day 5 with selectedMonth 2 gives "5 Mar " followed by the year.
                        // The day is not zero-padded, and this exact text is later sent as
                        // hw_date.
                        tvHWASelectDate.setText(selectedDayOfMonth + " " + MONTHS[selectedMonth] + " " + selectedYear);
                        datePickerDialog.dismiss();
                        // Apart from the mode 'get', the class id and the date text, the arguments
                        // are fixed literal strings.
                        GetHomeWorkList("get", "ID", Util.ClassID,
                                tvHWASelectDate.getText().toString(),
                                "SubjectID", "HwDescription", "Status");
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
    }

    private void initView() {
        tvHWASelectDate = findViewById(R.id.tv_HWA_select_date);
        rvHWAHomeWork = findViewById(R.id.rv_HWA_home_work_list);
        llmHomeWork = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvHWAHomeWork.setLayoutManager(llmHomeWork);
    }

    /**
     * Follows the same flow as the results screen: a blocking progress dialog, a Retrofit client
     * with 60-second connect and read timeouts, and an asynchronous call whose callbacks both
     * dismiss the dialog.
     */
    private void GetHomeWorkList(String coming_from, String id, String class_id, String hw_date, String subject_id, String hw_description, String status) {
        final ProgressDialog progressDoalog = new ProgressDialog(this);
        progressDoalog.setMessage("Please wait...");
        progressDoalog.setCanceledOnTouchOutside(false);
        progressDoalog.setCancelable(false);
        progressDoalog.show();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level makes OkHttp log request and response headers and bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(60, TimeUnit.SECONDS).build();
        client.readTimeout(60, TimeUnit.SECONDS).build();
        client.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .client(client.build())
                .baseUrl("http://college-portal.example/Student_Care/webservices/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiServices = retrofit.create(ApiInterface.class);
        // home_work takes subject_id before hw_date, the reverse of this method's parameter order,
        // so the arguments are rearranged here.
        Call<HomeWorkResult> call = apiServices.home_work(coming_from, id, class_id, subject_id, hw_date, hw_description, status);
        call.enqueue(new Callback<HomeWorkResult>() {
            @Override
            public void onResponse(Call<HomeWorkResult> call, Response<HomeWorkResult> response) {

                progressDoalog.dismiss();
                // A null body, as after a non-2xx status, is treated as a failure. That shows the
                // retry dialog and leaves the current list as it was.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Cleared before refilling so that picking another date replaces the previous
                // day's rows instead of adding to them.
                hwIDArray.clear();
                hwClassIDArray.clear();
                hwDateArray.clear();
                hwSubjectIDArray.clear();
                hwSubjectNameArray.clear();
                hwDescriptionArray.clear();

                // Any success value other than the string "true" takes the else branch.
                if (response.body().getSuccess().equals("true")) {

                    for (int i = 0; i < response.body().getData().size(); i++) {

                        hwIDArray.add(response.body().getData().get(i).getId());
                        hwClassIDArray.add(response.body().getData().get(i).getClass_id());
                        hwDateArray.add(response.body().getData().get(i).getHw_date());
                        hwSubjectIDArray.add(response.body().getData().get(i).getSubject_id());
                        hwSubjectNameArray.add(response.body().getData().get(i).getSubject_name());
                        hwDescriptionArray.add(response.body().getData().get(i).getHw_description());
                    }

                    HomeWorkListAdapter homeWorkListAdapter = new HomeWorkListAdapter();
                    rvHWAHomeWork.setAdapter(homeWorkListAdapter);
                    homeWorkListAdapter.notifyDataSetChanged();

                } else {

                    // The lists are empty here, so the new adapter shows no rows while the
                    // server's message is toasted.
                    HomeWorkListAdapter homeWorkListAdapter = new HomeWorkListAdapter();
                    rvHWAHomeWork.setAdapter(homeWorkListAdapter);
                    homeWorkListAdapter.notifyDataSetChanged();

                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HomeWorkResult> call, Throwable t) {

                // Both transport errors and null bodies end here. The retry relaunches the
                // activity, so the picked date and any listed rows are lost.
                progressDoalog.dismiss();
                // Offer to try again
                NoConnectionPopUp();
            }
        });
    }

    /**
     * Reads the activity's lists directly; a new instance is attached after every load.
     */
    private class HomeWorkListAdapter extends RecyclerView.Adapter<HomeWorkListAdapter.ViewHolder> {

        @Override
        public HomeWorkListAdapter.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(HomeWorkActivity.this).inflate(R.layout.content_home_work_intent, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final HomeWorkListAdapter.ViewHolder holder, final int position) {

            holder.tvCHWISubjectName.setText(hwSubjectNameArray.get(position));
            holder.tvCHWIDescription.setText(hwDescriptionArray.get(position));
        }

        @Override
        public int getItemCount() {
            // Zero until a date has been loaded, and again after a non-success reply.
            return hwIDArray.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvCHWISubjectName, tvCHWIDescription;

            public ViewHolder(View itemView) {
                super(itemView);

                tvCHWISubjectName = itemView.findViewById(R.id.tv_CHWI_subject_name);
                tvCHWIDescription = itemView.findViewById(R.id.tv_CHWI_subject_desc);
            }
        }
    }

    /**
     * TRY AGAIN relaunches this screen from getIntent() and finishes the current instance, so the
     * date text and the list start over as in a fresh launch.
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
     * Checks only that an active network reports connected, not that the server answers.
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

/*
 * Shows the notes PDFs and videos for one subject, picked from a list the server supplies. On
 * create, the screen checks connectivity and then loads the subject list into parallel lists that
 * back the spinner. Picking a subject sets SubjectName and SubjectID. The search button then calls
 * GetHomeWorkList, which refills a second set of parallel lists and attaches a fresh
 * HomeWorkPdfListAdapter that reads them by position. Tapping a row's icons hands the PDF or video
 * address to another app through ACTION_VIEW.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.ApiInterface;
import com.dalrifen.urmiladevidegreecollege.R;
import com.dalrifen.urmiladevidegreecollege.Results.HomeWorkPdfResult;
import com.dalrifen.urmiladevidegreecollege.Results.SubjectResult;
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

public class HomeWorkPdfActivity extends AppCompatActivity {

    private TextView tvHWASearch;
    private Spinner spSubjectName;
    private RecyclerView rvHWAHomeWork;

    private int mYear, mMonth, mDay;
    private DatePickerDialog datePickerDialog;

    /**
     * Starts empty, so a search is refused until the spinner's selection callback has run at least
     * once.
     */
    private String SubjectName = "";
    /**
     * Starts as "NA" and is replaced only when a real subject is chosen; picking the placeholder
     * again leaves the old ID in place, but the name check in the search handler blocks the
     * request then.
     */
    private String SubjectID = "NA";

    private MaterialDialog mdHwDescription;

    /**
     * These four lists are filled together from the subject response, so index i in each refers to
     * the same subject. subjectNameArray is one longer because of the placeholder: with 3
     * subjects, the ID list holds 3 entries and the name list holds 4, and spinner position 2 maps
     * to subjectIDArray.get(1).
     */
    private ArrayList<String> subjectIDArray = new ArrayList<>();
    private ArrayList<String> classIDArray = new ArrayList<>();
    private ArrayList<String> subjectNameArray = new ArrayList<>();
    private ArrayList<String> subjectStatusArray = new ArrayList<>();

    /**
     * One entry per item from the last home work response, all filled in the same loop; the
     * adapter indexes every list by row position and takes its row count from hwIDArray, so the
     * lists must stay the same length.
     */
    private ArrayList<String> hwIDArray = new ArrayList<>();
    private ArrayList<String> hwClassIDArray = new ArrayList<>();
    private ArrayList<String> hwDateArray = new ArrayList<>();
    private ArrayList<String> hwSubjectIDArray = new ArrayList<>();
    private ArrayList<String> hwPathArray = new ArrayList<>();
    private ArrayList<String> hwVideoArray = new ArrayList<>();
    private ArrayList<String> hwVideoTitleArray = new ArrayList<>();
    private ArrayList<String> hwSubjectNameArray = new ArrayList<>();

    private LinearLayoutManager llmHomeWork;

    public static final String[] MONTHS = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_pdf);

        // getSupportActionBar returns null when the theme has no action bar, so the title and up
        // button are set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("NOTES & VIDEO");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Must run before the listeners below are attached, since it assigns spSubjectName and
        // tvHWASearch.
        initView();
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // With no active connection, the subject request is never sent; the dialog's only way
        // forward is to relaunch the screen.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        } else {
            Subject();
        }

        // When an adapter is set, the spinner reports its initial position 0, which stores the
        // placeholder text in SubjectName.
        spSubjectName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's adapter wraps this same list, so position indexes it directly.
                SubjectName = subjectNameArray.get(position);
                // entry 0 is the "-- Select Subject --" placeholder, so IDs are offset by one
                if (position != 0) {
                    SubjectID = subjectIDArray.get(position-1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvHWASearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name means no selection has arrived yet; the placeholder text means the
                // user left the first entry chosen.
                if (SubjectName.isEmpty() || SubjectName.equals("-- Select Subject --")) {
                    Toast.makeText(HomeWorkPdfActivity.this, "Please select subject name & press search button.", Toast.LENGTH_SHORT).show();
                } else {
                    GetHomeWorkList();
                }
            }
        });
    }

    private void initView() {
        tvHWASearch = findViewById(R.id.tv_HWPA_search);
        spSubjectName = findViewById(R.id.sp_HWPA_subject_name);
        rvHWAHomeWork = findViewById(R.id.rv_HWPA_home_work_list);
        llmHomeWork = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvHWAHomeWork.setLayoutManager(llmHomeWork);
    }

    /**
     * Fetches the subjects for Util.SchoolID and Util.ClassID. A new client and Retrofit instance
     * are built on each call. The non-cancelable progress dialog blocks input until one of the
     * callbacks dismisses it.
     */
    private void Subject() {
        final ProgressDialog pdDialog = new ProgressDialog(this);
        pdDialog.setMessage("Please wait...");
        pdDialog.setCanceledOnTouchOutside(false);
        pdDialog.setCancelable(false);
        pdDialog.show();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies for every call made through this
        // client.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Sets connect and read timeouts of 60 seconds each on the builder, which the client
        // passed to Retrofit is built from.
        httpClient.connectTimeout(60, TimeUnit.SECONDS).build();
        httpClient.readTimeout(60, TimeUnit.SECONDS).build();
        httpClient.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient.build())
                .baseUrl("http://school-api.example/Student_Care/webservices/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<SubjectResult> call = apiInterface.subject("get", "", Util.SchoolID, Util.ClassID, "", "1");
        call.enqueue(new Callback<SubjectResult>() {
            @Override
            public void onResponse(Call<SubjectResult> call, Response<SubjectResult> response) {
                pdDialog.dismiss();
                // Retrofit leaves the body null for non-2xx responses, so those go through
                // onFailure and get the same retry dialog as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Cleared before refilling so a repeated load does not append duplicates; they are
                // cleared even when the server reports no success.
                subjectIDArray.clear();
                classIDArray.clear();
                subjectNameArray.clear();
                subjectStatusArray.clear();
                // Success is a string compared with "true"; any other value only shows the server
                // message, and the spinner gets no new adapter.
                if (response.body().getSuccess().equals("true")) {
                    // Placeholder goes in first so that real subjects start at spinner position 1.
                    subjectNameArray.add("-- Select Subject --");
                    for (int i=0; i<response.body().getData().size(); i++) {
                        subjectIDArray.add(response.body().getData().get(i).getId());
                        classIDArray.add(response.body().getData().get(i).getClass_id());
                        subjectNameArray.add(response.body().getData().get(i).getSubject_name());
                        subjectStatusArray.add(response.body().getData().get(i).getStatus());
                    }
                    ArrayAdapter dataAdapterSubject = new ArrayAdapter<>(HomeWorkPdfActivity.this, R.layout.sample_spinner, subjectNameArray);
                    dataAdapterSubject.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spSubjectName.setAdapter(dataAdapterSubject);

                } else {
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SubjectResult> call, Throwable t) {
                pdDialog.dismiss();
                // offer to try again until the subject list loads
                NoConnectionPopUp();
            }
        });
    }

    /**
     * Fetches the notes and videos for the current SubjectID and the same school and class. It is
     * reached only from the search button, after the name check has passed.
     */
    private void GetHomeWorkList() {
        final ProgressDialog pdDialog = new ProgressDialog(this);
        pdDialog.setMessage("Please wait...");
        pdDialog.setCanceledOnTouchOutside(false);
        pdDialog.setCancelable(false);
        pdDialog.show();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(60, TimeUnit.SECONDS).build();
        httpClient.readTimeout(60, TimeUnit.SECONDS).build();
        httpClient.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient.build())
                .baseUrl("http://school-api.example/Student_Care/webservices/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<HomeWorkPdfResult> call = apiInterface.get_home_work_pdf("get_urmiladevi","", Util.SchoolID, Util.ClassID, SubjectID,"");
        call.enqueue(new Callback<HomeWorkPdfResult>() {
            @Override
            public void onResponse(Call<HomeWorkPdfResult> call, Response<HomeWorkPdfResult> response) {
                pdDialog.dismiss();
                // A non-2xx response has a null body and is reported through onFailure as a toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On an unsuccessful response these lists stay empty, so the new adapter below
                // shows zero rows and earlier results disappear.
                hwIDArray.clear();
                hwClassIDArray.clear();
                hwDateArray.clear();
                hwSubjectIDArray.clear();
                hwPathArray.clear();
                hwVideoArray.clear();
                hwVideoTitleArray.clear();
                hwSubjectNameArray.clear();
                if (response.body().getSuccess().equals("true")) {
                    for (int i=0; i<response.body().getData().size(); i++) {
                        hwIDArray.add(response.body().getData().get(i).getId());
                        hwClassIDArray.add(response.body().getData().get(i).getClass_id());
                        hwDateArray.add(response.body().getData().get(i).getHw_date());
                        hwSubjectIDArray.add(response.body().getData().get(i).getSubject_id());
                        hwPathArray.add(response.body().getData().get(i).getPath());
                        hwVideoArray.add(response.body().getData().get(i).getVideo());
                        hwVideoTitleArray.add(response.body().getData().get(i).getVideo_title());
                        hwSubjectNameArray.add(response.body().getData().get(i).getSubject_name());
                    }
                    // A new adapter is attached on each search; it reads the lists just refilled.
                    HomeWorkPdfListAdapter hwplistAdapter = new HomeWorkPdfListAdapter();
                    rvHWAHomeWork.setAdapter(hwplistAdapter);
                    hwplistAdapter.notifyDataSetChanged();

                    // The server message is shown in both branches, whether rows were found or
                    // not.
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    HomeWorkPdfListAdapter hwplistAdapter = new HomeWorkPdfListAdapter();
                    rvHWAHomeWork.setAdapter(hwplistAdapter);
                    hwplistAdapter.notifyDataSetChanged();

                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HomeWorkPdfResult> call, Throwable t) {
                pdDialog.dismiss();
                // Unlike the subject load, a failure here only shows the exception text, with no
                // retry dialog.
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Reads the activity's hw lists directly rather than holding its own copy, so refilling them
     * changes what later binds show.
     */
    private class HomeWorkPdfListAdapter extends RecyclerView.Adapter<HomeWorkPdfListAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(HomeWorkPdfActivity.this).inflate(R.layout.content_home_work_pdf, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tvCHWPSubjectName.setText(hwSubjectNameArray.get(position));
            // An empty title is shown as "NA" so the row never shows a bare label.
            if (hwVideoTitleArray.get(position).isEmpty()) {
                holder.tvCHWPVideoTitle.setText("Video Title:   NA");
            } else {
                holder.tvCHWPVideoTitle.setText("Video Title:   " + hwVideoTitleArray.get(position));
            }

            holder.ivCHWPPdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the PDF address by appending the item's relative path to the same
                    // base address the API uses; ACTION_VIEW lets the system pick an app to open
                    // it.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://school-api.example/Student_Care/webservices/" + hwPathArray.get(position)));
                    startActivity(viewIntent);
                }
            });

            holder.ivCHWPVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty video string means the item has no video; otherwise the string is
                    // parsed as a complete URI.
                    if (hwVideoArray.get(position).isEmpty()) {
                        // With autoDismiss(false), the OK button does not close the dialog by
                        // itself, which is why onPositive dismisses it explicitly.
                        new MaterialDialog.Builder(HomeWorkPdfActivity.this)
                                .title("Video Not Available")
                                .content("Sorry, Video is not available..")
                                .cancelable(false)
                                .autoDismiss(false)
                                .positiveText("OK")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(hwVideoArray.get(position)));
                        startActivity(viewIntent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Uses hwIDArray as the length of every parallel list.
            return hwIDArray.size();
        }

        /**
         * Looks up the row's two labels and two icons once, when the row layout is inflated.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvCHWPSubjectName, tvCHWPVideoTitle;
            ImageView ivCHWPPdf, ivCHWPVideo;

            public ViewHolder(View itemView) {
                super(itemView);

                tvCHWPSubjectName = itemView.findViewById(R.id.tv_CHWP_subject_name);
                tvCHWPVideoTitle = itemView.findViewById(R.id.tv_CHWP_video_title);
                ivCHWPPdf = itemView.findViewById(R.id.iv_CHWP_pdf_image);
                ivCHWPVideo = itemView.findViewById(R.id.iv_CHWP_pdf_video);
            }
        }
    }

    /**
     * Blocks the screen with a non-cancelable dialog. Its only button relaunches the same intent
     * and finishes this instance, so onCreate reruns the connectivity check and the subject
     * request.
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
                        // restart this activity to retry the connection
                        Intent mIntent = getIntent();
                        startActivity(mIntent);
                        finish();
                    }
                })
                .show();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so both a missing network and
     * an unconnected one give false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, closes the screen and is
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}

/*
 * Shows the student's exam result list and opens a result file in another app. onCreate first
 * checks connectivity. When offline it shows a retry dialog that restarts the screen; when online
 * it calls GetExamPDFResult with ids read from Util. The Retrofit callback refills seven parallel
 * lists on the main thread and attaches a fresh ExamResultAdapter, which reads those lists by row
 * position. Tapping a row's image appends that row's stored path to the web-service base URL and
 * hands it to an ACTION_VIEW intent.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.ApiInterface;
import com.dalrifen.urmiladevidegreecollege.R;
import com.dalrifen.urmiladevidegreecollege.Results.ExamPdfResult;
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

public class ExamResultsActivity extends AppCompatActivity {

    /**
     * Parallel lists hold one entry per result record at the same index. getItemCount uses
     * erIdArray's size, so every list must be filled in step or binding a row would read past the
     * end of a shorter list.
     */
    private ArrayList<String> erIdArray = new ArrayList<>();
    private ArrayList<String> erExamIdArray = new ArrayList<>();
    private ArrayList<String> erExamNameArray = new ArrayList<>();
    private ArrayList<String> erStudentIDArray = new ArrayList<>();
    private ArrayList<String> erStudentNameArray = new ArrayList<>();
    private ArrayList<String> erExamResultPathArray = new ArrayList<>();
    private ArrayList<String> erCreatedDateArray = new ArrayList<>();

    private RecyclerView rvERLBSAExamResult;
    private LinearLayoutManager llmExamResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_results);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Exam Result");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        initView();

        // The connectivity check runs only here. When offline no request is made, and the dialog's
        // TRY AGAIN relaunches this activity to repeat the check.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        } else {
            // Passes 'get_student' as the request mode and an empty exam id. Class and student ids
            // come from Util's static fields as they are at this moment.
            GetExamPDFResult("get_student", "", Util.ClassID, Util.StudentID);
        }
    }

    private void initView() {
        rvERLBSAExamResult = findViewById(R.id.rv_ERA_exam_result);
        llmExamResult = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvERLBSAExamResult.setLayoutManager(llmExamResult);
    }

    /**
     * Shows a non-cancelable progress dialog, builds a Retrofit client and enqueues the request
     * asynchronously. The dialog is dismissed in both callbacks, so every outcome must pass
     * through onResponse or onFailure or the screen stays blocked.
     */
    private void GetExamPDFResult(String comingFrom, String examId, String ClassId, String StudentID) {
        final ProgressDialog progressDoalog = new ProgressDialog(this);
        progressDoalog.setMessage("Please wait...");
        progressDoalog.setCanceledOnTouchOutside(false);
        progressDoalog.setCancelable(false);
        progressDoalog.show();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // personal data travels in this request, so it is not logged
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Connect and read each wait up to 60 seconds before the call fails into onFailure.
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(60, TimeUnit.SECONDS).build();
        client.readTimeout(60, TimeUnit.SECONDS).build();
        client.addInterceptor(httpLoggingInterceptor);

        // Retrofit needs the base URL to end in a slash, and the same string is reused below to
        // build the URL of each result file.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client.build())
                .baseUrl("http://college-portal.example/Student_Care/webservices/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiServices = retrofit.create(ApiInterface.class);
        // Util.SchoolID is sent as the school id alongside the class and student ids given to this
        // method.
        Call<ExamPdfResult> call = apiServices.get_exam_result_pdf(comingFrom, examId, Util.SchoolID, ClassId, StudentID);
        call.enqueue(new Callback<ExamPdfResult>() {
            @Override
            public void onResponse(Call<ExamPdfResult> call, Response<ExamPdfResult> response) {

                // Dismissed first so the dialog closes whatever the reply holds.
                progressDoalog.dismiss();
                // Retrofit leaves the body null for a non-2xx status, so that case is forwarded to
                // onFailure to show the same toast. Returning here leaves the lists and the
                // current adapter untouched.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Cleared before refilling so a repeated load replaces rows rather than appending
                // them. This runs for both success and non-success replies from the server.
                erIdArray.clear();
                erExamIdArray.clear();
                erExamNameArray.clear();
                erStudentIDArray.clear();
                erStudentNameArray.clear();
                erExamResultPathArray.clear();
                erCreatedDateArray.clear();

                // success is compared as the string "true"; any other value takes the else branch.
                if (response.body().getSuccess().equals("true")) {

                    // Example: a data list of 3 records yields indexes 0 to 2 in each of the seven
                    // lists, so the adapter shows 3 rows.
                    for (int i = 0; i < response.body().getData().size(); i++) {

                        erIdArray.add(response.body().getData().get(i).getId());
                        erExamIdArray.add(response.body().getData().get(i).getExam_id());
                        erExamNameArray.add(response.body().getData().get(i).getExam_name());
                        erStudentIDArray.add(response.body().getData().get(i).getStudent_id());
                        erStudentNameArray.add(response.body().getData().get(i).getStudent_name());
                        erExamResultPathArray.add(response.body().getData().get(i).getExam_result_path());
                        erCreatedDateArray.add(response.body().getData().get(i).getCreated_date());
                    }

                    // A new adapter is attached on each load. It holds no data of its own and
                    // reads the activity's lists directly.
                    ExamResultAdapter examResultAdapter = new ExamResultAdapter();
                    rvERLBSAExamResult.setAdapter(examResultAdapter);
                    examResultAdapter.notifyDataSetChanged();

                } else {

                    // With the lists just cleared this adapter reports 0 items, which empties any
                    // earlier rows before the server's message is toasted.
                    ExamResultAdapter examResultAdapter = new ExamResultAdapter();
                    rvERLBSAExamResult.setAdapter(examResultAdapter);
                    examResultAdapter.notifyDataSetChanged();

                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ExamPdfResult> call, Throwable t) {

                // Also reached from onResponse when the body is null, in which case the message
                // comes from the HttpException and names the status code.
                progressDoalog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds rows straight from the activity's parallel lists, so it must be replaced or notified
     * whenever those lists change.
     */
    private class ExamResultAdapter extends RecyclerView.Adapter<ExamResultAdapter.ViewHolder> {

        @Override
        public ExamResultAdapter.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(ExamResultsActivity.this).inflate(R.layout.content_exam_result_student, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ExamResultAdapter.ViewHolder holder, final int position) {

            holder.tvCERSExamName.setText(erExamNameArray.get(position));
            holder.tvCERSCreatedDate.setText(erCreatedDateArray.get(position));

            holder.ivCERSExamResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The stored path is appended to the base URL, which ends in a slash, so the
                    // path must be relative with no leading slash. position is captured at bind
                    // time, and the list is read only when the image is tapped.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://college-portal.example/Student_Care/webservices/" + erExamResultPathArray.get(position)));
                    startActivity(browserIntent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows erIdArray, so it is 0 before the first reply and after a
            // non-success reply.
            return erIdArray.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvCERSExamName, tvCERSCreatedDate;
            ImageView ivCERSExamResult;

            public ViewHolder(View itemView) {
                super(itemView);

                tvCERSExamName = itemView.findViewById(R.id.tv_CERS_exam_name);
                tvCERSCreatedDate = itemView.findViewById(R.id.tv_CERS_exam_date);
                ivCERSExamResult = itemView.findViewById(R.id.iv_CERS_pdf_image);
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with a single TRY AGAIN button. Relaunching the same intent
     * and finishing this instance reruns onCreate, including the connectivity check.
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
     * True only when an active network exists and reports connected; whether the server answers is
     * not tested.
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

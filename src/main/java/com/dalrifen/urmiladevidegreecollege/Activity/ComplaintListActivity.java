/*
 * Shows the current student's complaints in pages of ten and lets the student delete complaints
 * that are not yet solved. onCreate checks connectivity, then asks ComplaintList for the first
 * page. The "view more" label moves the Start/End window by ten and asks again. ComplaintList is
 * the one network path for both listing ("get_student") and deleting ("delete"). It posts through
 * Retrofit and, in the callback, fills nine parallel lists that the inner adapter reads by
 * position. A missing connection, a failed call or an empty reply all end in a dialog that
 * relaunches this activity, and so does a successful delete, so each reload starts again from the
 * first page.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.ApiInterface;
import com.dalrifen.urmiladevidegreecollege.R;
import com.dalrifen.urmiladevidegreecollege.Results.ComplaintResult;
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

public class ComplaintListActivity extends AppCompatActivity {

    private TextView tvCLAAddNewComplaint, tvCLAViewMore;
    private RecyclerView rvCLAComplaintList;
    private LinearLayoutManager llmComplaintList;

    /**
     * Row window sent to the server as limitFrom and limitTo. Each "view more" tap adds 10 to
     * both, so the pages go 0–10, 10–20, 20–30. A relaunch of the activity resets them to 0 and
     * 10.
     */
    private int Start = 0;
    private int End = 10;

    /**
     * Parallel lists with one entry per complaint at the same index. The adapter counts rows by
     * complaintID, so all nine must grow together; the reply loop keeps this by adding one value
     * to each list for every returned row.
     */
    private ArrayList<String> complaintID = new ArrayList<>();
    private ArrayList<String> complaintClassID = new ArrayList<>();
    private ArrayList<String> complaintStudentID = new ArrayList<>();
    private ArrayList<String> complaintStudentName = new ArrayList<>();
    private ArrayList<String> complaintTitle = new ArrayList<>();
    private ArrayList<String> complaintDescription = new ArrayList<>();
    private ArrayList<String> complaintMobileNo = new ArrayList<>();
    private ArrayList<String> complaintDateTime = new ArrayList<>();
    private ArrayList<String> complaintStatus = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Complaint List");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initView();

        // Stays hidden until a reply brings a full page of rows.
        tvCLAViewMore.setVisibility(View.GONE);

        // With no active network the request is not sent at all, and the dialog offers a relaunch
        // instead.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        } else {
            // The class and student IDs come from Util's static fields, and the window comes from
            // Start and End; the remaining strings are fixed literals passed through as they
            // stand.
            ComplaintList(
                    "get_student",
                    "ID",
                    Util.ClassID,
                    Util.StudentID,
                    "StudentName",
                    "Title",
                    "Description",
                    "MobileNo",
                    "DateAndTime",
                    "1",
                    String.valueOf(Start),
                    String.valueOf(End));
        }

        tvCLAAddNewComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ComplaintListActivity.this, AddNewComplaintActivity.class));
                // Finishing removes this list from the back stack, so going back from the add
                // screen does not return to this instance.
                finish();
            }
        });

        tvCLAViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example: after the first page (0, 10), one tap sends (10, 20) and a
                // second tap sends (20, 30).
                Start = Start + 10;
                End = End + 10;
                ComplaintList(
                        "get_student",
                        "ID",
                        Util.ClassID,
                        Util.StudentID,
                        "StudentName",
                        "Title",
                        "Description",
                        "MobileNo",
                        "DateAndTime",
                        "1",
                        String.valueOf(Start),
                        String.valueOf(End));
            }
        });
    }

    private void initView() {
        tvCLAAddNewComplaint = findViewById(R.id.tv_CLA_add_new_complaint);
        tvCLAViewMore = findViewById(R.id.tv_CLA_view_more);
        rvCLAComplaintList = findViewById(R.id.rv_CLA_complaint_list);
        // Vertical, non-reversed layout, so the rows appear top to bottom in the order they were
        // added to the lists.
        llmComplaintList = new LinearLayoutManager(ComplaintListActivity.this, LinearLayoutManager.VERTICAL, false);
        rvCLAComplaintList.setLayoutManager(llmComplaintList);
    }

    /**
     * Sends one complaint request and handles its reply, with coming_from choosing both the action
     * and the reply branch. For "get_student" the nine lists are emptied before the call, so each
     * page replaces the earlier rows instead of adding to them. For "delete" the lists are kept
     * and a successful reply relaunches the screen. The arguments reach ApiInterface.complaint in
     * this order, with Util.SchoolID inserted after id.
     */
    private void ComplaintList(final String coming_from, final String id, final String classId, final String studentId,
                               final String studentName, final String title, final String description, final String mobileNo,
                               final String dateAndTime, String status, String limitFrom, String limitTo) {

        // the rows shown stay until a new page replaces them
        if (coming_from.equals("get_student")) {
            complaintID.clear();
            complaintClassID.clear();
            complaintStudentID.clear();
            complaintStudentName.clear();
            complaintTitle.clear();
            complaintDescription.clear();
            complaintMobileNo.clear();
            complaintDateTime.clear();
            complaintStatus.clear();
        }

        // The dialog cannot be cancelled by back or by an outside touch, so the list is blocked
        // until onResponse or onFailure dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(ComplaintListActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // personal data travels in this request, so it is not logged
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both timeouts are 60 seconds. The build() results on these two lines are discarded; only
        // the settings kept on the builder reach the client built for Retrofit below.
        builder.connectTimeout(60, TimeUnit.SECONDS).build();
        builder.readTimeout(60, TimeUnit.SECONDS).build();
        builder.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder().client(builder.build()).
                baseUrl("http://portal.example/Student_Care/webservices/").addConverterFactory(GsonConverterFactory.create()).build();

        ApiInterface api = retrofit.create(ApiInterface.class);
        Call<ComplaintResult> call = api.complaint(
                coming_from,
                id,
                Util.SchoolID,
                classId,
                studentId,
                studentName,
                title,
                description,
                mobileNo,
                dateAndTime,
                status,
                limitFrom,
                limitTo);

        // enqueue runs the request off the main thread. Retrofit on Android delivers the callback
        // on the main thread, which is why views can be changed directly inside it.
        call.enqueue(new Callback<ComplaintResult>() {
            @Override
            public void onResponse(Call<ComplaintResult> call, Response<ComplaintResult> response) {

                progressDialog.dismiss();
                // A reply with no parsed body, such as an HTTP error status, is sent into
                // onFailure wrapped in an HttpException, so it gets the same retry dialog as a
                // network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (coming_from.equals("get_student")) {
                    // The success field is compared as text, so only the exact string "true"
                    // counts as success.
                    if (response.body().getSuccess().equals("true")) {

                        for (int i = 0; i < response.body().getData().size(); i++) {

                            complaintID.add(response.body().getData().get(i).getId());
                            complaintClassID.add(response.body().getData().get(i).getClass_id());
                            complaintStudentID.add(response.body().getData().get(i).getStudent_id());
                            complaintStudentName.add(response.body().getData().get(i).getStudent_name());
                            complaintTitle.add(response.body().getData().get(i).getTitle());
                            complaintDescription.add(response.body().getData().get(i).getDescription());
                            complaintMobileNo.add(response.body().getData().get(i).getMobile_no());
                            complaintDateTime.add(response.body().getData().get(i).getDate_and_time());
                            complaintStatus.add(response.body().getData().get(i).getStatus());

                        }

                        // More than 9 means a full page of at least ten rows arrived: 10 rows show
                        // "view more", 7 rows hide it. INVISIBLE keeps the label's layout space,
                        // unlike the GONE set in onCreate.
                        if (complaintID.size() > 9) {
                            tvCLAViewMore.setVisibility(View.VISIBLE);
                        } else {
                            tvCLAViewMore.setVisibility(View.INVISIBLE);
                        }

                        // A fresh adapter is set on every reply. It holds no data of its own and
                        // reads the activity's lists directly.
                        ComplaintListAdapter complaintListAdapter = new ComplaintListAdapter();
                        rvCLAComplaintList.setAdapter(complaintListAdapter);
                        complaintListAdapter.notifyDataSetChanged();

                    } else {

                        // On an unsuccessful listing the lists were already emptied before the
                        // call, so this adapter shows no rows and the server's message is shown as
                        // a toast.
                        ComplaintListAdapter complaintListAdapter = new ComplaintListAdapter();
                        rvCLAComplaintList.setAdapter(complaintListAdapter);
                        complaintListAdapter.notifyDataSetChanged();
                        Toast.makeText(ComplaintListActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    }
                } else if (coming_from.equals("delete")) {
                    if (response.body().getSuccess().equals("true")) {

                        Toast.makeText(ComplaintListActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // A successful delete relaunches the activity with its own intent, so the
                        // list reloads from the first page with Start and End back at 0 and 10.
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);

                    } else {
                        // A failed delete only shows the server's message and leaves the displayed
                        // rows as they are.
                        Toast.makeText(ComplaintListActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ComplaintResult> call, Throwable t) {

                progressDialog.dismiss();

                // On failure, offer to reload the list
                NoConnectionPopUp();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, and TRY AGAIN is its only way out. That button starts this
     * activity afresh with the same intent and finishes the current one, so the new instance
     * repeats the connectivity check and the first-page load.
     */
    public void NoConnectionPopUp() {
        new MaterialDialog.Builder(ComplaintListActivity.this)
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

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and reports connected; a null active
        // network counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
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

    /**
     * Row count is complaintID's size, and each position reads the same index from the other
     * parallel lists.
     */
    private class ComplaintListAdapter extends RecyclerView.Adapter<ComplaintListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ComplaintListActivity.this).inflate(R.layout.content_complaint_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.tvCCLDateTime.setText(complaintDateTime.get(position));
            holder.tvCCLTitle.setText("Title : " + complaintTitle.get(position));
            holder.tvCCLDescription.setText(complaintDescription.get(position));
            // Status "0" shows as SOLVE in bold green at size 14, and "1" shows as IN PROCESS at
            // size 12 in the Holiday colour.
            if (complaintStatus.get(position).equals("0")) {
                holder.tvCCLStatus.setText("SOLVE");
                holder.tvCCLStatus.setTextColor(getResources().getColor(R.color.green));
                holder.tvCCLStatus.setTextSize(14);
                holder.tvCCLStatus.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (complaintStatus.get(position).equals("1")) {
                holder.tvCCLStatus.setText("IN PROCESS");
                holder.tvCCLStatus.setTextSize(12);
                holder.tvCCLStatus.setTextColor(getResources().getColor(R.color.Holiday));
            }

            // position is captured when the row is bound, so the click acts on that row index.
            holder.tvCCLDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Solved complaints (status "0") cannot be deleted; the user only gets an OK
                    // dialog.
                    if (complaintStatus.get(position).equals("0")) {
                        new MaterialDialog.Builder(ComplaintListActivity.this)
                                .title("Not Delete...!!!")
                                .content("Sorry, This complaint solved.")
                                .positiveText("OK")
                                .positiveColor(getResources().getColor(R.color.colorPrimary))
                                .cancelable(false)
                                .autoDismiss(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        // With autoDismiss(false) neither button closes the dialog by itself, so
                        // each callback calls dismiss explicitly.
                        new MaterialDialog.Builder(ComplaintListActivity.this)
                                .title("Delete...!!!")
                                .content("Do you want to delete this complaint?")
                                .positiveText("YES")
                                .positiveColor(getResources().getColor(R.color.colorPrimary))
                                .negativeText("NO")
                                .negativeColor(getResources().getColor(R.color.grey))
                                .cancelable(false)
                                .autoDismiss(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Only the complaint ID comes from the row; the other
                                        // arguments are literal placeholders. Because coming_from
                                        // is "delete", the lists are not cleared before this call.
                                        ComplaintList(
                                                "delete",
                                                complaintID.get(position),
                                                "ClassID",
                                                "StudentID",
                                                "StudentName",
                                                "Title",
                                                "Description",
                                                "MobileNo",
                                                "DateAndTime", "0",
                                                "LimitFrom",
                                                "LimitTo");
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
                }
            });
        }

        @Override
        public int getItemCount() {
            return complaintID.size();
        }

        /**
         * Holds the five text views of one row so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvCCLDateTime, tvCCLTitle, tvCCLDescription, tvCCLStatus, tvCCLDelete;

            public ViewHolder(View view) {
                super(view);

                tvCCLDateTime = view.findViewById(R.id.tv_CCL_date_time);
                tvCCLTitle = view.findViewById(R.id.tv_CCL_title);
                tvCCLDescription = view.findViewById(R.id.tv_CCL_description);
                tvCCLStatus = view.findViewById(R.id.tv_CCL_status);
                tvCCLDelete = view.findViewById(R.id.tv_CCL_delete);
            }
        }
    }
}

/*
 * Shows teachers fetched from a web service in a vertical RecyclerView, and each row offers a call
 * action and a details action. onCreate sets up the action bar and list, stores the Firebase token
 * in Util.TokenID, then either shows the retry dialog or starts GetTeacherList. On success the
 * request callback appends each returned record to seven parallel lists, so index i in every list
 * describes the same teacher. The inner adapter then reads those lists by position. Retrying
 * relaunches the activity from its own intent and finishes this instance, so the new instance
 * starts with empty lists.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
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
import com.dalrifen.urmiladevidegreecollege.Results.GetTeacherListResult;
import com.dalrifen.urmiladevidegreecollege.Util;
import com.google.firebase.iid.FirebaseInstanceId;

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

public class AboutTeacherListActivity extends AppCompatActivity {

    private RecyclerView rvATLATeacherList;
    private LinearLayoutManager llmTeacherList;

    /**
     * Parallel lists filled only in onResponse; getItemCount uses teacherIDArray, so all seven
     * must grow together or binding a row could read past the end of a shorter list.
     */
    private ArrayList<String> teacherIDArray = new ArrayList<String>();
    private ArrayList<String> teacherFullnameArray = new ArrayList<String>();
    private ArrayList<String> teacherMobileNoArray = new ArrayList<String>();
    private ArrayList<String> teacherEmailIDArray = new ArrayList<String>();
    private ArrayList<String> teacherAddressArray = new ArrayList<String>();
    private ArrayList<String> teacherHigherEducationArray = new ArrayList<String>();
    private ArrayList<String> teacherAadharCardArray = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_teacher_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Teacher List");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initView();
        // Read before the request because it is sent as a teacher_get argument and later forwarded
        // to the details screen as "token_id".
        Util.TokenID = FirebaseInstanceId.getInstance().getToken();
        // Connectivity is checked once here; when offline no request is made and only the retry
        // dialog appears.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        }else {
            GetTeacherList();
        }
    }

    private void initView() {
        rvATLATeacherList = findViewById(R.id.rv_ATLA_about_teacher_list);
        llmTeacherList = new LinearLayoutManager(AboutTeacherListActivity.this, LinearLayoutManager.VERTICAL, false);
        rvATLATeacherList.setLayoutManager(llmTeacherList);
    }

    /**
     * Builds a client with 60-second connect and read timeouts and issues one asynchronous
     * teacher_get call; the list is drawn only after a successful reply.
     */
    private void GetTeacherList() {
        // The dialog cannot be cancelled by touch or back, and both callbacks dismiss it, so the
        // screen stays blocked until the call ends.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // personal data travels in this request, so it is not logged
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClientBuilder
                = new OkHttpClient.Builder();
        // The build() results here are discarded; the timeouts still apply because they are set on
        // the builder that is built again for Retrofit below.
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS).build();
        httpClientBuilder.readTimeout(60, TimeUnit.SECONDS).build();

        httpClientBuilder
                .addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .baseUrl("http://school-portal.example/webservices/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Arguments are positional, so their order must match the teacher_get declaration in
        // ApiInterface; only Util.SchoolID and Util.TokenID vary here.
        Call<GetTeacherListResult> call = retrofit.create(ApiInterface.class).teacher_get("get", "NA", Util.SchoolID, "NA", "NA", "NA", "NA", "NA", "NA", "1", Util.TokenID, "teacher");
        // Retrofit on Android runs these callbacks on the main thread, which lets them dismiss
        // dialogs and touch views directly.
        call.enqueue(new Callback<GetTeacherListResult>() {
            @Override
            public void onResponse(Call<GetTeacherListResult> call, Response<GetTeacherListResult> response) {
                progressDialog.dismiss();
                // Retrofit leaves the body null for a non-2xx reply; routing that to onFailure
                // makes it end in the same retry dialog as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only the exact string "true" counts as success; any other value just shows the
                // server's message and leaves the list empty.
                if (response.body().getSuccess().equals("true")) {
                    // Every field of record i is appended in the same pass, keeping the lists
                    // aligned: with 3 records each list reaches size 3, and row 1 reads the second
                    // entry of every list.
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        teacherIDArray.add(response.body().getData().get(i).getId());
                        teacherFullnameArray.add(response.body().getData().get(i).getFullname());
                        teacherMobileNoArray.add(response.body().getData().get(i).getMobile_no());
                        teacherEmailIDArray.add(response.body().getData().get(i).getEmail());
                        teacherAddressArray.add(response.body().getData().get(i).getAddress());
                        teacherHigherEducationArray.add(response.body().getData().get(i).getHigher_education());
                        teacherAadharCardArray.add(response.body().getData().get(i).getAadhar_card_no());

                    }
                    // The adapter is attached only after the lists are filled, so its first layout
                    // already sees the full count.
                    TeacherListAdapter teacherListAdapter = new TeacherListAdapter();
                    rvATLATeacherList.setAdapter(teacherListAdapter);
                    teacherListAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetTeacherListResult> call, Throwable throwable) {
                progressDialog.dismiss();
                // Any failure, including a null body from above, offers only the restart dialog.
                NoConnectionPopUp();
            }
        });
    }

    /**
     * Not cancellable, so the only way out is TRY AGAIN, which relaunches this screen.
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
                        // Reusing getIntent() gives the new instance the same extras; finish()
                        // removes the current one so they do not stack.
                        Intent intent = getIntent();
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }

    /**
     * True only when an active network exists and reports connected; this says nothing about
     * whether the server itself can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Holds no data of its own and reads the activity's lists directly, so it must be created
     * after they are filled.
     */
    private class TeacherListAdapter extends RecyclerView.Adapter<TeacherListAdapter.ViewHolder> {
        @Override
        public TeacherListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AboutTeacherListActivity.this).inflate(R.layout.content_teacher, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TeacherListAdapter.ViewHolder holder, final int position) {
            holder.tvCTFullname.setText(teacherFullnameArray.get(position));
            holder.tvCTEmailID.setText(teacherEmailIDArray.get(position));
            holder.tvCTAddress.setText(teacherAddressArray.get(position));
            holder.tvCTCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the number and asks for confirmation before any call is placed.
                    new MaterialDialog.Builder(AboutTeacherListActivity.this)
                            .title("Do you want to connect this call?")
                            .content(teacherMobileNoArray.get(position))
                            .positiveText("YES")
                            .negativeText("NO")
                            .cancelable(false)
                            .positiveColor(getResources().getColor(R.color.colorPrimary))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog callDialog, @NonNull DialogAction which) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + teacherMobileNoArray.get(position)));
                                    // ACTION_CALL needs CALL_PHONE at run time; when it is missing
                                    // the permission is requested and this handler returns without
                                    // calling, leaving the dialog open so the user can press YES
                                    // again.
                                    if (ActivityCompat.checkSelfPermission(AboutTeacherListActivity.this,
                                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(AboutTeacherListActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                                        return;
                                    }
                                    startActivity(intent);
                                    callDialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });

            holder.tvCTDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every stored field for this row is passed under fixed keys, along with the
                    // token; finish() means going back from the details screen does not land on
                    // this list.
                    Intent intent = new Intent(AboutTeacherListActivity.this, AboutTeacherDetailsActivity.class);
                    intent.putExtra("id", teacherIDArray.get(position));
                    intent.putExtra("fullname", teacherFullnameArray.get(position));
                    intent.putExtra("mobile_no", teacherMobileNoArray.get(position));
                    intent.putExtra("email", teacherEmailIDArray.get(position));
                    intent.putExtra("address", teacherAddressArray.get(position));
                    intent.putExtra("higher_education", teacherHigherEducationArray.get(position));
                    intent.putExtra("aadhar_card_no", teacherAadharCardArray.get(position));
                    intent.putExtra("token_id", Util.TokenID);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return teacherIDArray.size();
        }

        /**
         * Looks up the row's five text views once per inflated view so binding does not search the
         * hierarchy again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvCTFullname, tvCTEmailID, tvCTAddress, tvCTCall, tvCTDetails;

            public ViewHolder(View itemView) {
                super(itemView);
                tvCTFullname = itemView.findViewById(R.id.tv_CT_fullname);
                tvCTEmailID = itemView.findViewById(R.id.tv_CT_email_id);
                tvCTAddress = itemView.findViewById(R.id.tv_CT_address);
                tvCTCall = itemView.findViewById(R.id.tv_CT_call);
                tvCTDetails = itemView.findViewById(R.id.tv_CT_details);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Every menu item, including the home/up arrow, simply closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

}

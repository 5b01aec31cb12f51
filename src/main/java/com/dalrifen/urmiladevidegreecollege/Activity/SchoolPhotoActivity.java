/*
 * Shows the college's photo gallery as a two-column grid of images loaded from URLs. At creation
 * it checks connectivity once. When offline, a dialog that cannot be dismissed offers to restart
 * the screen. When online, it fetches the gallery through Retrofit behind a blocking progress
 * dialog and copies each item's URL into photoUrlArray. The inner adapter reads that same list by
 * position to load images with Picasso. Tapping an image opens ViewFullImageActivity with that
 * URL.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.ApiInterface;
import com.dalrifen.urmiladevidegreecollege.R;
import com.dalrifen.urmiladevidegreecollege.Results.SchoolGalleryResult;
import com.dalrifen.urmiladevidegreecollege.Util;
import com.squareup.picasso.Picasso;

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

public class SchoolPhotoActivity extends AppCompatActivity {

    /**
     * The grid list; it gets its adapter only when a gallery answer arrives, so until then it
     * shows nothing.
     */
    private RecyclerView rvSPAPhotoList;

    /**
     * Photo URLs in the order the server lists them, shared by the response callback (which
     * refills it) and the adapter (which reads it).
     */
    private ArrayList<String> photoUrlArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_photo);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("School Photos");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Runs before the request so rvSPAPhotoList already exists when the callback sets its
        // adapter.
        initView();

        // Connectivity is checked only here, so losing the network later surfaces as a request
        // failure toast, not as this dialog.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        } else {
            GetSchoolGallery();
        }
    }

    private void initView() {
        rvSPAPhotoList = findViewById(R.id.rv_SPA_photo_list);
        // Two columns: four photos fill two rows.
        rvSPAPhotoList.setLayoutManager(new GridLayoutManager(this, 2));
    }

    /**
     * The progress dialog can't be cancelled by touch or back, so only the callback's dismiss
     * closes it; every path through onResponse and onFailure reaches a dismiss.
     */
    private void GetSchoolGallery() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The 60-second connect and read timeouts and full body logging apply to the client built
        // for Retrofit below.
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(60, TimeUnit.SECONDS).build();
        okBuilder.readTimeout(60, TimeUnit.SECONDS).build();
        okBuilder.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .client(okBuilder.build())
                .baseUrl("http://api.example/Student_Care/webservices/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);
        // Util.SchoolID is read when this runs, so the request carries whatever value it holds at
        // that moment.
        api.getSchoolGallery("get", "ID", Util.SchoolID, "Url", "CreatedDate", "1", "NA", "NA")
                .enqueue(new Callback<SchoolGalleryResult>() {
                    @Override
                    public void onResponse(Call<SchoolGalleryResult> call, Response<SchoolGalleryResult> response) {
                        progressDialog.dismiss();
                        // A missing body, as on a non-2xx status, goes to onFailure as an
                        // HttpException, whose text reads like "retrofit2.HttpException: HTTP 500
                        // Internal Server Error".
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // Clearing first keeps a repeated load from appending the same URLs twice.
                        photoUrlArray.clear();
                        // success is compared as the string "true"; any other value shows the
                        // server's message instead.
                        if (response.body().getSuccess().equals("true")) {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                photoUrlArray.add(response.body().getData().get(i).getUrl());
                            }
                        } else {
                            Toast.makeText(SchoolPhotoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // The adapter is set on both branches, so an unsuccessful answer leaves an
                        // empty grid of 0 items rather than stale photos.
                        PhotoListAdapter photoListAdapter = new PhotoListAdapter();
                        rvSPAPhotoList.setAdapter(photoListAdapter);
                        photoListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<SchoolGalleryResult> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(SchoolPhotoActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Holds no data of its own; item count and each bound URL come straight from photoUrlArray.
     */
    private class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SchoolPhotoActivity.this).inflate(R.layout.content_school_photo, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Shows the gallery drawable until the download finishes; fit scales the image to the
            // ImageView's measured size.
            Picasso.with(SchoolPhotoActivity.this)
                    .load(photoUrlArray.get(position))
                    .placeholder(R.drawable.gallery)
                    .fit()
                    .into(holder.ivCSPImage);

            holder.ivCSPImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SchoolPhotoActivity.this, ViewFullImageActivity.class);
                    // The viewer gets Image set to "Gallery" and the tapped URL under
                    // GalleryImage.
                    intent.putExtra("Image", "Gallery");
                    intent.putExtra("GalleryImage", photoUrlArray.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photoUrlArray.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivCSPImage;

            public ViewHolder(View itemView) {
                super(itemView);
                ivCSPImage = itemView.findViewById(R.id.iv_CSP_image);
            }
        }
    }

    /**
     * Restarting with the same intent re-runs onCreate and its connectivity check. finish then
     * drops this instance, so repeated tries don't stack screens. With cancelable false, the
     * button is the only way out.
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
     * getActiveNetworkInfo returns null when no network is active, which counts as offline.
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
     * Every menu item, including the up arrow, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}

/*
 * Runs the home screen: a navigation drawer, an image pager that advances on its own, a fixed grid
 * of four tiles, and shortcuts to the profile and complaint screens. On start it checks
 * connectivity. When online, it copies stored student fields from the default SharedPreferences
 * into static Util fields, then fetches the school details. A successful school fetch writes those
 * details back to preferences, and getSharedPrefSchool then starts the version check, the gallery
 * fetch and the token upload. Each network call builds its own Retrofit client and reports back
 * through enqueue callbacks, while a Timer-driven RemindTask moves the pager using the shared page
 * and no_of_pages counters.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.ApiInterface;
import com.dalrifen.urmiladevidegreecollege.R;
import com.dalrifen.urmiladevidegreecollege.Results.GetVersionResult;
import com.dalrifen.urmiladevidegreecollege.Results.HomeGalleryListResult;
import com.dalrifen.urmiladevidegreecollege.Results.SchoolDetailResult;
import com.dalrifen.urmiladevidegreecollege.Util;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers itself as the drawer's item listener in initView, so onNavigationItemSelected below
 * handles every drawer tap.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    private GridLayoutManager glmGrid;

    private ViewPagerAdapter appIntroPicViewPagerAdapter;
    /**
     * Drawable resource ids shown only while imageUrlArray is empty; filled with four logo entries
     * when the gallery call does not report success, and cleared when it does.
     */
    ArrayList<Integer> viewpagerimages = new ArrayList<>();

    private Menu menu;
    /**
     * page is the index RemindTask shows next; no_of_pages is written by
     * ViewPagerAdapter.getCount, so it holds a real count only once an adapter is attached to the
     * pager.
     */
    int page, no_of_pages;
    /**
     * Set by pageSwitcher and cancelled in onDestroy; stays null when the pager is never built,
     * for example when the app starts offline.
     */
    private Timer timer;
    private ViewPager viewPagerAppIntroPic;
    private RecyclerView rvHAGrid;
    TabLayout tabLayout;

    private TextView tvHADigiskyInfotech, tvHASchoolTagLine;
    private LinearLayout llHAProfile, llHAComplaint;

    /**
     * MY_REQUEST_CODE is the request code passed to requestPermissions; onRequestPermissionsResult
     * does not compare it.
     */
    private int MY_REQUEST_CODE = 0, Start = 0, End = 10;

    /**
     * Assigned in getSharedPref; the GetSchoolDetails callback and the logout dialog both write
     * through this field, so they depend on getSharedPref having run first.
     */
    SharedPreferences sharedPreferences;

    /**
     * These five lists run in parallel: index i in each holds one field of gallery item i, in
     * response order. Only imageUrlArray is handed to the pager.
     */
    private ArrayList<String> idArray = new ArrayList<>();
    private ArrayList<String> imagePositionArray = new ArrayList<>();
    private ArrayList<String> imageUrlArray = new ArrayList<>();
    private ArrayList<String> createdDateArray = new ArrayList<>();
    private ArrayList<String> statusArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        initView();

        // Takes the token from Firebase first, so Util.TokenID has a value even on the offline
        // path, where no preferences are read.
        Util.TokenID = FirebaseInstanceId.getInstance().getToken();

        // When offline, only the retry dialog is shown; no preferences are read and no requests
        // are made, but the grid and shortcut listeners below are still wired.
        if (!isNetworkAvailable()){

            NoConnectionPopUp();

        }else {

            //askpermissions
            askpermissions();

            // getSharedPref starts the chain of network calls, so everything after it in this
            // branch completes asynchronously.
            getSharedPref();

        }

        // The grid content is fixed in GridAdapter, so it is attached regardless of connectivity
        // or server data.
        final GridAdapter gridAdapter = new GridAdapter();
        rvHAGrid.setAdapter(gridAdapter);

        llHAProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HomeActivity.this,ProfileActivity.class);
                startActivity(intent);
            }
        });

        llHAComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HomeActivity.this,ComplaintListActivity.class);
                startActivity(intent);
            }
        });

    }

    //initView
    private void initView(){

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is currently open.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //viewPager
        viewPagerAppIntroPic = findViewById(R.id.viewPagerHomeScreen);
        tabLayout = findViewById(R.id.tl_HA_tab_indicator);

        rvHAGrid = findViewById(R.id.rv_HA_grid);
        // Two columns with the adapter's four tiles give a two-by-two grid.
        glmGrid = new GridLayoutManager(HomeActivity.this,2);
        rvHAGrid.setLayoutManager(glmGrid);

        tvHADigiskyInfotech = findViewById(R.id.tv_HA_digisky_infotech);
        tvHASchoolTagLine = findViewById(R.id.tv_HA_school_tag_line);

        llHAProfile = findViewById(R.id.ll_HA_profile);
        llHAComplaint = findViewById(R.id.ll_HA_complaint);

    }

    //getSharedPref
    private void getSharedPref(){

        // Uses the default preferences file, which is the same file GetSchoolDetails later writes
        // the school keys into.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences (getApplicationContext());

        // Every key falls back to "0" when absent; logout writes "0" into "id", so a logged-out
        // student and a never-stored one read the same here.
        Util.StudentID = sharedPreferences.getString("id", "0");
        Util.SchoolID = sharedPreferences.getString("school_id", "0");
        Util.ClassID = sharedPreferences.getString("class_id", "0");
        Util.Fullname = sharedPreferences.getString("fullname", "0");
        Util.StudentCode = sharedPreferences.getString("student_code", "0");
        Util.Mothername = sharedPreferences.getString("mother_name", "0");
        Util.AadharCardNo = sharedPreferences.getString("aadhar_card_no", "0");
        Util.MobileNo = sharedPreferences.getString("mobile_no", "0");
        Util.Cast = sharedPreferences.getString("cast", "0");
        Util.SubCast = sharedPreferences.getString("sub_cast", "0");
        Util.DateOfBirth = sharedPreferences.getString("date_of_birth", "0");
        Util.Address = sharedPreferences.getString("address", "0");
        Util.Password = sharedPreferences.getString("password", "0");
        // Replaces the Firebase token set in onCreate with the stored one; getSharedPrefSchool
        // takes it from Firebase again just before uploading it.
        Util.TokenID = sharedPreferences.getString("token_id", "0");

        // Must follow the reads above, because the request sends Util.SchoolID and its callback
        // writes through the sharedPreferences field assigned here.
        GetSchoolDetails();
    }

    //getSharedPrefSchool
    private void getSharedPrefSchool(){

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences (getApplicationContext());

        Util.SchoolName = sharedPreferences.getString("school_name", "0");
        Util.SchoolTagLine = sharedPreferences.getString("school_tag_line", "0");
        Util.SchoolLogo = sharedPreferences.getString("school_logo", "0");
        Util.SchoolRegNo = sharedPreferences.getString("school_reg_no", "0");
        Util.SchoolAddress = sharedPreferences.getString("school_address", "0");
        Util.SchoolPhoneNo = sharedPreferences.getString("school_phone_no", "0");
        Util.SchoolMailId = sharedPreferences.getString("school_mailid", "0");
        Util.SchoolWebsite = sharedPreferences.getString("school_website", "0");
        Util.SchoolDescription = sharedPreferences.getString("school_description", "0");
        Util.SchoolUsername = sharedPreferences.getString("school_username", "0");
        Util.SchoolPassword = sharedPreferences.getString("school_password", "0");
        Util.SchoolCreatedDate = sharedPreferences.getString("created_date", "0");
        Util.SchoolStatus = sharedPreferences.getString("status", "0");

        // Only reached after a successful school fetch, so the title and tag line show the values
        // just saved.
        setTitle(Util.SchoolName);

        tvHASchoolTagLine.setText(Util.SchoolTagLine);

        // The version check and the gallery fetch start together and finish independently, each
        // with its own non-cancelable progress dialog.
        GetVersionAPI();
        GetHomeGallery("get", "ID", "ImagePosition", "ImageUrl", "CreatedDate", "1");

        // The fresh Firebase token overrides the stored value read in getSharedPref, and
        // UpdateTokenID sends it along with Util.StudentID.
        Util.TokenID = FirebaseInstanceId.getInstance().getToken();
        UpdateTokenID();
    }

    //GetSchoolDetails
    private void GetSchoolDetails(){
        // Not cancelable by back or outside touch, so the screen stays blocked until a callback
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(HomeActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // the response carries the school credentials, so bodies are not logged
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Retrofit Time
        okhttp3.OkHttpClient.Builder okhttpClientBuilder = new okhttp3.OkHttpClient.Builder();
        // The client returned by build() here is not kept; what matters is that the timeouts stay
        // on the builder that is built again for Retrofit below.
        okhttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS).build();
        okhttpClientBuilder.readTimeout(60, TimeUnit.SECONDS).build();
        okhttpClientBuilder.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder().client(okhttpClientBuilder.build()).baseUrl("http://api.example/Student_Care/webservices/").addConverterFactory(GsonConverterFactory.create()).build();
        final ApiInterface api = retrofit.create(ApiInterface.class);

        // Calls the school_details endpoint with the stored school id, which is "0" when none was
        // saved.
        Call<SchoolDetailResult> data = api.school_details("school_details",Util.SchoolID);
        data.enqueue(new Callback<SchoolDetailResult>() {
            @Override
            public void onResponse(Call<SchoolDetailResult> call, Response<SchoolDetailResult> response) {

                progressDialog.dismiss();
                // A missing body, as on a non-2xx status, is routed into onFailure with an
                // HttpException so both paths end the same way.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Success is the literal string "true"; any other value leaves preferences and
                // Util unchanged, and none of the later calls start.
                if (response.body().getSuccess().equals("true")){

                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    editor.putString("school_id", response.body().getData().getId());
                    editor.putString("school_name", response.body().getData().getSchool_name());
                    editor.putString("school_tag_line", response.body().getData().getSchool_tag_line());
                    editor.putString("school_logo", response.body().getData().getSchool_logo());
                    editor.putString("school_reg_no", response.body().getData().getSchool_reg_no());
                    editor.putString("school_address", response.body().getData().getSchool_address());
                    editor.putString("school_phone_no", response.body().getData().getSchool_phone_no());
                    editor.putString("school_mailid", response.body().getData().getSchool_mailid());
                    editor.putString("school_website", response.body().getData().getSchool_website());
                    editor.putString("school_description", response.body().getData().getSchool_description());
                    editor.putString("school_username", response.body().getData().getSchool_username());
                    editor.putString("school_password", response.body().getData().getSchool_password());
                    editor.putString("created_date", response.body().getData().getCreated_date());
                    editor.putString("status", response.body().getData().getStatus());

                    // commit writes the keys to disk synchronously before getSharedPrefSchool
                    // reads them back.
                    editor.commit();

                    getSharedPrefSchool();

                }

            }

            @Override
            public void onFailure(Call<SchoolDetailResult> call, Throwable t) {

                progressDialog.dismiss();

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops RemindTask from posting page changes to a destroyed activity's pager.
        if (timer != null) {
            timer.cancel();
        }
    }

    //UpdateTokenID
    private void UpdateTokenID(){

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs headers and full bodies of requests and responses, unlike the BASIC level used
        // in GetSchoolDetails.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Retrofit Time
        okhttp3.OkHttpClient.Builder okhttpClientBuilder = new okhttp3.OkHttpClient.Builder();
        okhttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS).build();
        okhttpClientBuilder.readTimeout(60, TimeUnit.SECONDS).build();
        okhttpClientBuilder.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder().client(okhttpClientBuilder.build()).baseUrl("http://api.example/Student_Care/webservices/").addConverterFactory(GsonConverterFactory.create()).build();
        final ApiInterface api = retrofit.create(ApiInterface.class);

        // Both callbacks below are empty, so the result of the upload is never examined and a
        // failure shows nothing to the user.
        Call<GetVersionResult> data = api.updateTokenId(Util.StudentID, Util.TokenID);
        data.enqueue(new Callback<GetVersionResult>() {
            @Override
            public void onResponse(Call<GetVersionResult> call, Response<GetVersionResult> response) {

            }

            @Override
            public void onFailure(Call<GetVersionResult> call, Throwable t) {

            }
        });
    }

    //Version
    private void GetVersionAPI(){
        final ProgressDialog progressDialog = new ProgressDialog(HomeActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Retrofit Time
        okhttp3.OkHttpClient.Builder okhttpClientBuilder = new okhttp3.OkHttpClient.Builder();
        okhttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS).build();
        okhttpClientBuilder.readTimeout(60, TimeUnit.SECONDS).build();
        okhttpClientBuilder.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder().client(okhttpClientBuilder.build()).baseUrl("http://api.example/Student_Care/webservices/").addConverterFactory(GsonConverterFactory.create()).build();
        final ApiInterface api = retrofit.create(ApiInterface.class);

        // "user_sample" is passed to getVersion unchanged.
        Call<GetVersionResult> data = api.getVersion("user_sample");
        data.enqueue(new Callback<GetVersionResult>() {
            @Override
            public void onResponse(Call<GetVersionResult> call, retrofit2.Response<GetVersionResult> response) {

                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getSuccess().equals("true")) {
                    // The dialog is dismissed here, in the else branch, and in onFailure, so each
                    // outcome closes it once.
                    progressDialog.dismiss();

                    String webverion = response.body().getData().getVersion_number();

                    try {

                        // Reads the installed app's own versionName to compare with the server's
                        // version_number.
                        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                        String verionName = packageInfo.versionName;

                        Log.e("Version", packageInfo.versionName);
                        Log.e("VersionCode", String.valueOf(packageInfo.versionCode));

                        // This is plain string equality, not an ordering: "1.2" against "1.2"
                        // skips the dialog, but "1.3", "1.2.0" or even a lower "1.1" from the
                        // server all show the update prompt.
                        if (webverion.equals(verionName))
                        {
                            //This is used for same version name is present
                        }
                        else {

                            //This is used for when needs to update new version
                            new MaterialDialog.Builder(HomeActivity.this)
                                    .title("Update")
                                    .content("Please update your application with new functions.")
                                    .positiveText("UPDATE")
                                    .cancelable(false)
                                    .autoDismiss(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {

                                            // Opens this package's store listing through
                                            // ACTION_VIEW, so any app that handles the link can
                                            // open it.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalrifen.urmiladevidegreecollege"));
                                            startActivity(intent);

                                        }
                                    }).show();

                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        // The exception is only logged; no dialog appears in this case.
                        e.printStackTrace();
                    }

                }else {

                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetVersionResult> call, Throwable t) {

                progressDialog.dismiss();

                // A missing body reaches this path too, so a server error shows the same retry
                // dialog as a lost connection.
                NoConnectionPopUp();
            }
        });

    }

    //GetHomeGallery
    private void GetHomeGallery(String action, String id, String imagePosition, String imageUrl, String createdDate, String status){
        final ProgressDialog progressDialog = new ProgressDialog(HomeActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Retrofit Time
        okhttp3.OkHttpClient.Builder okhttpClientBuilder = new okhttp3.OkHttpClient.Builder();
        okhttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS).build();
        okhttpClientBuilder.readTimeout(60, TimeUnit.SECONDS).build();
        okhttpClientBuilder.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder().client(okhttpClientBuilder.build()).baseUrl("http://api.example/Student_Care/webservices/").addConverterFactory(GsonConverterFactory.create()).build();
        final ApiInterface api = retrofit.create(ApiInterface.class);

        // The six arguments are passed through as given, with Util.SchoolID inserted third.
        Call<HomeGalleryListResult> data = api.homeGalleryList(action,id,Util.SchoolID,imagePosition,imageUrl,createdDate,status);
        data.enqueue(new Callback<HomeGalleryListResult>() {
            @Override
            public void onResponse(Call<HomeGalleryListResult> call, Response<HomeGalleryListResult> response) {

                progressDialog.dismiss();
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getSuccess().equals("true")){

                    // Copies each item's fields into the parallel lists in response order; for
                    // example, three items yield three URLs and three pager pages.
                    for (int i =0; i< response.body().getData().size(); i++){

                        idArray.add(response.body().getData().get(i).getId());
                        imagePositionArray.add(response.body().getData().get(i).getImagePosition());
                        imageUrlArray.add(response.body().getData().get(i).getImage_url());
                        createdDateArray.add(response.body().getData().get(i).getCreated_date());
                        statusArray.add(response.body().getData().get(i).getStatus());

                    }

                    // Clearing the drawable fallback leaves imageUrlArray as the only source, so
                    // getCount and instantiateItem take the URL branch when it is non-empty. With
                    // an empty data list both lists are empty, and the pager has no pages.
                    viewpagerimages.clear();
                    viewPager();

                }else {

                    // Four copies of the logo give the pager four pages when the gallery result is
                    // not "true".
                    viewpagerimages.add(R.drawable.school_logo);
                    viewpagerimages.add(R.drawable.school_logo);
                    viewpagerimages.add(R.drawable.school_logo);
                    viewpagerimages.add(R.drawable.school_logo);
                    viewPager();

                }

            }

            @Override
            public void onFailure(Call<HomeGalleryListResult> call, Throwable t) {

                progressDialog.dismiss();

                NoConnectionPopUp();

            }
        });

    }

    //viewPager
    private void viewPager(){

        // The adapter holds the same list objects as these fields, not copies, so later changes to
        // them are seen by the adapter.
        appIntroPicViewPagerAdapter = new ViewPagerAdapter(viewpagerimages, imageUrlArray);
        viewPagerAppIntroPic.setAdapter(appIntroPicViewPagerAdapter);
        // Passing true makes the tab indicator rebuild its dots whenever the adapter's data
        // changes, giving one dot per page.
        tabLayout.setupWithViewPager(viewPagerAppIntroPic, true);

        // Starts a new Timer each time viewPager runs, and the field then refers to the newest
        // one.
        pageSwitcher();

        viewPagerAppIntroPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private int scrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    // No action - Scrolls on its own automatically
                    // This is where its not scrolling
                }

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                /** If the user is wiping manually, their all control */
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    // Once the user's swipe settles, page is synced to the visible item, so the
                    // next timer tick re-selects that item and continues from there rather than
                    // jumping back.
                    page = viewPagerAppIntroPic.getCurrentItem();

                }

            }
        });

    }

    /**
     * Advances the pager once per timer tick using the shared page and no_of_pages counters.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {

            // As the TimerTask run on a seprate thread from UI thread we have
            // // to call runOnUiThread to do work on UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    // With four pages and page starting at 0, successive ticks show items 0, 1, 2
                    // and 3 while page climbs to 4. The next tick resets page to 0 and shows item
                    // 0, and the tick after that shows item 0 again, since setCurrentItem receives
                    // page before the increment.
                    if (page >= no_of_pages) {
                        page = 0;

                        viewPagerAppIntroPic.setCurrentItem(0);
                        viewPagerAppIntroPic.invalidate();
                    } else {
                        viewPagerAppIntroPic.setCurrentItem(page++);
                    }

                }
            });
        }
    }

    public void pageSwitcher() {
        // scheduleAtFixedRate with a zero delay runs the first tick at once, then one tick every
        // 3000 ms on the Timer's own thread.
        timer = new Timer(); // This will create a new Thread
        // delay in milliseconds between calls
        timer.scheduleAtFixedRate(new RemindTask(), 0, 3000);
    }

    //askpermissions
    private void askpermissions(){
        // Runtime permission requests apply only from Android M (API 23); below that, permissions
        // are granted at install time and nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // If either permission is missing, both are requested together.
            if ((checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) ||
                    (checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED)) {

                requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_NETWORK_STATE}, MY_REQUEST_CODE);

            }
        }
    }

    //onRequestPermissionsResult
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        for (int i = 0; i < grantResults.length; i++) {
            // shouldShowRequestPermissionRationale is true only after an earlier denial without
            // "don't ask again", so the request repeats only in that case. The break limits it to
            // one re-request per result.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[i])) {
                askpermissions();
                break;
            }
        }

    }

    //NoConnectionPopUp
    public void NoConnectionPopUp(){

        new MaterialDialog.Builder(HomeActivity.this)
                .title("No Internet Connection")
                .content("Unable to connect with server. Please check your internet connection.")
                .positiveText("TRY AGAIN")
                .cancelable(false)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Relaunches this activity with its own intent and finishes the current
                        // instance, so onCreate runs the connectivity check again.
                        Intent intent = getIntent();
                        startActivity(intent);
                        finish();

                    }
                }).show();
    }

    //isNetworkAvailable
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The back key closes an open drawer first; only with the drawer closed does it offer to
        // exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            new MaterialDialog.Builder(HomeActivity.this)
                    .title("CLOSE...!")
                    .content("Do you want to close application..?")
                    .cancelable(false)
                    .autoDismiss(false)
                    .positiveText("YES")
                    .negativeText("NO")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            // finishAffinity finishes this activity and those below it in the task
                            // that share its affinity.
                            finishAffinity();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating any menu resource; the Menu is only kept in the field.
        this.menu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // No item is handled here; every selection is passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer item opens its own screen; logout instead asks for confirmation first.
        if (id == R.id.nav_terms_and_cond){

            Intent intent = new Intent(HomeActivity.this,TermsAndConditionsActivity.class);
            startActivity(intent);

        }
        else if (id == R.id.nav_teacher_list) {

            Intent intent = new Intent(HomeActivity.this,AboutTeacherListActivity.class);
            startActivity(intent);

        }else if (id == R.id.nav_logout) {

            new MaterialDialog.Builder(this)
                    .title("LOGOUT")
                    .content("Do you want to logout?")
                    .positiveText("YES")
                    .negativeText("NO")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryDark))
                    .negativeColor(getResources().getColor(R.color.grey))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            // Writes through the sharedPreferences field assigned in
                            // getSharedPref.
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            // Only "id" is reset to "0"; all other stored student and school keys
                            // remain.
                            editor.putString("id", "0");
                            editor.commit();

                            sharedPreferences = PreferenceManager.getDefaultSharedPreferences (getApplicationContext());

                            // Rereading the key sets Util.StudentID to "0", the same value
                            // getSharedPref yields for a missing id.
                            Util.StudentID = sharedPreferences.getString("id", "0");

                            dialog.dismiss();
                            // Closes the app's activities after logout instead of opening another
                            // screen.
                            finishAffinity();

                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {

                    dialog.dismiss();

                }
            }).show();

        }

        // Runs for every item, including logout, so the drawer closes while the confirmation
        // dialog stays on screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Supplies pager pages either from remote URLs or, when there are none, from the drawable
     * fallback list, and records the page count for RemindTask.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        LayoutInflater mInflater;
        private ArrayList<Integer> image;
        private ArrayList<String> urlArray;

        private ViewPagerAdapter(ArrayList<Integer> image, ArrayList<String> urlArray){
            this.image = image;
            this.urlArray = urlArray;
        }

        @Override
        public int getCount() {

            // An empty URL list selects the drawable list. For example, a failed gallery call
            // leaves urlArray empty and image holding four logos, so this returns 4 and sets
            // no_of_pages to 4.
            if (urlArray.size() == 0){

                no_of_pages = image.size();

                return image.size();

            }else {

                // Updating no_of_pages inside getCount keeps RemindTask's wrap point equal to the
                // count the pager actually uses.
                no_of_pages = urlArray.size();

                return urlArray.size();

            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the page View itself as the key, so identity comparison is
            // enough to match a view to its key.
            return view == object;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position){

            // The inflater is created on first use and reused for later pages.
            if (mInflater == null){

                mInflater = LayoutInflater.from(HomeActivity.this);

            }

            // Inflating with attachToRoot false and then calling addView below keeps one explicit
            // add that destroyItem undoes with removeView.
            View view = mInflater.inflate(R.layout.viewpager, container, false);
            ImageView ivViewpagerImage = view.findViewById(R.id.iv_viewpager_image);

            if (urlArray.size() == 0){

                // Loads a drawable id from viewpagerimages, the same list this adapter holds as
                // image, with the logo as placeholder until the load finishes.
                Picasso.with(HomeActivity.this)
                        .load(viewpagerimages.get(position)).placeholder(R.drawable.school_logo)
                        .fit()
                        .into(ivViewpagerImage);

            }
            else {

                // Picasso fetches the URL asynchronously and shows the logo placeholder until it
                // arrives; fit() scales the image to the ImageView's measured size.
                Picasso.with(HomeActivity.this)
                        .load(urlArray.get(position)).placeholder(R.drawable.school_logo)
                        .fit()
                        .into(ivViewpagerImage);

            }

            container.addView(view);

            return view;

        }
    }

    /**
     * Shows a fixed set of four tiles, each opening one screen, with nothing loaded from the
     * server.
     */
    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder>{
        String TitleNameEnglish[] = {"NOTES & VIDEO","NOTIFICATION","SCHOOL PHOTOS","CONTACT US"};
        /**
         * getItemCount uses this array's length, so TitleNameEnglish needs at least as many
         * entries, or onBindViewHolder would throw ArrayIndexOutOfBoundsException.
         */
        Integer Image[] = {R.drawable.home_work,R.drawable.notification,R.drawable.gallery,R.drawable.developer};

        public class ViewHolder extends RecyclerView.ViewHolder{

            TextView tvCHGTitleName;
            ImageView ivCHGImage;
            CardView cvCHGCardView;

            public ViewHolder(View view) {
                super(view);

                tvCHGTitleName = view.findViewById(R.id.tv_CHG_title_name);
                ivCHGImage = view.findViewById(R.id.iv_CHG_image);
                cvCHGCardView = view.findViewById(R.id.cv_home_grid);

            }
        }

        @Override
        public GridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.content_home_grid, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GridAdapter.ViewHolder holder, final int position) {

            holder.tvCHGTitleName.setText(TitleNameEnglish[position]);
            // The title and the image share the same index, so the two arrays must stay in the
            // same order.
            holder.ivCHGImage.setImageDrawable(getResources().getDrawable(Image[position]));

            holder.cvCHGCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Dispatch depends only on the bound position: 0 opens HomeWorkPdfActivity, 1
                    // NotificationActivity, 2 SchoolPhotoActivity and 3 ContactUsActivity,
                    // matching the titles in that order.
                    if (position == 0){

                        Intent intent = new Intent(HomeActivity.this, HomeWorkPdfActivity.class);
                        startActivity(intent);

                    }else if (position == 1){

                        Intent intent = new Intent(HomeActivity.this, NotificationActivity.class);
                        startActivity(intent);

                    }else if (position == 2){

                        Intent intent = new Intent(HomeActivity.this, SchoolPhotoActivity.class);
                        // SchoolPhotoActivity receives "Coming_From" set to "Image" as an extra.
                        intent.putExtra("Coming_From","Image");
                        startActivity(intent);

                    }else if (position == 3){

                        Intent intent = new Intent(HomeActivity.this, ContactUsActivity.class);
                        startActivity(intent);

                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // Four drawables give four tiles, which fill the two-column grid in two rows.
            return Image.length;
        }
    }
}

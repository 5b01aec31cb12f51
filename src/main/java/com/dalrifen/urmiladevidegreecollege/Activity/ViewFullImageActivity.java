/*
 * Shows a single picture full-screen. onCreate sets the layout and an action bar with an up arrow,
 * binds the image view, and, when the launching intent's "Image" extra is "Gallery", has Picasso
 * load the URL from the "GalleryImage" extra into it. Back or any menu item closes the screen.
 */
package com.dalrifen.urmiladevidegreecollege.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.dalrifen.urmiladevidegreecollege.R;
import com.squareup.picasso.Picasso;

public class ViewFullImageActivity extends AppCompatActivity {


    private ImageView ivVFIAImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_full_image);

        // Some themes have no action bar, so the title and up arrow are set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("View Full Image");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // This must run before the Picasso call, which needs ivVFIAImage to be bound.
        initView();
        // For any other "Image" value nothing is loaded, and the view keeps whatever the layout
        // gives it.
        if (getIntent().getStringExtra("Image").equals("Gallery")) {
            Picasso
                    .with(this)
                    .load(getIntent().getStringExtra("GalleryImage"))
                    .placeholder(R.drawable.school_logo)
                    .into(ivVFIAImage);
        }

    }

    private void initView() {
        ivVFIAImage = findViewById(R.id.iv_VFIA_image);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked, so every selected item, including the up arrow, closes the
        // screen.
        finish();
        return true;
    }
}

package com.Zenvora.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The guide to "my works": the user's DIY wallpapers start from a photo of the album. */
public class MyProductionGuideActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_production_guide);
        findViewById(R.id.production_guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, AlbumActivity.class).putExtra("type", 1).putExtra("from", "production"));
        finish();
    }
}

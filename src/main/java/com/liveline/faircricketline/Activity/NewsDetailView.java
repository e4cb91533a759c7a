/*
 * Shows one news item from the starting Intent: the newsTitle and newsDesc extras go straight into
 * their TextViews, and Glide loads the URL in the newsImage extra into the image view.
 */
package com.liveline.faircricketline.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.liveline.faircricketline.R;

/**
 * One news item: the extras newsTitle, newsDesc and the image at the URL newsImage.
 */
public class NewsDetailView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ((TextView) findViewById(R.id.txtNewsTitle)).setText(getIntent().getStringExtra("newsTitle"));
        ((TextView) findViewById(R.id.txtNewsDesc)).setText(getIntent().getStringExtra("newsDesc"));
        // crick_noti serves both as the placeholder while the image loads and as the error image,
        // so a failed load leaves it showing.
        Glide.with(this).load(getIntent().getStringExtra("newsImage"))
                .apply(new RequestOptions().placeholder(R.drawable.crick_noti).error(R.drawable.crick_noti))
                .into((ImageView) findViewById(R.id.imgNews));
    }
}

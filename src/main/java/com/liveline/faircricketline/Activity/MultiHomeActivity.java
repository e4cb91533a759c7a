package com.liveline.faircricketline.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.liveline.faircricketline.R;

import app.fragments.MatchesFragment;
import app.fragments.MoreFragment;

/**
 * The launcher: the home screen (MatchesFragment) in main_container, the footer banner under it,
 * and Home / More buttons that switch the container.
 */
public class MultiHomeActivity extends AppCompatActivity {

    /**
     * Filled by MatchesFragment from the stored footer banner.
     */
    public static ImageView footerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_home);
        footerAd = findViewById(R.id.footerAd);
        findViewById(R.id.btnHome).setOnClickListener(v -> showFragment(new MatchesFragment()));
        findViewById(R.id.btnMore).setOnClickListener(v -> showFragment(new MoreFragment()));
        if (savedInstanceState == null) {
            showFragment(new MatchesFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }
}

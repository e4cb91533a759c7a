package com.liveline.faircricketline.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.liveline.faircricketline.R;
import com.liveline.faircricketline.utility.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.fragments.LiveLineFragment;
import app.fragments.MatchOddsFragment;
import app.fragments.MatchStatsFragment;
import app.fragments.PlayingXiFragment;
import app.fragments.PlayingXiFragment2;
import app.pager.MatchTabsAdapter;

/**
 * One match: a header from the extras MatchT, Match and MatchType, and a tab per match screen.
 * The screens read the match from matchId, taken from the extra MatchId.
 */
public class HomeActivity extends AppCompatActivity {

    public static String matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        matchId = getIntent().getStringExtra("MatchId");
        ((TextView) findViewById(R.id.txtMatchTitle)).setText(getIntent().getStringExtra("MatchT"));
        ((TextView) findViewById(R.id.txtMatch)).setText(getIntent().getStringExtra("Match"));
        ((TextView) findViewById(R.id.txtMatchType)).setText(getIntent().getStringExtra("MatchType"));

        TabLayout tabs = findViewById(R.id.homeTabs);
        NonSwipeableViewPager pager = findViewById(R.id.homePager);
        for (String title : new String[]{"Live", "Innings", "Stats", "Playing XI", "Lineup"}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        List<Fragment> fragments = new ArrayList<>(Arrays.asList(new LiveLineFragment(), new MatchOddsFragment(),
                new MatchStatsFragment(), new PlayingXiFragment(), new PlayingXiFragment2()));
        // All pages keep their views: the inner pagers hand data to the page fragments they built.
        pager.setOffscreenPageLimit(fragments.size() - 1);
        pager.setAdapter(new MatchTabsAdapter(getSupportFragmentManager(), tabs.getTabCount(), fragments));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }
}

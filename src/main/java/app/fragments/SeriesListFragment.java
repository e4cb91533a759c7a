/*
 * Shows a series title and a tabbed pager of pages for one series. onCreateView reads SeriesId and
 * SeriesTitle from the fragment arguments, keeps the id in a public static field, then calls
 * setupViews. setupViews shows or hides the title and links the tabs to a pager backed by
 * SeriesAdapter2.
 */
package app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.R;
import com.liveline.faircricketline.utility.NonSwipeableViewPager;

import app.adapters.SeriesAdapter2;

public class SeriesListFragment extends BaseMatchFragment {

    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    private SeriesAdapter2 seriesAdapter;

    private String seriesTitle;
    private TextView titleView;


    /**
     * Static, so every instance shares it; each fragment created with arguments overwrites it, and
     * one created without arguments leaves the previous value.
     */
    public static String seriesId;

    private void setupViews(View view) {
        titleView = view.findViewById(R.id.searTitle);
        // TextUtils.isEmpty treats null and "" alike, so a missing title hides the view entirely.
        if (!TextUtils.isEmpty(seriesTitle)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(seriesTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.pager);
        seriesAdapter = new SeriesAdapter2(getChildFragmentManager());
        viewPager.setAdapter(seriesAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab and page
        // selection in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    /*Set User Activity*/
    public void logContentView(String type, String name, String id) {
        analytics = FirebaseAnalytics.getInstance(getContext());
        facebookLogger = AppEventsLogger.newLogger(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Bundle params = new Bundle();
        params.putString("fb_content_type", type);
        params.putString("fb_content", name);
        params.putString("fb_content_id", id);
        facebookLogger.logEvent("fb_mobile_content_view", params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_series_list, container, false);
        Bundle bundle = getArguments();
        logContentView(String.valueOf(getContext().getApplicationContext()), getContext().getPackageName(), "18");
        if (bundle != null) {
            // Both values are read before setupViews, which needs the title to decide visibility.
            seriesId = getArguments().getString("SeriesId");
            seriesTitle = getArguments().getString("SeriesTitle");
        }

        setupViews(view);

        return view;
    }
}

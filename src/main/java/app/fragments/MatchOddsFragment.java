/*
 * Match odds screen with two tabs of innings player rows, a pull-to-refresh spinner and a no-data
 * panel. setupViews wires the views, starts the first fetch, and builds a pager adapter over a
 * FirstInningsFragment and a SecondInningsFragment; each pull to refresh fetches again.
 * fetchMatchData posts the match id from HomeActivity to the innings endpoint. Its callback splits
 * the rows by innings, names the tabs, hands each list to its tab fragment, and switches between
 * the main and no-data layouts. The callback relies on tabsAdapter, swipeRefresh and the layouts
 * that setupViews assigns.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.Activity.HomeActivity;
import com.liveline.faircricketline.R;
import com.liveline.faircricketline.utility.FairCricket;
import com.liveline.faircricketline.utility.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.api.ApiService;
import app.models.InningsResponse;
import app.pager.MatchTabsAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchOddsFragment extends BaseMatchFragment {

    private MatchTabsAdapter tabsAdapter;
    /**
     * Order matters: index 0 must be the FirstInningsFragment and index 1 the
     * SecondInningsFragment, because the fetch callback casts the adapter's items by position.
     */
    public List<Fragment> fragments = new Vector<>();

    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    private ArrayList<InningsResponse.PlayerItem> firstInnings;
    private ArrayList<InningsResponse.PlayerItem> secondInnings;

    private SwipeRefreshLayout swipeRefresh;
    /**
     * Shadows the base class context. This one is the activity set in setupViews, and it is the
     * one passed to the toasts.
     */
    private Context context;
    private LinearLayout mainLayout, noDataLayout;

    public void logContentView(String contentType, String itemName, String itemId) {
        analytics = FirebaseAnalytics.getInstance(getContext());
        facebookLogger = AppEventsLogger.newLogger(getContext());

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        Bundle fbparams = new Bundle();
        fbparams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        fbparams.putString(AppEventsConstants.EVENT_PARAM_CONTENT, itemName);
        fbparams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, itemId);
        facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, fbparams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_match_odds, container, false);

        logContentView(String.valueOf(getContext().getApplicationContext()), getContext().getPackageName(), "10");

        FairCricket.getInstance().onScreenOpened();

        setupViews(rootView);

        return rootView;
    }

    /**
     * Loads the innings rows and splits them on getInnings(). Rows equal to "1" (case ignored) go
     * to the first tab, and all others go to the second. Nothing happens when getActivity() is null. Without
     * a network a toast shows, no spinner is started and a pull's spinner is stopped. Exceptions thrown before
     * enqueue are swallowed.
     */
    private void fetchMatchData() {
        try {
            if (getActivity() != null) {
                if (isNetworkAvailable()) {
                    showRefresh(swipeRefresh);
                    Map<String, String> data = new HashMap<>();
                    // The match id is read from a static field on HomeActivity and sent as a
                    // string under the MatchId key.
                    data.put("MatchId", HomeActivity.matchId + "");

                    // A new Retrofit client is built on each fetch, including each pull to
                    // refresh.
                    ApiService service = createApiService(getActivity().getString(R.string.api_url));
                    Call<InningsResponse> call = service.getInningsData(data);

                    call.enqueue(new Callback<InningsResponse>() {
                        @Override
                        public void onResponse(Call<InningsResponse> callback, Response<InningsResponse> response) {
                            try {
                                Log.e(" response.body() ", String.valueOf(response.body()));
                                // A null body throws here and lands in the catch below, which only
                                // stops the spinner, so no toast appears.
                                if (response.body().isSuccess()) {

                                    int size;

                                    // Fresh lists are created on each response, so a refresh
                                    // replaces rows instead of appending to them.
                                    firstInnings = new ArrayList<>();
                                    secondInnings = new ArrayList<>();

                                    size = response.body().getData().size();

                                    if (size > 0) {

                                        for (int i = 0; i < size; i++) {
                                            // For example, rows with innings "1", "2", "1" give
                                            // the first tab two rows and the second tab one. A row
                                            // whose innings is null throws and falls to the catch.
                                            if (response.body().getData().get(i).getInnings().equalsIgnoreCase("1")) {
                                                firstInnings.add(response.body().getData().get(i));
                                            } else {
                                                secondInnings.add(response.body().getData().get(i));
                                            }
                                        }
                                        // Creates the two tabs on the first response and only
                                        // renames them on later ones.
                                        setTabTitles("1st Innings ", "2nd Innings");
                                        // These casts rely on the order set in setupViews, and
                                        // setPlayers also needs each tab's view to exist already.
                                        FirstInningsFragment firstTab = (FirstInningsFragment) tabsAdapter.getItem(0);
                                        SecondInningsFragment secondTab = (SecondInningsFragment) tabsAdapter.getItem(1);

                                        firstTab.setPlayers(firstInnings);
                                        secondTab.setPlayers(secondInnings);

                                    }

                                    // An empty data list leaves the tab contents as they were and
                                    // shows only the no-data panel.
                                    if (size > 0) {
                                        mainLayout.setVisibility(View.VISIBLE);
                                        noDataLayout.setVisibility(View.GONE);
                                    } else {
                                        mainLayout.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    showShortToast(context, getString(R.string.api_error));
                                }
                                hideRefresh(swipeRefresh);
                            } catch (Exception ex) {
                                hideRefresh(swipeRefresh);
                            }
                        }

                        @Override
                        public void onFailure(Call<InningsResponse> callback, Throwable t) {
                            // On a network or parse failure, stop the spinner and show the
                            // weak-connection message.
                            hideRefresh(swipeRefresh);
                            showShortToast(context, context.getString(R.string.inter_conn_weak));
                        }
                    });
                } else {
                    // When offline, a spinner a pull may have started is stopped, and only a toast
                    // is shown.
                    hideRefresh(swipeRefresh);
                    showShortToast(context, getString(R.string.no_internet));
                }
            }
        } catch (Exception ex) {
        }
    }

    private void setupViews(View view) {

        // The activity becomes the toast context here, captured before the first fetch can report
        // errors.
        context = getActivity();
        mainLayout = view.findViewById(R.id.mainLy);
        noDataLayout = view.findViewById(R.id.noDataLy);

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.pager);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMatchData();
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorAccent);

        // The fetch starts before tabsAdapter exists. Retrofit delivers callbacks on the main
        // thread after setupViews returns, so the adapter is set by then.
        fetchMatchData();

        fragments.clear();
        fragments.add(new FirstInningsFragment());
        fragments.add(new SecondInningsFragment());

        // The tab count passed is whatever tabs the layout has at this point, before setTabTitles
        // adds any.
        tabsAdapter = new MatchTabsAdapter(getChildFragmentManager(), tabLayout.getTabCount(), fragments);
        viewPager.setAdapter(tabsAdapter);

        // Selecting a tab moves the pager. Nothing here moves the selected tab when the pager's
        // page changes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    /**
     * With no tabs, it adds two titled tabs; otherwise it retitles tabs 0 and 1, skipping any that
     * are missing. Fill gravity is set after either path, even when the try body throws.
     */
    void setTabTitles(String text1, String text2) {
        try {
            if (tabLayout.getTabCount() == 0) {
                TabLayout.Tab firstTab = tabLayout.newTab();
                firstTab.setText(text1);
                tabLayout.addTab(firstTab);
                TabLayout.Tab secondTab = tabLayout.newTab();
                secondTab.setText(text2);
                tabLayout.addTab(secondTab);
            } else if (tabLayout.getTabCount() >= 0) {
                TabLayout.Tab tab1 = tabLayout.getTabAt(0);
                if (tab1 != null) {
                    tab1.setText(text1);
                }

                TabLayout.Tab tab2 = tabLayout.getTabAt(1);
                if (tab2 != null) {
                    tab2.setText(text2);
                }
            }
        } catch (Exception ex) {

        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }
}

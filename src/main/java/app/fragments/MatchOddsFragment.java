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

/**
 * Hosts the first and second innings tabs for HomeActivity.matchId, filled from one innings
 * request that swipe-to-refresh repeats.
 */
public class MatchOddsFragment extends BaseMatchFragment {

    private MatchTabsAdapter tabsAdapter;
    /**
     * Tab order matters. fetchMatchData casts position 0 to FirstInningsFragment and position 1 to
     * SecondInningsFragment.
     */
    public List<Fragment> fragments = new Vector<>();

    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    private ArrayList<InningsResponse.PlayerItem> firstInnings;
    private ArrayList<InningsResponse.PlayerItem> secondInnings;

    private SwipeRefreshLayout swipeRefresh;
    private Context context2;
    private LinearLayout mainLayout, noDataLayout;

    public void logContentView(String contentType, String itemName, String itemId) {
        analytics = FirebaseAnalytics.getInstance(p());
        facebookLogger = AppEventsLogger.t(p());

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

        // "10" separates this screen in the logged events.
        logContentView(String.valueOf(p().getApplicationContext()), p().getPackageName(), "10");

        FairCricket.getInstance().onScreenOpened();

        setupViews(rootView);

        return rootView;
    }

    /**
     * Loads the innings rows and splits them on getInnings(). Rows equal to "1" (case ignored) go
     * to the first tab, and all others go to the second. Nothing happens when h() is null. Without
     * a network only a toast shows, and the spinner is not started. Exceptions thrown before
     * enqueue are swallowed.
     */
    private void fetchMatchData() {
        try {
            if (h() != null) {
                if (isNetworkAvailable()) {
                    showRefresh(swipeRefresh);
                    Map<String, String> data = new HashMap<>();
                    // The id is sent as a string.
                    data.put("MatchId", HomeActivity.matchId + "");

                    ApiService service = createApiService(h().getString(R.string.api_url));
                    Call<InningsResponse> call = service.getInningsData(data);

                    call.enqueue(new Callback<InningsResponse>() {
                        @Override
                        public void onResponse(Call<InningsResponse> callback, Response<InningsResponse> response) {
                            try {
                                Log.e(" response.body() ", String.valueOf(response.a()));
                                if (response.a().isSuccess()) {

                                    int size;

                                    firstInnings = new ArrayList<>();
                                    secondInnings = new ArrayList<>();

                                    size = response.a().getData().size();

                                    // Tabs and adapters are touched only when rows came back.
                                    if (size > 0) {

                                        for (int i = 0; i < size; i++) {
                                            if (response.a().getData().get(i).getInnings().equalsIgnoreCase("1")) {
                                                firstInnings.add(response.a().getData().get(i));
                                            } else {
                                                secondInnings.add(response.a().getData().get(i));
                                            }
                                        }
                                        // Creates the two tabs on the first result and only
                                        // renames them afterwards.
                                        setTabTitles("1st Innings ", "2nd Innings");
                                        FirstInningsFragment firstTab = (FirstInningsFragment) tabsAdapter.getItem(0);
                                        SecondInningsFragment secondTab = (SecondInningsFragment) tabsAdapter.getItem(1);

                                        firstTab.setPlayers(firstInnings);
                                        secondTab.setPlayers(secondInnings);

                                    }

                                    // An empty result shows noDataLayout in place of the tabs.
                                    if (size > 0) {
                                        mainLayout.setVisibility(View.VISIBLE);
                                        noDataLayout.setVisibility(View.GONE);
                                    } else {
                                        mainLayout.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }

                                    hideRefresh(swipeRefresh);
                                } else {
                                    showShortToast(context2, I(R.string.api_error));
                                }
                            } catch (Exception ex) {
                                hideRefresh(swipeRefresh);
                            }
                        }

                        @Override
                        public void onFailure(Call<InningsResponse> callback, Throwable t) {
                            hideRefresh(swipeRefresh);
                            showShortToast(context2, I(R.string.inter_conn_weak));
                        }
                    });
                } else {
                    showShortToast(context2, I(R.string.no_internet));
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * swipeRefresh must be assigned before fetchMatchData, which shows the spinner on it.
     * tabsAdapter is created after the request starts and is ready because the callback runs only
     * after setupViews returns.
     */
    private void setupViews(View view) {

        context2 = h();
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLy);
        noDataLayout = (LinearLayout) view.findViewById(R.id.noDataLy);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (NonSwipeableViewPager) view.findViewById(R.id.pager);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMatchData();
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorAccent);

        fetchMatchData();

        // Clearing first keeps the list at exactly the two innings fragments when the view is
        // created again.
        fragments.clear();
        fragments.add(new FirstInningsFragment());
        fragments.add(new SecondInningsFragment());

        tabsAdapter = new MatchTabsAdapter(h().p(), tabLayout.getTabCount(), fragments);
        viewPager.setAdapter(tabsAdapter);

        tabLayout.c(new TabLayout.OnTabSelectedListener() {
            @Override
            public void a(TabLayout.Tab tab) {
            }

            @Override
            public void b(TabLayout.Tab tab) {
            }

            @Override
            public void c(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.f());
            }
        });
    }

    /**
     * Adds two tabs when the layout has none. Otherwise it renames tabs 0 and 1 where they exist.
     * Exceptions are swallowed, and the fill gravity is applied either way.
     */
    void setTabTitles(String text1, String text2) {
        try {
            if (tabLayout.getTabCount() == 0) {
                TabLayout.Tab firstTab = tabLayout.w();
                firstTab.q(text1);
                tabLayout.d(firstTab);
                TabLayout.Tab secondTab = tabLayout.w();
                secondTab.q(text2);
                tabLayout.d(secondTab);
            } else if (tabLayout.getTabCount() >= 0) {
                TabLayout.Tab tab1 = tabLayout.v(0);
                if (tab1 != null) {
                    tab1.q(text1);
                }

                TabLayout.Tab tab2 = tabLayout.v(1);
                if (tab2 != null) {
                    tab2.q(text2);
                }
            }
        } catch (Exception ex) {

        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }
}

/*
 * Shows the playing elevens of the current match as two tabs, one per team, loaded by the match id
 * held in HomeActivity.matchId. setupViews stores the views, starts loadMatchData, then builds the
 * pager adapter from two child fragments. The response callback splits the players by team type
 * into two lists, titles the tabs, and passes each list to its child fragment through the adapter.
 * An empty player list swaps the content for a no-data layout, and a failed request or missing
 * connection shows a toast. A pull gesture repeats the load.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import java.util.Vector;

import app.models.lineup.Lineup;
import app.pager.MatchTabsAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayingXiFragment extends BaseMatchFragment {

    /**
     * Order matters: index 0 receives team A and index 1 receives team B, and the casts in the
     * response callback rely on these exact types at these positions.
     */
    public List<Fragment> fragments = new Vector<>();
    /**
     * Set from getActivity in setupViews before the first load, so the toasts in the callbacks
     * have a context.
     */
    private Context context;
    private LinearLayout noDataLayout, mainLayout;
    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    private MatchTabsAdapter pagerAdapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Both lists are recreated on each successful response, so a refresh replaces the players
     * instead of adding to them.
     */
    private ArrayList<Lineup.Player> teamAItems, teamBItems;

    private void loadMatchData() {

        try {
            if (getActivity() == null) {
                return;
            }

            if (isNetworkAvailable()) {
                showRefresh(swipeRefresh);
                HashMap<String, String> params = new HashMap<>();
                // The match id is read from a static field at request time and converted to a
                // string by concatenation.
                params.put("MatchId", HomeActivity.matchId + "");

                createApiService(getActivity().getString(R.string.api_url))
                        .getPlayingXi(params)
                        .enqueue(new Callback<Lineup>() {
                            @Override
                            public void onResponse(Call<Lineup> call, Response<Lineup> response) {

                                try {

                                    // A non-2xx response gives a null body, and the resulting
                                    // exception is caught below, which stops the spinner.
                                    if (response.body().isSuccess()) {
                                        // The views are made visible again in case an earlier
                                        // empty response hid them.
                                        swipeRefresh.setVisibility(View.VISIBLE);
                                        mainLayout.setVisibility(View.VISIBLE);
                                        noDataLayout.setVisibility(View.GONE);
                                        teamAItems = new ArrayList<>();
                                        teamBItems = new ArrayList<>();
                                        int size = response.body().getData().size();

                                        // Each label is overwritten by every matching player, so
                                        // the last player of each side decides the title; a side
                                        // with no players keeps a null label.
                                        String teamA = null, teamB = null;
                                        if (size > 0) {
                                            for (int i = 0; i < size; i++) {
                                                // Only "Team A", compared without case, goes to the
                                                // first list; every other value, including a
                                                // misspelled one, goes to team B. For types "Team
                                                // A", "team a" and "Team B", two players land in A
                                                // and one in B.
                                                if (response.body().getData().get(i).getTeamType().equalsIgnoreCase("Team A")) {
                                                    // The label is name, space, short name in brackets
                                                    // and a trailing space, so name "Alpha" with short
                                                    // name "ALP" gives "Alpha (ALP) ".
                                                    teamA = response.body().getData().get(i).getTeamName() + " (" + response.body().getData().get(i).getTeamShortName() + ") ";
                                                    teamAItems.add(response.body().getData().get(i));
                                                } else {
                                                    teamB = response.body().getData().get(i).getTeamName() + " (" + response.body().getData().get(i).getTeamShortName() + ") ";
                                                    teamBItems.add(response.body().getData().get(i));
                                                }
                                            }
                                            setTabTitles(teamA, teamB);
                                            // pagerAdapter is already set here: setupViews assigns
                                            // it on the main thread right after starting the
                                            // request, and this callback runs on the main thread
                                            // later.
                                            TeamSquadFragment teamSquadFragment = (TeamSquadFragment) pagerAdapter.getItem(0);
                                            TeamPlayersFragment teamPlayersFragment = (TeamPlayersFragment) pagerAdapter.getItem(1);
                                            teamSquadFragment.setPlayers(teamAItems);
                                            teamPlayersFragment.setPlayers(teamBItems);
                                            hideRefresh(swipeRefresh);
                                        } else {
                                            hideRefresh(swipeRefresh);
                                            noDataLayout.setVisibility(View.VISIBLE);
                                            mainLayout.setVisibility(View.GONE);
                                            swipeRefresh.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // An unsuccessful flag leaves whatever the screen already
                                        // shows and only stops the spinner.
                                        hideRefresh(swipeRefresh);
                                    }

                                } catch (Exception e) {
                                    hideRefresh(swipeRefresh);
                                }
                            }

                            @Override
                            public void onFailure(Call<Lineup> call, Throwable t) {
                                hideRefresh(swipeRefresh);
                                // A network failure also shows a weak-connection toast, using the
                                // context saved in setupViews.
                                showShortToast(context, context.getString(R.string.inter_conn_weak));
                            }
                        });

            } else {
                hideRefresh(swipeRefresh);
                showShortToast(context, getString(R.string.no_internet));
            }

        } catch (Exception e) {
        }
    }

    private void setupViews(View view) {
        context = getActivity();
        mainLayout = view.findViewById(R.id.mainLL);
        noDataLayout = view.findViewById(R.id.noDataLy);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.pager);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMatchData();
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimaryDark,
                R.color.colorPrimary,
                R.color.colorAccent);


        // The request starts before the pager is built; this is only sound because the response is
        // handled asynchronously after setupViews returns.
        loadMatchData();
        fragments.clear();
        fragments.add(new TeamSquadFragment());
        fragments.add(new TeamPlayersFragment());

        // The adapter gets the tab count as it stands now; tabs are added or renamed only later by
        // setTabTitles, once data arrives.
        pagerAdapter = new MatchTabsAdapter(getChildFragmentManager(), tabLayout.getTabCount(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // Selecting a tab moves the pager; nothing moves the tabs when the pager changes page.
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

    /**
     * With no tabs it adds two tabs titled teamA and teamB; otherwise it renames whichever of the
     * first two tabs exist. So the first load creates the tabs and every refresh only retitles
     * them. Any exception while doing this is dropped, and fill gravity is still applied.
     */
    void setTabTitles(String teamA, String teamB) {
        try {
            if (tabLayout.getTabCount() == 0) {
                tabLayout.addTab(tabLayout.newTab().setText(teamA));
                tabLayout.addTab(tabLayout.newTab().setText(teamB));
            } else if (tabLayout.getTabCount() >= 0) {
                if (tabLayout.getTabAt(0) != null) {
                    tabLayout.getTabAt(0).setText(teamA);
                }
                if (tabLayout.getTabAt(1) != null) {
                    tabLayout.getTabAt(1).setText(teamB);
                }
            }
        } catch (Exception e) {

        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.playing_xi_fragment, container, false);
        FairCricket.getInstance().onFragmentCreated();
        setupViews(view);
        // Logs this screen's content view with its own fixed id.
        logContentView(String.valueOf(getContext().getApplicationContext()), getContext().getPackageName(), "15");
        return view;
    }
}

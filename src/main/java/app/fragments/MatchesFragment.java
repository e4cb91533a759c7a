/*
 * Shows a horizontal strip of matches, a vertical list of series and a vertical list of news, each
 * filled from an asynchronous Retrofit call whose callback either refills a list or installs a new
 * adapter. Matches are reloaded once a second by a single-thread scheduler. The scheduler is
 * started from onCreateView and onResume and torn down in onPause, so it runs only while the
 * fragment is active. Match responses also carry footer banner data, which is stored in shared
 * preferences and then shown in the host activity's footer view. Tapping a row opens a detail
 * activity for news or matches, or replaces the main container with a series fragment.
 */
package app.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.Activity.HomeActivity;
import com.liveline.faircricketline.Activity.MultiHomeActivity;
import com.liveline.faircricketline.Activity.NewsDetailView;
import com.liveline.faircricketline.R;
import com.liveline.faircricketline.utility.FairCricket;
import com.liveline.faircricketline.utility.RecyclerItemClickListener;

import app.adapters.MatchAdapter;
import app.adapters.NewsAdapter;
import app.adapters.SeriesAdapter;
import app.models.MatchDetail;
import app.models.MatchList;
import app.models.MatchWrapper;
import app.models.NewsResponse;
import app.models.SeriesItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * matchList is created once and kept, so the adapter built over it sees every later clear and
 * refill; seriesList and newsList are replaced by new lists, with new adapters, on each successful
 * response.
 */
public class MatchesFragment extends BaseMatchFragment {
    private View rootView;
    private RecyclerView matchesRecycler, newsRecycler;
    private RecyclerView seriesRecycler;
    private MatchAdapter matchAdapter;
    private SeriesAdapter seriesAdapter;
    private NewsAdapter newsAdapter;
    private ArrayList<MatchList.MatchInfo> matchList;
    private ArrayList<NewsResponse.NewsItem> newsList;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> schedulerTask;
    /**
     * Counts scheduler ticks; this private field is only ever incremented, never reset, so the
     * footer check in loadMatches can match a single tick.
     */
    private int refreshTicks = 0;
    private SharedPreferences prefs;
    private SwipeRefreshLayout swipeRefresh;
    private ArrayList<SeriesItem> seriesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_multiple_match, container, false);
        prefs = FairCricket.getInstance().getPreferences();
        // setupViews must run before showRefresh because it assigns swipeRefresh, and before
        // polling starts because loadMatches clears matchList and notifies matchAdapter.
        setupViews();
        // Passes the application context's string form as the content type, the package name as
        // the item name and a fixed id.
        logContentView(String.valueOf(getContext().getApplicationContext()), getContext().getPackageName(), "13");
        showRefresh(swipeRefresh);
        // The schedule has an initial delay of zero, so the first match request is sent right
        // away.
        startPolling();
        hideProgress();
        // Series and news load once per view creation; only matches are refreshed by the poll.
        loadSeries();
        loadNews();
        return rootView;
    }

    private void setupViews() {
        matchList = new ArrayList<>();
        matchesRecycler = rootView.findViewById(R.id.recyclerMatches);
        newsRecycler = rootView.findViewById(R.id.recyclerNews);
        seriesRecycler=rootView.findViewById(R.id.recyclerResMatches);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        matchesRecycler.setLayoutManager(layoutManager);
        RecyclerView.LayoutManager seriesLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        seriesRecycler.setLayoutManager(seriesLayoutManager);
        RecyclerView.LayoutManager newsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        newsRecycler.setLayoutManager(newsLayoutManager);
        newsRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), newsRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        Intent st = new Intent(getActivity(), NewsDetailView.class);
                        // Concatenating with an empty string turns a null field into the text
                        // "null" rather than a null extra.
                        st.putExtra("newsTitle", "" + newsList.get(position).getTitle());
                        st.putExtra("newsDesc", "" + newsList.get(position).getDescription());
                        st.putExtra("newsImage", "" + newsList.get(position).getImage());
                        startActivity(st);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
        seriesRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), seriesRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Any exception, such as a null activity after the fragment detaches, is
                        // swallowed, so the tap simply does nothing.
                        try {
                            Fragment fragment = new SeriesListFragment();
                            Bundle seriesBndl = new Bundle();
                            seriesBndl.putString("SeriesId", "" + seriesList.get(position).getSeriesId());
                            seriesBndl.putString("SeriesTitle", "" + seriesList.get(position).getTitle());
                            fragment.setArguments(seriesBndl);
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            // Adding to the back stack lets Back return to this screen after the
                            // series fragment replaces it.
                            ft.addToBackStack(null);
                            ft.replace(R.id.main_container, fragment, "SeriesDetail");
                            ft.commit();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
        // Adapter for the matches list
        matchAdapter = new MatchAdapter(getActivity(), matchList, getActivity().getString(R.string.team_url));
        matchesRecycler.setAdapter(matchAdapter);

        // Click and Touch event
        matchesRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), matchesRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        try {
                            Intent st = new Intent(getActivity(), HomeActivity.class);
                            st.putExtra("MatchId", "" + matchList.get(position).getMatchId());

                            MatchList.MatchInfo matchInfo = matchList.get(position);
                            // Rows with non-empty JSON are treated as live: Gson parses the JSON
                            // into a MatchWrapper and its summary text is trimmed into the Match
                            // extra. Rows without JSON, or whose JSON parses to null, are sent as
                            // results with their stored result text.
                            if (matchInfo.getJsonData().length() > 0) {
                                MatchWrapper matchWrapper = new com.google.gson.Gson().fromJson(matchInfo.getJsonData(), MatchWrapper.class);
                                if (matchWrapper != null) {
                                    MatchDetail detailData = matchWrapper.getMatch();
                                    if (detailData != null) {
                                        // A summary containing "Match" keeps everything before its
                                        // first occurrence; for "Side A 140/3 Match drawn|x" the
                                        // extra becomes "Side A 140/3 ".
                                        if (detailData.getSummary().contains("Match")) {
                                            st.putExtra("Match", detailData.getSummary().substring(0, detailData.getSummary().indexOf("Match")));
                                        } else if (detailData.getSummary().substring(0, detailData.getSummary().indexOf("|")).contains("C.RR")) {
                                            String matchInfoStr = detailData.getSummary().substring(0, detailData.getSummary().indexOf("|"));
                                            // split takes a regular expression, so the dot matches
                                            // any character. For the prefix "AB 120/2 C.RR 6.50",
                                            // s[0] is "AB 120/2 ", and dropping its last character
                                            // gives "AB 120/2".
                                            String[] s = matchInfoStr.split("C.RR");
                                            String node = "";
                                            if (s[0] != null)
                                                node = node + s[0].substring(0, s[0].length() - 1);
                                            st.putExtra("Match", node);
                                        } else {
                                            st.putExtra("Match", "" + detailData.getSummary().substring(0, detailData.getSummary().indexOf("|")));
                                        }
                                        // MatchType "Live" is set only when a detail was parsed;
                                        // when the detail is null, neither MatchType nor Match is
                                        // added.
                                        st.putExtra("MatchType", "Live");
                                    }
                                } else {
                                    st.putExtra("MatchType", "Result");
                                    st.putExtra("Match", matchList.get(position).getMatchResult());
                                }
                            } else {
                                st.putExtra("MatchType", "Result");
                                st.putExtra("Match", matchList.get(position).getMatchResult());
                            }
                            // MatchT is sent on every path that reaches here, whatever the match
                            // type.
                            st.putExtra("MatchT", "" + matchList.get(position).getMatchT());
                            startActivity(st);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );
        // SwipeRefreshLayout
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is disabled, so the spinner appears only through the showRefresh and
        // hideRefresh calls in this class.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorAccent);
    }

    private void startPolling() {
        try {
            // The null check keeps onCreateView and onResume from creating a second scheduler.
            // stopPolling nulls the field so the next resume builds a fresh executor, since a
            // shut-down executor cannot accept new tasks.
            if (scheduler == null) {
                scheduler = Executors.newSingleThreadScheduledExecutor();
                // Each tick runs on the scheduler's background thread and only enqueues a request.
                // The next tick does not wait for the previous response, so responses from
                // consecutive ticks can overlap.
                schedulerTask = scheduler.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        refreshTicks++;
                        loadMatches();
                    }
                }, 0, 1, TimeUnit.SECONDS); // Calls the method every second
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSeries() {
        try {
            if (isNetworkAvailable()) {
                // Nothing is requested when no network is reported, and the current list stays as
                // it is.
                Call<ArrayList<SeriesItem>> getSeries = createApiService(getActivity().getString(R.string.api_url)).getSeries();
                getSeries.enqueue(new Callback<ArrayList<SeriesItem>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SeriesItem>> call, Response<ArrayList<SeriesItem>> response) {
                        try {
                            // An empty body keeps the previous adapter. A null body throws, and
                            // the catch hides the spinner.
                            if (response.body().size() > 0) {
                                seriesList = new ArrayList<>();
                                for (int i = 0; i < response.body().size(); i++) {
                                    seriesList.add(response.body().get(i));
                                }
                                // A new adapter is built over the new list on each non-empty
                                // response, rather than notifying the old one.
                                seriesAdapter = new SeriesAdapter(getActivity(), seriesList);
                                seriesRecycler.setAdapter(seriesAdapter);
                                seriesAdapter.notifyDataSetChanged();
                                Log.e(" Data ", "" + seriesList.size());
                            }
                        } catch (Exception e) {
                            hideRefresh(swipeRefresh);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SeriesItem>> call, Throwable t) {
                        hideRefresh(swipeRefresh);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private void loadMatches() {
        try {
            if (isNetworkAvailable()) {
                // The match list is fetched from the same base URL as the series list.
                Call<ArrayList<MatchList.MatchInfo>> getMatches = createApiService(getActivity().getString(R.string.api_url)).getMatches();
                getMatches.enqueue(new Callback<ArrayList<MatchList.MatchInfo>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MatchList.MatchInfo>> call, Response<ArrayList<MatchList.MatchInfo>> response) {
                        try {
                            // Only HTTP 200 replaces the list; other codes leave the current rows
                            // and the spinner unchanged.
                            if (response.code() == 200) {
                                // The list is cleared and refilled in place, and the adapter that
                                // already holds it is notified. Retrofit on Android delivers this
                                // callback on the main thread, so touching the adapter here is
                                // allowed.
                                matchList.clear();
                                for (int j = 0; j < response.body().size(); j++) {
                                    // Footer data comes from rows that have non-empty JSON and a
                                    // footer URL; when several rows qualify, the last one's values
                                    // end up stored.
                                    if (response.body().get(j).getJsonData().length() > 0 && response.body().get(j).getFooterUrl() != null) {
                                        // apply updates the in-memory preferences immediately, so
                                        // updateFooterBanner, just below, reads the URL saved
                                        // here.
                                        savePref("starMainfooterurl", response.body().get(j).getFooterUrl());
                                        // Because refreshTicks only grows, the banner is refreshed
                                        // only by responses handled while the count is exactly 3,
                                        // and it may refresh once for each qualifying row.
                                        if (refreshTicks == 3)
                                            updateFooterBanner();
                                        // The redirect is stored after the banner update, but the
                                        // click listener reads it when clicked, so it still sees
                                        // this value.
                                        savePref("starMainfooterredirect", response.body().get(j).getFooterRedirect());
                                    }
                                    matchList.add(response.body().get(j));
                                }
                                matchAdapter.notifyDataSetChanged();
                                hideRefresh(swipeRefresh);
                            }
                        }catch (Exception e){}
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MatchList.MatchInfo>> call, Throwable t) {
                        // Failures are only logged; the list and spinner are left as they were.
                        Log.e("onFailure ", "" + t.getMessage());
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private void loadNews() {
        try {
            // The activity check comes first because the base URL is read from the activity's
            // resources.
            if (getActivity() != null && isNetworkAvailable()) {
                // The spinner is hidden again only by a response whose success flag is set.
                showRefresh(swipeRefresh);

                Call<NewsResponse> getNews = createApiService(getActivity().getString(R.string.news_url)).getNews();
                getNews.enqueue(new Callback<NewsResponse>() {
                    @Override
                    public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                        try {
                            if (response.body().isSuccess()) {
                                // If the data list is empty, newsList is replaced by an empty
                                // list, but no new adapter is installed.
                                newsList = new ArrayList<>();
                                if (response.body().getData().size() > 0) {
                                    newsList.addAll(response.body().getData());
                                    newsAdapter = new NewsAdapter(getActivity(), newsList);
                                    newsRecycler.setAdapter(newsAdapter);
                                    newsAdapter.notifyDataSetChanged();
                                }
                                hideRefresh(swipeRefresh);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsResponse> call, Throwable t) {
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes only when the stored value is empty or differs from the new one, so a value that
     * repeats on every one-second poll does not cause a write each time.
     */
    private void savePref(String key, String value) {
        if (prefs != null) {
            if (TextUtils.isEmpty(prefs.getString(key, "")) || !prefs.getString(key, "").equals(value)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.apply();
            }
        }
    }

    /**
     * Posts its view work to the UI thread. A non-empty stored URL makes the host activity's
     * static footerAd visible and loads the image with Glide, which skips the memory cache but
     * caches on disk; an empty URL hides the footer. A null activity throws, and the exception is
     * swallowed.
     */
    private void updateFooterBanner() {
        try {
            if (prefs != null) {
                if (!TextUtils.isEmpty(prefs.getString("starMainfooterurl", ""))) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MultiHomeActivity.footerAd.setVisibility(View.VISIBLE);
                                com.bumptech.glide.Glide.with(getActivity()).load(prefs.getString("starMainfooterurl", ""))
                                        .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                        .into(MultiHomeActivity.footerAd);
                                // The redirect is read when the footer is clicked, and the click
                                // does nothing if no redirect is stored.
                                MultiHomeActivity.footerAd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!TextUtils.isEmpty(prefs.getString("starMainfooterredirect", ""))) {
                                            openUrl(prefs.getString("starMainfooterredirect", ""));
                                        }
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MultiHomeActivity.footerAd.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    private void stopPolling() {
        if (scheduler != null) {
            // cancel(true) interrupts a tick that is running, and shutdownNow stops the executor.
            // Nulling scheduler then lets startPolling create a new one.
            schedulerTask.cancel(true);
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    @Override
    public void onResume() {
        // This runs on every resume; on the first resume after onCreateView, the null guard in
        // startPolling makes it a no-op.
        startPolling();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops on pause, so no match requests are sent while the fragment is not active.
        stopPolling();
    }

    /**
     * Logs one view as two events: a select-content event to Firebase Analytics with id, name and
     * type, and a content-view event to the Facebook app events logger with matching parameters.
     * Both loggers are created on every call and stored in the analytics and facebookLogger
     * fields.
     */
    public void logContentView(String contentType, String contentData, String id) {
        analytics = FirebaseAnalytics.getInstance(getContext());
        facebookLogger = com.facebook.appevents.AppEventsLogger.newLogger(getContext());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentData);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);

        //log the event
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Bundle params = new Bundle();
        params.putString("fb_content_type", contentType);
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", id);
        facebookLogger.logEvent("fb_mobile_content_view", params);
    }
}

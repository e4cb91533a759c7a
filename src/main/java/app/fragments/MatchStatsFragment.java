/*
 * Match stats screen: a header text plus up to three tabs, each rendering an HTML section of the
 * first stats record. onCreateView wires the views and calls loadStats, which shows a progress
 * dialog and posts the match id to the stats endpoint. On success the callback fills the header
 * and keeps the first record. setupTabs then builds an HtmlFragment for each titled section,
 * passing its content through the arguments.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.Activity.HomeActivity;
import com.liveline.faircricketline.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.adapters.StatsTabsAdapter;
import app.api.ApiService;
import app.models.StatsResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchStatsFragment extends BaseMatchFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Holds at most one record, the first one in the response, which setupTabs reads.
     */
    private ArrayList<StatsResponse.StatItem> stats;
    private LinearLayout mainLayout;
    private TextView matchDetail;
    /**
     * The activity, captured in setupViews and used as the toast context in the fetch callbacks.
     */
    private Context context;

    /**
     * Nothing is written to the bundle and super is not called, so this fragment saves no instance
     * state of its own.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches only when getActivity() is non-null.
     */
    public void loadStats() {
        if (getActivity() != null) {
            fetchStats();
        }
    }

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

        View rootView = inflater.inflate(R.layout.fragment_match_stats, container, false);
        setupViews(rootView);
        // Logging runs after setupViews, so the fetch has already been requested when the event is
        // sent.
        logContentView(String.valueOf(getContext().getApplicationContext()), getContext().getPackageName(), "11");

        return rootView;
    }

    private void setupViews(View view) {

        context = getActivity();
        tabLayout = view.findViewById(R.id.sliding_tabs);
        viewPager = view.findViewById(R.id.viewPager);
        // The tabs take their titles and count from whatever adapter the pager gets, here the one
        // setupTabs installs after the response.
        tabLayout.setupWithViewPager(viewPager);
        matchDetail = view.findViewById(R.id.matchDetail);
        // matchDetail must be found before loadStats so the callback has a view to write the
        // header into.
        mainLayout = view.findViewById(R.id.mainLL);

        loadStats();

    }

    /**
     * Precondition: stats holds at least one record. Each of the three sections becomes a tab only
     * if its title is non-null and non-empty; for example, titles "Summary", "" and null give a
     * single tab. The content is stored with putSerializable under "webViewData" and read back as
     * a String by HtmlFragment.
     */
    private void setupTabs() {

        StatsTabsAdapter adapter = new StatsTabsAdapter(getChildFragmentManager());

        if (stats.get(0).getTitleOne() != null && stats.get(0).getTitleOne().length() > 0) {
            HtmlFragment fragment = new HtmlFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("webViewData", stats.get(0).getContentOne());
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, stats.get(0).getTitleOne(), stats.get(0).getContentOne());
        }

        if (stats.get(0).getTitleTwo() != null && stats.get(0).getTitleTwo().length() > 0) {
            HtmlFragment fragment = new HtmlFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("webViewData", stats.get(0).getContentTwo());
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, stats.get(0).getTitleTwo(), stats.get(0).getContentTwo());
        }

        if (stats.get(0).getTitleThree() != null && stats.get(0).getTitleThree().length() > 0) {
            HtmlFragment fragment = new HtmlFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("webViewData", stats.get(0).getContentThree());
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, stats.get(0).getTitleThree(), stats.get(0).getContentThree());
        }

        // Replacing the adapter discards any tabs from an earlier fetch.
        viewPager.setAdapter(adapter);
    }

    private void fetchStats() {
        if (isNetworkAvailable()) {
            // showProgress uses the context captured in the base onCreate.
            showProgress("Loading..");
            Map<String, String> data = new HashMap<>();
            data.put("MatchId", HomeActivity.matchId + "");
            ApiService service = createApiService(getActivity().getString(R.string.api_url));
            Call<StatsResponse> call = service.getStatsData(data);
            call.enqueue(new Callback<StatsResponse>() {
                @Override
                public void onResponse(Call<StatsResponse> callback, Response<StatsResponse> response) {
                    try {
                        // A null body throws into the catch below, which just closes the dialog.
                        if (response.body().isSuccess()) {

                            stats = new ArrayList<>();

                            // An empty data list leaves the header and tabs unchanged and only
                            // closes the dialog.
                            if (response.body().getData().size() > 0) {
                                matchDetail.setText(response.body().getData().get(0).getMatchDetail());
                                stats.add(response.body().getData().get(0));
                                setupTabs();
                            }
                        }

                        hideProgress();
                    } catch (Exception ex) {
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Call<StatsResponse> callback, Throwable t) {
                    // Any failure is reported with the no-internet message, the same as being
                    // offline.
                    hideProgress();
                    showShortToast(context, context.getString(R.string.no_internet));
                }
            });
        } else {
            // When offline, only a toast is shown and no dialog opens.
            showShortToast(context, getString(R.string.no_internet));
        }
    }
}

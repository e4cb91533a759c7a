/*
 * Loads the upcoming matches for the series in SeriesListFragment.seriesId into a vertical
 * RecyclerView, or shows a no-data layout when the server returns none. onCreateView logs an
 * analytics selection, then initViews sets up the list, queues the single load and passes the same
 * matches list to loadNativeAds. The matches list is a field created with the fragment, so it
 * outlives any one view, and each non-empty response clears and refills it. Offline, nothing is
 * requested and the screen keeps its initial state.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.adapters.UpcomingMatchAdapter;
import app.models.UpcomingMatch;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingMatchFragment extends BaseMatchFragment {

   /**
    * Declared with element type Object, so it can hold entries of any type; the same list object
    * goes to loadNativeAds and to each new adapter.
    */
   private ArrayList<Object> matches=new ArrayList<>();
    private UpcomingMatchAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Returns as soon as the request is queued; the callback updates the views later.
     */
    private void loadUpcomingMatches()
    {
        try {
            if(isNetworkAvailable()){
                showRefresh(swipeRefresh);
                Map<String,String> params=new HashMap<>();
                params.put("seriesid", SeriesListFragment.seriesId +"");
                Call<ArrayList<UpcomingMatch>> call=createApiService(getActivity().getString(R.string.api_url)).getUpcomingMatches(params);
                call.enqueue(new Callback<ArrayList<UpcomingMatch>>() {
                    @Override
                    public void onResponse(Call<ArrayList<UpcomingMatch>> call, Response<ArrayList<UpcomingMatch>> response) {
                        try {

                            // A null body throws into the catch, which only stops the indicator.
                            if(response.body().size() > 0){
                                // Everything already in matches is dropped here, whatever added
                                // it, so afterwards the list holds only this response's matches.
                                matches.clear();
                                for (int i=0;i<response.body().size();i++)
                                    matches.add(response.body().get(i));
                                if(matches.size() > 0){
                                    // A new adapter wraps the shared list on each non-empty
                                    // response, using the team image base URL.
                                    adapter=new UpcomingMatchAdapter(getActivity(),matches,getActivity().getString(R.string.team_url));
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    noDataLayout.setVisibility(View.GONE);
                                    swipeRefresh.setVisibility(View.VISIBLE);
                                }
                                else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    swipeRefresh.setVisibility(View.GONE);
                                }
                            }
                            else {
                                // An empty array hides the whole refresh container and shows the
                                // placeholder instead.
                                noDataLayout.setVisibility(View.VISIBLE);
                                swipeRefresh.setVisibility(View.GONE);
                            }
                            hideRefresh(swipeRefresh);
                        }
                        catch (Exception e){hideRefresh(swipeRefresh); }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<UpcomingMatch>> call, Throwable t) {
                        // A failed call leaves the earlier rows and visibility as they were.
                        hideRefresh(swipeRefresh);
                    }
                });
            }
        }catch (Exception e){}
    }

    private void initViews(View rootView){
        noDataLayout=rootView.findViewById(R.id.noDataLy);
        recyclerView=rootView.findViewById(R.id.recyclerUpcoming);
        LinearLayoutManager llm=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefresh=rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setRefreshing(false);
        // Pull-to-refresh is disabled; the indicator only appears while a request started by code
        // is pending.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorAccent);
        loadUpcomingMatches();
        // Called right after the request is queued, so it receives matches before this response's
        // rows are added; the callback later clears that same list.
        loadNativeAds(matches, 1);
    }

    public void logSelection(String contentType,String name,String id){
        analytics = FirebaseAnalytics.getInstance(getContext());
        facebookLogger = AppEventsLogger.newLogger(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Bundle parameters = new Bundle();
        parameters.putString("fb_content_type", contentType);
        parameters.putString("fb_content", name);
        parameters.putString("fb_content_id", id);
        facebookLogger.logEvent("fb_mobile_content_view",parameters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.upcoming_match_fragment, container, false);
        // Logged before initViews, so the event comes before the request.
        logSelection(String.valueOf(getContext().getApplicationContext()),getContext().getPackageName(),"19");
        initViews(view);
        return view;
    }
}

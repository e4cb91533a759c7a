/*
 * Loads the points table for the series in SeriesListFragment.seriesId and shows its rows in a
 * vertical RecyclerView, or a no-data layout when there are none. onCreateView calls initViews,
 * which sets up the list and the refresh indicator and makes the only load call, and then logs an
 * analytics selection. The indicator cannot be pulled, so it only appears while a request is
 * running. Offline, the load does nothing at all; failed or throwing responses just stop the
 * indicator and leave the screen as it was.
 */
package app.fragments;

import android.os.Bundle;
import android.util.Log;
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

import app.adapters.PointsTableAdapter;
import app.models.PointsTable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointsTableFragment extends BaseMatchFragment {

    /**
     * Created in initViews, the only caller of loadPointsTable, so each new view starts from an
     * empty list. Each response clears it before adding its rows.
     */
    private ArrayList<PointsTable.PointsRow>points;
    /**
     * Replaced with a new instance on every non-empty response.
     */
    private PointsTableAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * noDataLayout and swipeRefresh are always set to opposite states: rows show the list
     * container and hide the placeholder, and no rows do the reverse.
     */
    private LinearLayout mainLayout,noDataLayout;


    /**
     * Asynchronous: it returns after queueing the request, and the callback updates the views
     * later.
     */
    private void loadPointsTable()
    {
        try {
            // There is no else branch, so with no network the screen keeps its initial state and
            // no message appears.
            if(isNetworkAvailable()){
                showRefresh(swipeRefresh);
                Map<String,String> params=new HashMap<>();
                params.put("seriesid", SeriesListFragment.seriesId +"");
                Call<PointsTable> call=createApiService(getActivity().getString(R.string.api_url)).getPointsTable(params);
                call.enqueue(new Callback<PointsTable>() {
                    @Override
                    public void onResponse(Call<PointsTable> call, Response<PointsTable> response) {
                        try {
                            // A null body or a null row list throws into the catch, which only
                            // hides the indicator.
                            if(response.body().getRows().size() > 0){
                                Log.e(" Size ",""+response.body().getRows().size());
                                // Clearing before adding keeps a refresh from duplicating rows in
                                // the shared list.
                                points.clear();
                                for (int i=0;i<response.body().getRows().size();i++)
                                    points.add(response.body().getRows().get(i));
                                if(points.size() > 0){
                                    // The adapter receives the same list object that points refers
                                    // to, plus the image base URL from resources.
                                    adapter=new PointsTableAdapter(getActivity(),points,getActivity().getString(R.string.image_url));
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
                                // An empty row list hides the whole refresh container, the list
                                // included, and shows the placeholder.
                                noDataLayout.setVisibility(View.VISIBLE);
                                swipeRefresh.setVisibility(View.GONE);
                            }
                            hideRefresh(swipeRefresh);
                        }
                        catch (Exception e){hideRefresh(swipeRefresh); }
                    }

                    @Override
                    public void onFailure(Call<PointsTable> call, Throwable t) {
                        // A failed call leaves the previous rows and visibility untouched.
                        hideRefresh(swipeRefresh);
                    }
                });
            }
        }catch (Exception e){}
    }

    private void initViews(View rootView){
        mainLayout=rootView.findViewById(R.id.mainLL);
        noDataLayout=rootView.findViewById(R.id.noDataLy);
        points=new ArrayList<>();
        recyclerView=rootView.findViewById(R.id.recyclerMatches);
        LinearLayoutManager llm=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefresh=rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setRefreshing(false);
        // Disabled so the user cannot pull to refresh; the colours still apply whenever code shows
        // the indicator.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorAccent);
        loadPointsTable();
    }

    /**
     * Sends one Firebase select-content event and one Facebook content-view event with the same
     * content type, name and id, fetching both loggers into the inherited fields first.
     */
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
        View view = inflater.inflate(R.layout.fragment_points_table, container, false);
        initViews(view);
        // Runs after initViews, so the request is already queued when the event is logged.
        logSelection(String.valueOf(getContext().getApplicationContext()),getContext().getPackageName(),"20");
        return view;
    }
}

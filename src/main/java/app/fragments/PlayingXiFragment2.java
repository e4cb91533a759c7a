/*
 * Fetches the lineup for the match in HomeActivity.matchId and renders it as one flat sequence of
 * header, player and divider views inside an expandable placeholder view. onCreateView logs an
 * analytics selection, initialises FairCricket and then calls initViews, which wires
 * pull-to-refresh to loadLineup and starts the first load. Each successful response recreates
 * every player list and the key map and clears the view before adding rows, so a refresh replaces
 * content instead of appending to it. Unsuccessful responses, transport failures and exceptions
 * while building the list all stop the spinner and show a short toast.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.Activity.HomeActivity;
import com.liveline.faircricketline.R;
import com.liveline.faircricketline.utility.FairCricket;
import com.mindorks.placeholderview.ExpandablePlaceHolderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.adapters.DividerView;
import app.adapters.PlayerView;
import app.adapters.TeamHeaderView;
import app.models.lineup.Lineup;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayingXiFragment2 extends BaseMatchFragment {



    /**
     * Set from getActivity() in initViews and used for toasts inside the callbacks; it stays null
     * until initViews runs.
     */
    private Context context;
    /**
     * Every player from the latest successful response, in the order the server sent them.
     */
    private ArrayList<Lineup.Player> allPlayers;
    /**
     * Maps "team-position" (for example "Team A-1") to the last player seen with that key; each
     * key yields one header block, so duplicate keys collapse into one entry.
     */
    private HashMap<String, Lineup.Player> entriesByKey;
    private SwipeRefreshLayout swipeRefresh;
    private ExpandablePlaceHolderView lineupView;
    /**
     * Players grouped by team name (matched case-insensitively as "Team A" or "Team B") and
     * position: position 1 is a starter and any other position is bench.
     */
    private ArrayList<Lineup.Player> teamAStarters, teamABench, teamBStarters, teamBBench;


    /**
     * Asynchronous: the method returns once the request is queued, and the callback does the
     * rebuild later.
     */
    private void loadLineup()
    {
        try {
            // Returns without touching the spinner when the fragment is detached, since the API
            // URL lookup below needs the activity.
            if(getActivity() == null)
                return;

            // When offline, a pull's spinner stops and a toast shows.
            if(isNetworkAvailable()){
                showRefresh(swipeRefresh);
                Map<String,String> params=new HashMap<>();
                // The id is read from a static field on HomeActivity at call time, so a refresh
                // uses whatever match is current then; concatenation with "" turns it into the
                // query value.
                params.put("MatchId", HomeActivity.matchId +"");
                Call<Lineup> call=createApiService(getActivity().getString(R.string.api_url)).getLineup(params);
                call.enqueue(new Callback<Lineup>() {
                    @Override
                    public void onResponse(Call<Lineup> call, Response<Lineup> response) {
                        try {
                            // A null body throws here and lands in the catch, which shows the API
                            // error toast.
                            if(response.body().isSuccess())
                            {
                                // Clearing old rows and recreating every collection makes a second
                                // load replace the list rather than extend it.
                                lineupView.removeAllViews();
                                allPlayers = new ArrayList<>();
                                entriesByKey = new HashMap<>();
                                teamAStarters = new ArrayList<>();
                                teamABench = new ArrayList<>();
                                teamBStarters= new ArrayList<>();
                                teamBBench =new ArrayList<>();

                                if(response.body().getPlayers().size() > 0){
                                    for (int i=0;i <response.body().getPlayers().size();i++) {
                                        allPlayers.add(response.body().getPlayers().get(i));
                                        // A player whose team is neither "Team A" nor "Team B"
                                        // falls through both branches but is still keyed below, so
                                        // that team gets a header with no player rows.
                                        if(response.body().getPlayers().get(i).getTeam().equalsIgnoreCase("Team A")) {
                                            if (response.body().getPlayers().get(i).getPosition() == 1)
                                            teamAStarters.add(response.body().getPlayers().get(i));
                                            else
                                                teamABench.add(response.body().getPlayers().get(i));
                                        }
                                        else if(response.body().getPlayers().get(i).getTeam().equalsIgnoreCase("Team B"))
                                        {
                                            if(response.body().getPlayers().get(i).getPosition() == 1)
                                                teamBStarters.add(response.body().getPlayers().get(i));
                                            else
                                                teamBBench.add(response.body().getPlayers().get(i));
                                        }
                                        // Example: players (Team A,1), (Team A,1), (Team A,2) and
                                        // (Team B,1) give three keys, "Team A-1", "Team A-2" and
                                        // "Team B-1"; the second "Team A-1" player replaces the
                                        // first as that header's value.
                                        entriesByKey.put(response.body().getPlayers().get(i).getTeam() + "-" + response.body().getPlayers().get(i).getPosition(),
                                                response.body().getPlayers().get(i));
                                    }
                                }

                                // One block per key: a TeamHeaderView built from the key's stored
                                // player, then the matching group, then a divider. Blocks come out
                                // in HashMap iteration order, which the map does not define.
                                for (HashMap.Entry<String, Lineup.Player> entry: entriesByKey.entrySet()) {
                                    //team header....
                                    lineupView.addView(new TeamHeaderView(getContext(), entry.getValue()));
                                    // Splitting on "-" assumes the team name contains no dash;
                                    // teams[1] is the position as text.
                                    String[] teams = entry.getKey().split("-"); // [0] ->team name [1] -> position
                                    // These comparisons are case-sensitive, unlike the grouping
                                    // above, so a key such as "team a-1" gets a header but no
                                    // rows. Only positions "1" and "2" pick a group; a key with
                                    // position 3 shows just its header and divider.
                                    if(teams[1].equals("1") && teams[0].equals("Team A")){
                                        Collections.reverse(teamAStarters); // reversing the starting players array of team A
                                        // The lists are rebuilt on every response and each key is
                                        // visited once, so every group is reversed exactly once
                                        // and is shown in the reverse of response order.
                                        for (Lineup.Player player : teamAStarters) {
                                            lineupView.addView(new PlayerView(getContext(), player));
                                        }
                                    }
                                    else if(teams[1].equals("1") && teams[0].equals("Team B")){
                                        Collections.reverse(teamBStarters); // reversing the starting players array of team B
                                        for (Lineup.Player player : teamBStarters) {
                                            lineupView.addView(new PlayerView(getContext(), player));
                                        }
                                    }
                                    else if(teams[1].equals("2") && teams[0].equals("Team A")){
                                        Collections.reverse(teamABench); // reversing the bench players array of team A
                                        for (Lineup.Player player : teamABench) {
                                            lineupView.addView(new PlayerView(getContext(), player));
                                        }
                                    }
                                    else if(teams[1].equals("2") && teams[0].equals("Team B")){
                                        Collections.reverse(teamBBench); // reversing the bench players array of team B
                                        for (Lineup.Player player : teamBBench) {
                                            lineupView.addView(new PlayerView(getContext(), player));
                                        }
                                    }

                                    lineupView.addView(new DividerView(getContext()));
                                }
                            }
                            else
                                showShortToast(context,getString(R.string.api_error));
                            // Reached after both a successful and an unsuccessful body, so the
                            // spinner stops whenever the callback finishes without throwing.
                            hideRefresh(swipeRefresh);
                        }
                        catch (Exception e){
                            hideRefresh(swipeRefresh);
                            // Uses the saved context rather than the fragment's getString, so this
                            // lookup does not need the fragment to still be attached.
                            showShortToast(context,context.getString(R.string.api_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<Lineup> call, Throwable t) {
                        // Transport failures such as a timeout end here with the weak-connection
                        // toast; the list keeps its previous content.
                        hideRefresh(swipeRefresh);
                        showShortToast( context,context.getString(R.string.inter_conn_weak));
                    }
                });
            }
            else {
                hideRefresh(swipeRefresh);
                showShortToast( context,getString(R.string.no_internet));
            }
        }catch (Exception e){}
    }

    /**
     * Must run before any load, because loadLineup and its callbacks use lineupView, swipeRefresh
     * and context, which are all assigned here.
     */
    private void initViews(View rootView){
        context=getActivity();
        lineupView = rootView.findViewById(R.id.expandableView);

        swipeRefresh=  rootView.findViewById(R.id.swipeRefreshLayout);
        // Each pull reissues the whole request, and its response replaces the entire list.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                loadLineup();
            }
        });
        loadLineup();
    }

    /**
     * Each call fetches the Firebase and Facebook loggers afresh into the inherited fields, then
     * logs one Firebase select-content event and one Facebook content-view event carrying the same
     * three values.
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
        View view = inflater.inflate(R.layout.test_playing_xi, container, false);
        // The content type is the application context's string form, the name is the package name
        // and the id is a fixed per-screen string.
        logSelection(String.valueOf(getContext().getApplicationContext()),getContext().getPackageName(),"23");
        // Runs before initViews, so it always comes before the first lineup request.
        FairCricket.getInstance().initialize();
        initViews(view);
        return view;
    }

}

/*
 * Shows a list of players handed in by a caller through setPlayers and does no loading of its own.
 * onCreateView logs an analytics selection and prepares the empty RecyclerView that setPlayers
 * later fills.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.R;

import java.util.ArrayList;

import app.adapters.TeamPlayerAdapter;
import app.models.lineup.Lineup;

public class TeamPlayersFragment extends BaseMatchFragment {


    private RecyclerView recyclerView;
    private TeamPlayerAdapter adapter;

    /**
     * Fetches both loggers into the inherited fields, then sends one Firebase select-content event
     * and one Facebook content-view event with the same values.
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

    /**
     * Precondition: onCreateView has run, so recyclerView is set, and the fragment is attached,
     * since getActivity() supplies the context and the image URL. Each call swaps in a new adapter
     * over the given list instead of updating the old one.
     */
    public void setPlayers(ArrayList<Lineup.Player> players) {
        adapter = new TeamPlayerAdapter(getActivity(), players, getActivity().getString(R.string.image_url));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_team, container, false);
        logSelection(String.valueOf(getContext().getApplicationContext()),getContext().getPackageName(),"22");
        recyclerView=view.findViewById(R.id.recyclerTeamA);
        // The layout manager is built with the application context, not the activity.
        LinearLayoutManager llm=new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // No adapter is set here, so the list stays empty until setPlayers is called.
        return view;
    }
}

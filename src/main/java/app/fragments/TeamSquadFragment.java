/*
 * Shows the same kind of player list as TeamPlayersFragment, from the same layout, filled only
 * through setPlayers. Its onCreateView sends two select-content events to Firebase: one built
 * inline with id "22" and one through logSelection with id "21".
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

public class TeamSquadFragment extends BaseMatchFragment {

    private RecyclerView recyclerView;
    private TeamPlayerAdapter adapter;




    /**
     * Fetches both loggers into the inherited fields, then sends matching Firebase and Facebook
     * events built from the three arguments.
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
     * Requires onCreateView to have set recyclerView and the fragment to be attached; each call
     * replaces the adapter with a new one over the given list.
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
        // This inline event reads the inherited analytics field before the logSelection call at
        // the end of this method assigns it, so it relies on that field already holding a logger.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "22");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getContext().getPackageName());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, String.valueOf(getContext().getApplicationContext()));
        // Only Firebase receives this event; the Facebook logger is not used for it.
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        recyclerView=view.findViewById(R.id.recyclerTeamA);
        LinearLayoutManager llm=new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Reassigns the analytics field and logs again with the same content type and name but
        // with id "21".
        logSelection(String.valueOf(getContext().getApplicationContext()),getContext().getPackageName(),"21");
        return view;
    }
}

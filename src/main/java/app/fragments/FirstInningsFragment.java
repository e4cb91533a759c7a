/*
 * Shows one innings' player rows in a vertical RecyclerView inside the match odds screen.
 * onCreateView inflates the team layout, logs a content-view event to both Firebase and Facebook,
 * and sets up the list. setPlayers, called later by the parent once data arrives, attaches a new
 * PlayerAdapter.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.R;

import java.util.ArrayList;

import app.adapters.PlayerAdapter;
import app.models.InningsResponse;

public class FirstInningsFragment extends BaseMatchFragment {

    private RecyclerView recyclerView;
    private PlayerAdapter adapter;

    /**
     * Sends one event to each analytics service with the same three values: Firebase
     * SELECT_CONTENT and Facebook VIEWED_CONTENT. Both loggers are fetched again from the current
     * context on every call.
     */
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

        View rootView = inflater.inflate(R.layout.fragment_team, container, false);

        // The application context's string form is sent as the content type, the package name as
        // the item name, and a fixed id for this screen.
        logContentView(String.valueOf(getContext().getApplicationContext()), getContext().getPackageName(), "8");

        recyclerView = rootView.findViewById(R.id.recyclerTeamA);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return rootView;
    }

    /**
     * Requires onCreateView to have run first, since recyclerView is assigned only there. Each
     * call replaces the adapter rather than updating it.
     */
    public void setPlayers(ArrayList<InningsResponse.PlayerItem> teamAArray) {
        adapter = new PlayerAdapter(getActivity(), teamAArray);
        recyclerView.setAdapter(adapter);
    }


}

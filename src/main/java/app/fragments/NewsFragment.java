/*
 * Shows a pull-to-refresh list of news items fetched from a news endpoint and opens a detail
 * screen when an item is tapped. onCreateView inflates the layout, wires the list and refresh
 * views in setupViews, logs a content-view event, then calls loadNews. loadNews sends an
 * asynchronous Retrofit request, and its callback replaces both the shared newsItems list and the
 * adapter. The click handler reads that same list by position, so list and adapter must always be
 * replaced together. A pull gesture re-enters loadNews.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.Activity.NewsDetailView;
import com.liveline.faircricketline.R;
import com.liveline.faircricketline.utility.RecyclerItemClickListener;

import java.util.ArrayList;

import app.adapters.NewsAdapter;
import app.models.NewsResponse;

public class NewsFragment extends BaseMatchFragment {
    private RecyclerView newsRecycler;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Shared by the response callback, which swaps in a fresh list, and the click handler, which
     * indexes it; it stays null until the first successful response with at least one item.
     */
    private ArrayList<NewsResponse.NewsItem> newsItems;
    private NewsAdapter newsAdapter;

    /**
     * Returns silently when getActivity() is null. With no network it only stops a pull's spinner. The
     * spinner starts only when a request is actually sent.
     */
    private void loadNews() {
        try {
            if (getActivity() == null) {
                return;
            }
            if (isNetworkAvailable()) {
                showRefresh(swipeRefresh);
                // The base URL comes from a string resource; enqueue returns at once and the
                // callbacks below run later on the main thread, after loadNews has returned.
                createApiService(getActivity().getString(R.string.news_url))
                        .getNews()
                        .enqueue(new retrofit2.Callback<NewsResponse>() {
                            @Override
                            public void onResponse(retrofit2.Call<NewsResponse> call, retrofit2.Response<NewsResponse> response) {
                                try {
                                    // Retrofit gives a null body for non-2xx responses. The
                                    // dereference then throws, and the catch below stops the spinner.
                                    if (response.body().isSuccess()) {
                                        // With no items neither the adapter nor the list the click
                                        // handler indexes by position is replaced, so the screen
                                        // keeps what it showed before.
                                        if (response.body().getData().size() > 0) {
                                            // A new list, so a refresh replaces the items instead
                                            // of appending.
                                            newsItems = new ArrayList<>();
                                            newsItems.addAll(response.body().getData());
                                            // A new adapter is built per response from the same
                                            // list the click handler reads, so a tapped position
                                            // maps to the matching element of newsItems.
                                            newsAdapter = new NewsAdapter(getActivity(), newsItems);
                                            newsRecycler.setAdapter(newsAdapter);
                                            newsAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    hideRefresh(swipeRefresh);
                                } catch (Exception e) {
                                    hideRefresh(swipeRefresh);
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<NewsResponse> call, Throwable t) {
                                // A network or parsing failure only stops the spinner; no message
                                // is shown and the current items stay on screen.
                                hideRefresh(swipeRefresh);
                            }
                        });
            } else {
                hideRefresh(swipeRefresh);
            }
        } catch (Exception e) {
        }
    }

    private void setupViews(View view) {

        newsRecycler = view.findViewById(R.id.recyclerUpcoming);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        newsRecycler.setLayoutManager(linearLayoutManager);
        newsRecycler.setItemAnimator(new DefaultItemAnimator());

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        // Pulling reloads through the same path as the first load; loadNews itself decides whether
        // the spinner keeps running.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews();
            }
        });

        // The spinner cycles through these colours in order, with the accent colour at both ends.
        swipeRefresh.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimaryDark,
                R.color.colorPrimary,
                R.color.colorAccent);


        // Taps are routed through a touch listener on the RecyclerView, not through the adapter,
        // so clicks keep working after the adapter is replaced.
        newsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), newsRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent newsIntent = new Intent(getActivity(), NewsDetailView.class);
                // Each extra is built by string concatenation, so a null title, description or
                // image reaches the detail screen as the text "null".
                newsIntent.putExtra("newsTitle", "" + newsItems.get(position).getTitle());
                newsIntent.putExtra("newsDesc", "" + newsItems.get(position).getDescription());
                newsIntent.putExtra("newsImage", "" + newsItems.get(position).getImage());
                startActivity(newsIntent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }

    /*Set User Activity*/
    public void logContentView(String type, String name, String id) {
        // The same content-view details go to two analytics sinks: a Firebase SELECT_CONTENT event
        // and a Facebook app event with matching keys. Both loggers are created again on every
        // call.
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


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_news, container, false);
        setupViews(view);
        // The content type sent is the string form of the application context, the name is the
        // package name, and the id is this screen's fixed value; the sibling fragments pass their
        // own ids.
        logContentView(String.valueOf(getContext().getApplicationContext()), getContext().getPackageName(), "14");

        // Runs after setupViews, so swipeRefresh and newsRecycler are set when the callback arrives.
        loadNews();

        return view;
    }

}

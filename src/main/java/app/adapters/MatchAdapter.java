/*
 * Binds a list of match entries to row_match rows in a RecyclerView. Each bind reads one entry,
 * shows its title, picks the summary text and starts two Glide image loads from a shared base URL.
 * The list is held by reference, so later changes to the caller's list show only after the adapter
 * is notified.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.liveline.faircricketline.R;

import java.util.ArrayList;

import app.models.MatchList;
import app.models.MatchWrapper;

/**
 * The horizontal matches strip: title, the two team images, and the live summary (from the match
 * JSON) or, once there is no JSON, the result.
 */
public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.Holder> {
    private final Context context;
    private final ArrayList<MatchList.MatchInfo> matches;
    /**
     * Prefix joined to each team image name by plain concatenation; no separator is added between
     * the two parts.
     */
    private final String teamUrl;

    public MatchAdapter(Context context, ArrayList<MatchList.MatchInfo> matches, String teamUrl) {
        this.context = context;
        this.matches = matches;
        this.teamUrl = teamUrl;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_match, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MatchList.MatchInfo match = matches.get(position);
        holder.title.setText(match.getMatchT());
        // The result text is the default; a non-empty jsonData overrides it with the summary
        // parsed from the match JSON, while jsonData of length 0 leaves the result shown.
        String text = match.getMatchResult();
        if (match.getJsonData().length() > 0) {
            // A fresh Gson parses the whole match JSON on every bind, including each time a
            // recycled row scrolls back into view.
            text = new Gson().fromJson(match.getJsonData(), MatchWrapper.class).getMatch().getSummary();
        }
        holder.summary.setText(text);
        // One options object serves both team images; Glide shows the placeholder while loading
        // and the error drawable when a load fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.crick_noti).error(R.drawable.crick_noti);
        Glide.with(context).load(teamUrl + match.getTeamAImage()).apply(options).into(holder.teamA);
        Glide.with(context).load(teamUrl + match.getTeamBImage()).apply(options).into(holder.teamB);
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, summary;
        final ImageView teamA, teamB;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.txtTitle);
            summary = view.findViewById(R.id.txtSummary);
            teamA = view.findViewById(R.id.imgTeamA);
            teamB = view.findViewById(R.id.imgTeamB);
        }
    }
}

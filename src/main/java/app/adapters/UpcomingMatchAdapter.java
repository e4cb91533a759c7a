/*
 * Shows a mixed list in which only UpcomingMatch entries become visible rows. getItemViewType
 * sorts each entry into a match type or an other type, onCreateViewHolder builds a real row or a
 * zero-height blank view for that type, and onBindViewHolder fills only the real rows. Because
 * RecyclerView hands each position a holder made for that position's view type, the cast of the
 * item in onBindViewHolder lines up with the holder check.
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
import com.liveline.faircricketline.R;

import java.util.ArrayList;

import app.models.UpcomingMatch;

/**
 * Upcoming matches of a series. The list may also hold native ad objects; those get an empty row
 * of zero height, and nothing of the ad is read.
 */
public class UpcomingMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MATCH = 0;
    private static final int TYPE_OTHER = 1;

    private final Context context;
    private final ArrayList<Object> items;
    private final String teamUrl;

    public UpcomingMatchAdapter(Context context, ArrayList<Object> items, String teamUrl) {
        this.context = context;
        this.items = items;
        this.teamUrl = teamUrl;
    }

    @Override
    public int getItemViewType(int position) {
        // null and every class other than UpcomingMatch fall into TYPE_OTHER, since instanceof is
        // false for them.
        return items.get(position) instanceof UpcomingMatch ? TYPE_MATCH : TYPE_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MATCH) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.row_upcoming, parent, false));
        }
        View empty = new View(context);
        // MATCH_PARENT width with 0 height keeps the entry at its adapter position while it takes
        // no space on screen.
        empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(empty) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Blank holders have nothing to fill; returning here also keeps the cast below from
        // meeting a non-match item.
        if (!(viewHolder instanceof Holder)) {
            return;
        }
        Holder holder = (Holder) viewHolder;
        UpcomingMatch match = (UpcomingMatch) items.get(position);
        holder.teams.setText(match.getTeamA() + " vs " + match.getTeamB());
        holder.date.setText(match.getMatchDate());
        RequestOptions options = new RequestOptions().placeholder(R.drawable.crick_noti).error(R.drawable.crick_noti);
        Glide.with(context).load(teamUrl + match.getTeamAImage()).apply(options).into(holder.teamA);
        Glide.with(context).load(teamUrl + match.getTeamBImage()).apply(options).into(holder.teamB);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView teams, date;
        final ImageView teamA, teamB;

        Holder(View view) {
            super(view);
            teams = view.findViewById(R.id.txtTeams);
            date = view.findViewById(R.id.txtDate);
            teamA = view.findViewById(R.id.imgTeamA);
            teamB = view.findViewById(R.id.imgTeamB);
        }
    }
}

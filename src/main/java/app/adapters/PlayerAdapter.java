/*
 * Shows one batting line per player in row_player rows. onBindViewHolder copies five string fields
 * straight into the text views, and the count comes from the list size, so rows follow the list
 * order as given. The context field is used only to get the inflater.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liveline.faircricketline.R;

import java.util.ArrayList;

import app.models.InningsResponse;

/**
 * Innings rows: batsman name, runs, balls, fours and sixes.
 */
public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.Holder> {
    private final Context context;
    private final ArrayList<InningsResponse.PlayerItem> players;

    public PlayerAdapter(Context context, ArrayList<InningsResponse.PlayerItem> players) {
        this.context = context;
        this.players = players;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_player, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Every player in the list is shown and the innings field is not checked, so any split by
        // innings has to happen before the list reaches this adapter.
        InningsResponse.PlayerItem player = players.get(position);
        holder.name.setText(player.getName());
        // The counts are Strings, so setText shows them as text; an int passed here would instead
        // be looked up as a string resource id.
        holder.runs.setText(player.getRuns());
        holder.balls.setText(player.getBalls());
        holder.fours.setText(player.getFours());
        holder.sixes.setText(player.getSixes());
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, runs, balls, fours, sixes;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txtName);
            runs = view.findViewById(R.id.txtRuns);
            balls = view.findViewById(R.id.txtBalls);
            fours = view.findViewById(R.id.txtFours);
            sixes = view.findViewById(R.id.txtSixes);
        }
    }
}

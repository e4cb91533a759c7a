/*
 * Fills row_team_player rows from a list of lineup players. Each bind sets the name and role and
 * has Glide load the player image, built from a shared base URL plus the player's image name.
 * Players appear in list order and are never filtered, so any split by team happens before the
 * list is passed in.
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

import app.models.lineup.Lineup;

/**
 * Playing XI rows: player image, name and role.
 */
public class TeamPlayerAdapter extends RecyclerView.Adapter<TeamPlayerAdapter.Holder> {
    private final Context context;
    private final ArrayList<Lineup.Player> players;
    /**
     * Base joined directly to each player's image name; no separator is inserted.
     */
    private final String imageUrl;

    public TeamPlayerAdapter(Context context, ArrayList<Lineup.Player> players, String imageUrl) {
        this.context = context;
        this.players = players;
        this.imageUrl = imageUrl;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_team_player, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Lineup.Player player = players.get(position);
        holder.name.setText(player.getName());
        holder.role.setText(player.getRole());
        // While a load is in flight or after it fails, the crick_noti drawable is shown; Glide
        // cancels the previous request of a recycled row first.
        Glide.with(context).load(imageUrl + player.getImage())
                .apply(new RequestOptions().placeholder(R.drawable.crick_noti).error(R.drawable.crick_noti))
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, role;
        final ImageView image;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txtName);
            role = view.findViewById(R.id.txtRole);
            image = view.findViewById(R.id.imgPlayer);
        }
    }
}

/*
 * Fills row_points rows from a list of points rows, one team per row in list order. Binding copies
 * five string fields into text views and loads the team image, built from the image base URL plus
 * the row's image name, through Glide with a shared fallback drawable. The adapter keeps the
 * caller's list and base URL and never changes either.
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

import app.models.PointsTable;

/**
 * Points table rows: team image and name, played, won, lost and points.
 */
public class PointsTableAdapter extends RecyclerView.Adapter<PointsTableAdapter.Holder> {
    private final Context context;
    private final ArrayList<PointsTable.PointsRow> rows;
    /**
     * Prefix for each row's image name; the two are joined with no separator added.
     */
    private final String imageUrl;

    public PointsTableAdapter(Context context, ArrayList<PointsTable.PointsRow> rows, String imageUrl) {
        this.context = context;
        this.rows = rows;
        this.imageUrl = imageUrl;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_points, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PointsTable.PointsRow row = rows.get(position);
        holder.team.setText(row.getTeam());
        // played, won, lost and points are Strings, so they are shown verbatim; setText with an
        // int would be read as a resource id instead.
        holder.played.setText(row.getPlayed());
        holder.won.setText(row.getWon());
        holder.lost.setText(row.getLost());
        holder.points.setText(row.getPoints());
        // Glide drops any earlier request on this ImageView, so a recycled row does not end up
        // with the previous team's image; the placeholder shows meanwhile.
        Glide.with(context).load(imageUrl + row.getImage())
                .apply(new RequestOptions().placeholder(R.drawable.crick_noti).error(R.drawable.crick_noti))
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView team, played, won, lost, points;
        final ImageView image;

        Holder(View view) {
            super(view);
            // Each id must exist in row_points; findViewById returns null otherwise and the first
            // call on that view in onBindViewHolder throws.
            image = view.findViewById(R.id.imgTeam);
            team = view.findViewById(R.id.txtTeam);
            played = view.findViewById(R.id.txtPlayed);
            won = view.findViewById(R.id.txtWon);
            lost = view.findViewById(R.id.txtLost);
            points = view.findViewById(R.id.txtPoints);
        }
    }
}

/*
 * Lists series titles in row_series rows of a RecyclerView, one row per SeriesItem in the caller's
 * list. Only the title is bound; the series id is not read here and the adapter sets no click
 * handling.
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

import app.models.SeriesItem;

/**
 * The series list of the home screen: one title per row.
 */
public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.Holder> {
    private final Context context;
    private final ArrayList<SeriesItem> series;

    public SeriesAdapter(Context context, ArrayList<SeriesItem> series) {
        this.context = context;
        this.series = series;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_series, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item is read fresh at each bind, so a recycled holder shows the title of its new
        // position.
        holder.title.setText(series.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return series.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.txtTitle);
        }
    }
}

/*
 * Feeds news items into row_news rows of a RecyclerView. Each bind copies the title and
 * description into text views and asks Glide to load the item's image into the row's ImageView.
 * The item list is the caller's own list, so changes to it must be followed by a notify call
 * before the RecyclerView sees them.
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

import app.models.NewsResponse;

/**
 * News rows: image (a full URL), title and the start of the description.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {
    private final Context context;
    private final ArrayList<NewsResponse.NewsItem> news;

    public NewsAdapter(Context context, ArrayList<NewsResponse.NewsItem> news) {
        this.context = context;
        this.news = news;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_news, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NewsResponse.NewsItem item = news.get(position);
        holder.title.setText(item.getTitle());
        // The full description string is set here; nothing in this method shortens it.
        holder.description.setText(item.getDescription());
        // The image string is loaded as given, with no base URL prefixed, unlike the team images
        // of the other adapters; Glide cancels any earlier request on a recycled row's ImageView
        // before starting this one.
        Glide.with(context).load(item.getImage())
                .apply(new RequestOptions().placeholder(R.drawable.crick_noti).error(R.drawable.crick_noti))
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, description;
        final ImageView image;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.txtTitle);
            description = view.findViewById(R.id.txtDesc);
            image = view.findViewById(R.id.imgNews);
        }
    }
}

/*
 * Creates a bold, padded heading view for a lineup group from one player of that group, joining
 * the player's team with the group label.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.liveline.faircricketline.R;

import app.models.lineup.Lineup;

/**
 * The heading of one lineup group: the team, then "Playing XI" for position 1 or "Bench".
 */
public class TeamHeaderView extends TextView {

    public TeamHeaderView(Context context, Lineup.Player player) {
        super(context);
        // Only position 1 gives Playing XI; 2, and an unset position left at the int default of 0,
        // both read as Bench.
        setText(player.getTeam() + (player.getPosition() == 1 ? " - Playing XI" : " - Bench"));
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(ContextCompat.getColor(context, R.color.text_dark));
        setBackgroundColor(ContextCompat.getColor(context, R.color.box_bg));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }
}

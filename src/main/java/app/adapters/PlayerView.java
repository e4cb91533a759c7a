/*
 * Builds a plain TextView for one lineup player, with dark text and a left indent twice its right
 * padding, deeper than the 8dp heading padding of TeamHeaderView.
 */
package app.adapters;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.liveline.faircricketline.R;

import app.models.lineup.Lineup;

/**
 * One player of a lineup group: "name (role)".
 */
public class PlayerView extends TextView {

    public PlayerView(Context context, Lineup.Player player) {
        super(context);
        setText(player.getName() + " (" + player.getRole() + ")");
        setTextColor(ContextCompat.getColor(context, R.color.text_dark));
        // At density 2 the 8dp base is 16 px: left 32, right 16, top and bottom 8.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(2 * padding, padding / 2, padding, padding / 2);
    }
}

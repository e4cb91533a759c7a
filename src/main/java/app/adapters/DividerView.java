/*
 * Draws a full-width rule whose thickness is one device-independent pixel rounded down to whole
 * pixels, coloured from the divider resource.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.liveline.faircricketline.R;

/**
 * A thin grey line that closes a lineup group.
 */
public class DividerView extends View {
    private final int height;

    public DividerView(Context context) {
        super(context);
        // Density 0.75 gives max(1, 0.75) = 1 px, and density 2.75 truncates to 2 px; the floor of
        // 1 keeps the line from vanishing on low-density screens.
        height = (int) Math.max(1, getResources().getDisplayMetrics().density);
        setBackgroundColor(ContextCompat.getColor(context, R.color.divider));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }
}

/*
 * Starts the local backend on a fixed port with the sample data before the activity is built,
 * waits until three home lists have laid-out rows, then draws the decor view into an ARGB bitmap.
 * The backend is stopped in the finally block, so a failed wait or file write still frees the port
 * for the next run.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liveline.faircricketline.Activity.MultiHomeActivity;
import com.liveline.faircricketline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import backend.LiveLineServer;

/**
 * The README's start command (mvn -B test -Dtest=HomeScreenLauncher), kept out of the normal test
 * run by its name: starts the backend replacement with the sample data, runs the launcher activity
 * until the home screen shows the matches, series and news, writes a PNG of the window, prints the
 * texts on the screen and stops the backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class HomeScreenLauncher {

    @Test
    public void launch() throws Exception {
        LiveLineServer backend = LiveLineServer.start(18080, Paths.get("stubs/backend/sample-data.json"));
        try {
            ActivityController<MultiHomeActivity> controller = Robolectric.buildActivity(MultiHomeActivity.class).setup();
            View window = controller.get().getWindow().getDecorView();
            // All three lists must have rows laid out: the matches strip, the series list and the
            // news list.
            ScreenTestBase.waitUntil(() -> filled(window, R.id.recyclerMatches) && filled(window, R.id.recyclerResMatches)
                    && filled(window, R.id.recyclerNews));
            // Two more seconds run before drawing, so work queued after the lists filled has time
            // to finish.
            ScreenTestBase.idleFor(2000);

            // The bitmap takes the window's laid-out size. With the w400dp-h800dp-xhdpi qualifiers
            // at 2 pixels per dp, the screen is 800 by 1600 pixels.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/home-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen written to " + png);
            printTexts(window);
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    private static boolean filled(View window, int listId) {
        RecyclerView list = window.findViewById(listId);
        // The adapter count alone is not enough, because adapter items can exist before any row
        // has been laid out. Both counts must be positive.
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped along with all its children, so only what is
        // on screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

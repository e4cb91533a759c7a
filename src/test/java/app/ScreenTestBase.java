package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.LiveLineServer;

/**
 * Starts the backend replacement on the port the app's strings name, serving this test's copy of
 * test-data.json (tests change it through {@link #data} and {@link #saveData()}), and launches
 * the app's activities under Robolectric.
 */
public abstract class ScreenTestBase {
    protected JsonObject data;
    private Path dataFile;
    private LiveLineServer backend;
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startBackend() throws IOException {
        try (InputStream in = ScreenTestBase.class.getResourceAsStream("/test-data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        dataFile = Files.createTempFile("test-data", ".json");
        saveData();
        backend = LiveLineServer.start(18080, dataFile);
    }

    @After
    public void stopAll() {
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    protected void saveData() throws IOException {
        Files.writeString(dataFile, data.toString());
    }

    protected JsonObject liveMatch() {
        return data.getAsJsonArray("matches").get(0).getAsJsonObject();
    }

    protected JsonObject live() {
        return liveMatch().getAsJsonObject("live");
    }

    protected <T extends Activity> T launch(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given real time. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the row at position as a finger would, through the list's touch listeners. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger down the view, as a pull to refresh. */
    protected static void pull(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        for (int y = 0; y <= 1000; y += 50) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 0 ? 0 : y == 1000 ? 1 : 2, x, y + 10, 0));
        }
        // Robolectric runs the spinner's animation but never tells the spinner it ended, which is when the layout calls its listener.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            if (((ViewGroup) v).getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

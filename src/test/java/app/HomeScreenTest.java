/*
 * Robolectric tests of the launcher flow. They cover the home container switching between
 * MatchesFragment and MoreFragment, the matches strip polling only while resumed, and the extras a
 * tapped match sends to HomeActivity. They also cover the series screen with its tabs and back
 * stack, the news detail, the footer banner kept in preferences, and an offline start. Tests
 * change the sample data through live(), liveMatch() or data and call saveData(), then wait for
 * the screen to show the change. The private helpers find rows by adapter position, wait for
 * child-manager pages, and tell downloaded Glide images from the crick_noti drawable.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.liveline.faircricketline.Activity.HomeActivity;
import com.liveline.faircricketline.Activity.MultiHomeActivity;
import com.liveline.faircricketline.Activity.NewsDetailView;
import com.liveline.faircricketline.R;
import com.liveline.faircricketline.utility.FairCricket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.fragments.MatchesFragment;
import app.fragments.MoreFragment;
import app.fragments.PointsTableFragment;
import app.fragments.SeriesListFragment;
import app.fragments.UpcomingMatchFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends ScreenTestBase {

    @Test
    public void startsOnTheMatchesAndMoreSwitchesToMoreFragment() {
        // With no saved state, onCreate puts a MatchesFragment in main_container.
        MultiHomeActivity home = launch(MultiHomeActivity.class, new Intent());
        FragmentManager fm = home.getSupportFragmentManager();
        assertTrue(fm.findFragmentById(R.id.main_container) instanceof MatchesFragment);

        home.findViewById(R.id.btnMore).performClick();
        // commit() runs the replace transaction later on the main thread, so the test waits for
        // the container to change instead of asserting at once.
        waitUntil(() -> fm.findFragmentById(R.id.main_container) instanceof MoreFragment);
        home.findViewById(R.id.btnHome).performClick();
        waitUntil(() -> fm.findFragmentById(R.id.main_container) instanceof MatchesFragment);
    }

    private static RecyclerView filled(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // Returns once an adapter is set and at least one row is laid out. A test that needs an
        // exact count reads it from the adapter.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static View row(View root, int listId, int position) {
        // findViewByPosition gives null for a position that is not laid out, and rowText then
        // returns null instead of a text.
        return ((RecyclerView) root.findViewById(listId)).getLayoutManager().findViewByPosition(position);
    }

    private static String rowText(View root, int listId, int position, int id) {
        View row = row(root, listId, position);
        return row == null ? null : text(row, id);
    }

    /** True once Glide has put a downloaded bitmap (not the placeholder or error image) in view. */
    private static boolean loaded(View view) {
        Drawable image = ((ImageView) view).getDrawable();
        // The placeholder and error images are also decoded into a BitmapDrawable. The shadow's
        // source resource id is what tells them apart from a downloaded bitmap.
        return image instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) image).getBitmap()).getCreatedFromResId() != R.drawable.crick_noti;
    }

    private static Intent tapMatch(MultiHomeActivity home, int position) {
        tapRow(home.findViewById(R.id.recyclerMatches), position);
        // getNextStartedActivity removes the Intent from the shadow's queue, so each tap's Intent
        // is read exactly once.
        return shadowOf(home).getNextStartedActivity();
    }

    private static SeriesListFragment openSeries(MultiHomeActivity home, int position) {
        // A series row replaces the home list in main_container with SeriesListFragment.
        tapRow(filled(home.getWindow().getDecorView(), R.id.recyclerResMatches), position);
        FragmentManager fm = home.getSupportFragmentManager();
        waitUntil(() -> fm.findFragmentById(R.id.main_container) instanceof SeriesListFragment);
        return (SeriesListFragment) fm.findFragmentById(R.id.main_container);
    }

    private static View page(SeriesListFragment series, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        // The pages live in the series fragment's child manager. The assignment inside anyMatch
        // records the match, and its non-null test always holds once isInstance has passed.
        waitUntil(() -> series.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null && (found[0] = f) != null));
        return found[0].getView();
    }

    @Test
    public void matchesStripIsPolledEverySecondWhileResumedAndATapOpensTheMatch() throws Exception {
        // Launched as launch() does, but with its own controller so the test can pause and resume it.
        ActivityController<MultiHomeActivity> controller = Robolectric.buildActivity(MultiHomeActivity.class, new Intent()).setup();
        try {
            polledWhileResumed(controller, controller.get());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private void polledWhileResumed(ActivityController<?> controller, MultiHomeActivity home) throws Exception {
        View root = home.getWindow().getDecorView();
        // The strip must have rows before any row text is read.
        filled(root, R.id.recyclerMatches);
        assertEquals("IND vs AUS", rowText(root, R.id.recyclerMatches, 0, R.id.txtTitle));
        assertEquals("England won by 6 wickets", rowText(root, R.id.recyclerMatches, 1, R.id.txtSummary));
        // The first row's team A image must be a downloaded bitmap before the data changes.
        waitUntil(() -> loaded(row(root, R.id.recyclerMatches, 0).findViewById(R.id.imgTeamA)));

        String moved = "IND 130/3 (16.1) C.RR 8.0 | IND need 121";
        live().addProperty("summary", moved);
        saveData();
        // The new summary reaches row 0 with no user action, which only a repeated fetch can do.
        waitUntil(() -> moved.equals(rowText(root, R.id.recyclerMatches, 0, R.id.txtSummary)));
        Intent match = tapMatch(home, 0);
        assertEquals(HomeActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("1", match.getStringExtra("MatchId"));
        assertEquals("IND vs AUS", match.getStringExtra("MatchT"));
        assertEquals("Live", match.getStringExtra("MatchType"));
        // The expected Match extra is the summary cut down to its score, while MatchT is the row
        // title and MatchType is Live.
        assertEquals("IND 130/3 (16.1)", match.getStringExtra("Match"));

        controller.pause();
        idleFor(1000); // answers already on their way land before the data changes
        String later = "IND 140/3 (17) C.RR 8.2 | IND need 111";
        live().addProperty("summary", later);
        saveData();
        // For 2.5 seconds, more than two one-second periods, the paused row must keep the earlier
        // summary.
        idleFor(2500);
        assertEquals(moved, rowText(root, R.id.recyclerMatches, 0, R.id.txtSummary));
        controller.resume();
        // After resume, fetching starts again and the later summary appears with no other action.
        waitUntil(() -> later.equals(rowText(root, R.id.recyclerMatches, 0, R.id.txtSummary)));
    }

    @Test
    public void matchTapCutsTheSummaryAtMatchOrBeforeTheBarAndSendsTheResultWithoutJson() throws Exception {
        MultiHomeActivity home = launch(MultiHomeActivity.class, new Intent());
        View root = home.getWindow().getDecorView();
        // Each pair is a live summary and the Match extra expected from it. The first is cut at
        // the word Match, leaving 'Team A 45/1 ' with its trailing space. The second is cut just
        // before the bar, leaving 'AUS 10/0 (2) '.
        String[][] cases = {{"Team A 45/1 Match 12 C.RR 4.5 | x", "Team A 45/1 "}, {"AUS 10/0 (2) | need 200", "AUS 10/0 (2) "}};
        for (String[] summary : cases) {
            live().addProperty("summary", summary[0]);
            saveData();
            // The wait makes the tap read the updated row, not the one from before the save.
            waitUntil(() -> summary[0].equals(rowText(root, R.id.recyclerMatches, 0, R.id.txtSummary)));
            Intent match = tapMatch(home, 0);
            assertEquals("Live", match.getStringExtra("MatchType"));
            assertEquals(summary[1], match.getStringExtra("Match"));
        }
        // Row 1 is a finished match: its MatchType is Result, and Match is its full summary, not a
        // cut score.
        Intent result = tapMatch(home, 1);
        assertEquals("2", result.getStringExtra("MatchId"));
        assertEquals("ENG vs SA", result.getStringExtra("MatchT"));
        assertEquals("Result", result.getStringExtra("MatchType"));
        assertEquals("England won by 6 wickets", result.getStringExtra("Match"));
    }

    @Test
    public void seriesRowOpensItsTitleAndTwoTabsAndBackReturnsToTheHomeList() {
        MultiHomeActivity home = launch(MultiHomeActivity.class, new Intent());
        // openSeries taps series row 0 and returns the fragment that replaced the home list.
        View series = openSeries(home, 0).getView();
        assertEquals("Tri-Series", text(series, R.id.searTitle));
        TabLayout tabs = series.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Upcoming", tabs.getTabAt(0).getText().toString());
        assertEquals("Points Table", tabs.getTabAt(1).getText().toString());

        // Back pops the series transaction, so a MatchesFragment returns and must fill its series
        // list again.
        home.getOnBackPressedDispatcher().onBackPressed();
        FragmentManager fm = home.getSupportFragmentManager();
        waitUntil(() -> fm.findFragmentById(R.id.main_container) instanceof MatchesFragment);
        assertEquals("Tri-Series", text(filled(home.getWindow().getDecorView(), R.id.recyclerResMatches).getChildAt(0), R.id.txtTitle));
    }

    @Test
    public void seriesTapPassesThatRowsIdAndTitleOnTheBackStackAndAnEmptyUpcomingShowsNoData() throws Exception {
        // The added series has no upcoming matches. It follows the sample series, so it becomes
        // row 1.
        data.getAsJsonArray("series").add(JsonParser.parseString("{\"seriesId\": \"9\", \"title\": \"Asia Cup\", \"upcoming\": []}"));
        saveData();
        MultiHomeActivity home = launch(MultiHomeActivity.class, new Intent());
        SeriesListFragment series = openSeries(home, 1);
        assertEquals("9", series.getArguments().getString("SeriesId"));
        assertEquals("Asia Cup", series.getArguments().getString("SeriesTitle"));
        // The series transaction is the only back-stack entry.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());

        View upcoming = page(series, UpcomingMatchFragment.class);
        // With an empty upcoming list, the no-data layout is shown and the refresh layout holding
        // the list is gone.
        waitUntil(() -> upcoming.findViewById(R.id.noDataLy).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, upcoming.findViewById(R.id.swipeRefreshLayout).getVisibility());
    }

    @Test
    public void upcomingTabListsTheSeriesMatchesAndTheAdsNoFillLeavesTheList() {
        View upcoming = page(openSeries(launch(MultiHomeActivity.class, new Intent()), 0), UpcomingMatchFragment.class);
        RecyclerView list = filled(upcoming, R.id.recyclerUpcoming);
        // After one more second, the adapter must still hold exactly the one match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("India vs England", rowText(upcoming, R.id.recyclerUpcoming, 0, R.id.txtTeams));
        assertEquals("18 Mar", rowText(upcoming, R.id.recyclerUpcoming, 0, R.id.txtDate));
        assertEquals(View.GONE, upcoming.findViewById(R.id.noDataLy).getVisibility());
    }

    @Test
    public void pointsTableTabListsTheSeriesRows() {
        SeriesListFragment series = openSeries(launch(MultiHomeActivity.class, new Intent()), 0);
        ((TabLayout) series.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        View points = page(series, PointsTableFragment.class);
        View row = filled(points, R.id.recyclerMatches).getChildAt(0);
        // The five row fields are joined with spaces so one assertion covers the whole first row.
        assertEquals("India 3 2 1 4", text(row, R.id.txtTeam) + " " + text(row, R.id.txtPlayed) + " "
                + text(row, R.id.txtWon) + " " + text(row, R.id.txtLost) + " " + text(row, R.id.txtPoints));
        // The team image in that row must finish as a downloaded bitmap.
        waitUntil(() -> loaded(row.findViewById(R.id.imgTeam)));
    }

    @Test
    public void newsRowOpensNewsDetailViewWithTitleDescriptionAndImage() {
        MultiHomeActivity home = launch(MultiHomeActivity.class, new Intent());
        RecyclerView news = filled(home.getWindow().getDecorView(), R.id.recyclerNews);
        assertEquals("Rao steadies the chase", text(news.getChildAt(0), R.id.txtTitle));
        tapRow(news, 0);
        // The tap's Intent is launched as it is, so the detail screen reads the same extras the
        // row put in.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailView.class.getName(), open.getComponent().getClassName());

        NewsDetailView detail = launch(NewsDetailView.class, open);
        assertEquals("Rao steadies the chase", text(detail.getWindow().getDecorView(), R.id.txtNewsTitle));
        assertEquals("A quick 45.", text(detail.getWindow().getDecorView(), R.id.txtNewsDesc));
        waitUntil(() -> loaded(detail.findViewById(R.id.imgNews)));
    }

    @Test
    public void footerBannerShowsTheStoredUrlOpensTheRedirectAndAnEmptyUrlHidesIt() throws Exception {
        MultiHomeActivity home = launch(MultiHomeActivity.class, new Intent());
        ImageView footer = home.findViewById(R.id.footerAd);
        // The banner counts as shown only when it is visible and its image is a downloaded bitmap.
        waitUntil(() -> footer.getVisibility() == View.VISIBLE && loaded(footer));
        SharedPreferences prefs = FairCricket.getInstance().getPreferences();
        // Both values under these keys come from the backend's live match data and are stored in
        // the app's preferences.
        assertEquals("http://127.0.0.1:18080/images/footer.png", prefs.getString("starMainfooterurl", null));
        assertEquals("https://example.com/offer", prefs.getString("starMainfooterredirect", null));
        // Clicking the banner opens the stored redirect with ACTION_VIEW.
        footer.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/offer", open.getDataString());

        // An empty footerUrl from the backend must replace the stored URL.
        liveMatch().addProperty("footerUrl", "");
        saveData();
        // The key is already stored, so the null default is never returned here. The wait ends
        // once the stored URL is empty.
        waitUntil(() -> prefs.getString("starMainfooterurl", null).isEmpty());
        // A new MatchesFragment reads the stored banner again, and the empty URL now hides the
        // footer.
        home.findViewById(R.id.btnHome).performClick();
        waitUntil(() -> footer.getVisibility() == View.GONE);
    }

    @Test
    public void offlineSendsNoRequestAndTheStripFillsOnceBackOnline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored below.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is how the shadow reports that the device is offline.
        shadowOf(network).setActiveNetworkInfo(null);
        MultiHomeActivity home = launch(MultiHomeActivity.class, new Intent());
        View root = home.getWindow().getDecorView();
        // After 2.5 seconds, none of the three lists may have any row.
        idleFor(2500);
        for (int list : new int[] {R.id.recyclerMatches, R.id.recyclerResMatches, R.id.recyclerNews}) {
            assertEquals(0, ((RecyclerView) root.findViewById(list)).getChildCount());
        }
        assertEquals(View.GONE, home.findViewById(R.id.footerAd).getVisibility());
        shadowOf(network).setActiveNetworkInfo(online);
        // Once the network is back, the strip fills with no user action, so fetching kept being
        // tried while offline.
        filled(root, R.id.recyclerMatches);
    }
}

/*
 * Robolectric tests of HomeActivity's five match tabs, run against the sample backend data. open()
 * starts the activity for match 1 and adds a watcher to the live page's sessionrunx text. step()
 * edits the live JSON, writes a new counter value n into rates.sessionRunX, and waits for that
 * value on screen, so each call marks one applied fetch. The watcher stores probe's value at the
 * moment that marker appears. The view helpers flatten screens into '|'-separated texts for
 * whole-screen comparisons. Other tests switch tabs, pull to refresh, break the data or cut the
 * network to check toasts, no-data layouts and spinners.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.liveline.faircricketline.Activity.HomeActivity;
import com.liveline.faircricketline.R;
import com.liveline.faircricketline.utility.BounceInterpolator;
import com.liveline.faircricketline.utility.FairCricket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import app.adapters.DividerView;
import app.fragments.*;

@RunWith(RobolectricTestRunner.class)
public class MatchScreenTest extends ScreenTestBase {
    private HomeActivity home;
    private View live;
    /**
     * The counter written by each step, so every step waits for a marker value not seen before.
     */
    private int n;
    /**
     * The probe value captured when sessionrunx shows the current n. It stays null until then.
     */
    private String snap;
    /**
     * What step returns. The empty default serves tests that never read step's result.
     */
    private Supplier<String> probe = () -> "";

    private void open() {
        home = launch(HomeActivity.class, new Intent().putExtra("MatchId", "1").putExtra("MatchT", "IND vs AUS")
                .putExtra("Match", "IND 120/3 (15.2)").putExtra("MatchType", "Live"));
        live = frag(LiveLineFragment.class).getView();
        ((TextView) live.findViewById(R.id.sessionrunx)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                // Only the first change to the awaited value is captured, at the moment the fetch
                // writes the marker. A later fetch cannot replace what probe saw then.
                if (snap == null && s.toString().equals("" + n)) {
                    snap = probe.get();
                }
            }
        });
    }

    /** Applies key/value pairs to the live JSON and waits for the poll that shows them; returns probe's value then. */
    private String step(String... kv) throws Exception {
        // Arguments are read in key and value pairs, so an odd count fails on the missing value.
        for (int i = 0; i < kv.length; i += 2) {
            live().addProperty(kv[i], kv[i + 1]);
        }
        // Pre-incremented, so the first step waits for '1'.
        String m = "" + ++n;
        snap = null;
        // The marker goes into the match's rates, away from the live fields the tests edit.
        liveMatch().getAsJsonObject("rates").addProperty("sessionRunX", m);
        saveData();
        // The wait is on the marker, not on the edited fields, so a step with no edits still waits
        // for one full fetch.
        waitUntil(() -> m.equals(text(live, R.id.sessionrunx)));
        return snap;
    }

    private <T extends Fragment> T frag(Class<T> type) {
        return find(home.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Returns the first fragment of the type in the manager's list, or null when there is
        // none.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static View page(Fragment parent, Class<? extends Fragment> type) {
        return find(parent.getChildFragmentManager(), type).getView();
    }

    /**
     * The click goes to the tab's view, as a user's tap would, instead of calling select().
     */
    private View tab(int i, Class<? extends Fragment> screen) {
        ((TabLayout) home.findViewById(R.id.homeTabs)).getTabAt(i).view.performClick();
        return frag(screen).getView();
    }

    /** The texts of the views, "|" after each; a DividerView ends a line. */
    private static String all(View v) {
        if (v instanceof TextView) {
            // A TextView ends the recursion. Any other view contributes only its children's texts.
            // For example, a TextView showing Toss gives 'Toss|'.
            return ((TextView) v).getText() + "|";
        }
        // A DividerView puts a newline before its children's texts, so the newline closes the
        // texts that came before it.
        String s = v instanceof DividerView ? "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += all(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private static String all(View root, int... ids) {
        String s = "";
        for (int id : ids) {
            s += all(root.findViewById(id));
        }
        return s;
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean loaded(ImageView image) {
        // A drawable counts only if it is 40 pixels wide, so an empty view or a drawable of any
        // other width fails.
        return image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 40;
    }

    private static void refresh(SwipeRefreshLayout s) throws Exception {
        // The spinner must be on right after the pull and turn off when the fetch ends.
        pull(s);
        assertTrue(s.isRefreshing());
        waitUntil(() -> !s.isRefreshing());
    }

    private static boolean adPending() throws Exception {
        MessageQueue q = Looper.getMainLooper().getQueue();
        // MessageQueue keeps its pending messages in a private linked list. mMessages is its head
        // and next links the entries, so reflection is needed to read them.
        Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        // The walk holds the queue's lock, the same lock MessageQueue uses, so the list cannot
        // change during the walk.
        synchronized (q) {
            for (Message m = (Message) head.get(q); m != null; m = (Message) next.get(m)) {
                // A pending message counts only if it carries a posted Runnable whose class name
                // contains InterstitialAd.
                if (m.getCallback() != null && m.getCallback().getClass().getName().contains("InterstitialAd")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> groups(View v) {
        // The lookbehind splits after each newline and keeps it with the text before it, so
        // 'A|\nB|\n' becomes 'A|\n' and 'B|\n'. Sorting makes the comparison ignore the order of
        // groups on screen.
        List<String> g = new ArrayList<>(Arrays.asList(all(v).split("(?<=\n)")));
        Collections.sort(g);
        return g;
    }

    @Test
    public void liveLineShowsTheMatchPollsWhileShownAndRefreshesOnPull() throws Exception {
        // The banner is stored before open(), so the live page finds it when it is created.
        FairCricket.getInstance().getPreferences().edit().putString("starMainfooterurl", "http://127.0.0.1:18080/images/footer.png")
                .putString("starMainfooterredirect", "https://example.com/offer").commit();
        open();
        ImageView a = live.findViewById(R.id.img_teamA), b = live.findViewById(R.id.img_teamB), footer = live.findViewById(R.id.adCustomeFooter);
        // Everything is read only after both team images, the footer and a score are in place.
        waitUntil(() -> loaded(a) && loaded(b) && footer.getDrawable() != null && text(live, R.id.score).length() > 0);
        assertEquals("IND vs AUS|IND 120/3 (15.2)|Live|", all(home.getWindow().getDecorView(), R.id.txtMatchTitle, R.id.txtMatch, R.id.txtMatchType));
        // Target line worked from the sample: 131 runs is 250 - 120 + 1. 208 balls is the ball
        // count less the 92 balls of 15.2 overs.
        assertEquals("India|120/3|Australia|250/8|15.2 Overs|4|1|4|w|0|6|4|India needs 131 runs in 208 balls to win|"
                        + "Current Run Rate 7.50|R.R.R : 8.20|India|32|34|20|142|144|160|162|"
                        + "Rao|45|30|5|2|Mehta|12|10|1|0|1|India at 32-34|",
                all(live, R.id.teama, R.id.score, R.id.teamb, R.id.scoreb, R.id.overs, R.id.textView99, R.id.layout6Balls,
                        R.id.target, R.id.ccRR, R.id.RRR, R.id.llODI, R.id.strikerbatsman, R.id.strikerruns, R.id.strikerballs,
                        R.id.striker4s, R.id.strikerSix, R.id.batsman, R.id.nonstrikerruns, R.id.nonstrikerballs, R.id.nonstriker4s,
                        R.id.nonstrikerSix, R.id.bowlerstatus, R.id.summary));
        // In a non-Test format the ODI rates layout shows and the Test one stays hidden.
        assertTrue(shown(live, R.id.llODI) && !shown(live, R.id.llTest) && shown(live, R.id.ll_target));

        footer.performClick();
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertEquals("https://example.com/offer", offer.getDataString());

        Drawable teamA = a.getDrawable();
        step("score", "121/3");
        step();
        // Two fetches with an unchanged image URL must leave the very same drawable object, so
        // that image is not loaded again.
        assertSame(teamA, a.getDrawable());
        step("teamAImageUrl", "england.png");
        // A new team A image URL replaces the drawable.
        waitUntil(() -> a.getDrawable() != teamA && loaded(a));

        tab(1, MatchOddsFragment.class);
        // 1.5 seconds lets any fetch already requested land before the score changes.
        idleFor(1500);
        live().addProperty("score", "124/3");
        saveData();
        idleFor(2500);
        // With another tab selected, the live page keeps the last step's score for 2.5 seconds
        // after the change.
        assertEquals("121/3", text(live, R.id.score));
        // A pull fetches once even while that page is not being polled.
        refresh(live.findViewById(R.id.swipeRefreshLayout));
        assertEquals("124/3", text(live, R.id.score));

        tab(0, LiveLineFragment.class);
        // Back on the live tab, fetching resumes and the next step's score lands.
        step("score", "128/4");
        assertEquals("128/4", text(live, R.id.score));
    }

    @Test
    public void newCommentaryBlinksIsSpokenOnceAndABreakAsksForAnInterstitial() throws Exception {
        open();
        // An empty step first, so the speaker goes on only after the opening data has been
        // applied.
        step();
        ((CheckBox) live.findViewById(R.id.Speaker)).performClick();
        // Turning the speaker on makes each new commentary text spoken through the last
        // TextToSpeech instance.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        TextView commentary = live.findViewById(R.id.textView99);
        // probe reports the spoken list so far and whether the commentary view is animating with a
        // BounceInterpolator at that fetch.
        probe = () -> speech.getSpokenTextList() + " " + (commentary.getAnimation() != null
                && commentary.getAnimation().getInterpolator() instanceof BounceInterpolator);
        // New commentary 6 is spoken as '6 run' and animated.
        assertEquals("[6 run] true", step("commentary", "6"));
        // The same commentary on the next fetch is neither spoken again nor animated.
        assertEquals("[6 run] false", step());
        assertEquals("[6 run, Drinks break] true", step("commentary", "Drinks break"));
        // A drinks break queues no interstitial.
        assertFalse(adPending());
        // An innings break together with ballCount '00' queues one.
        step("commentary", "Innings break", "ballCount", "00");
        assertTrue(adPending());
        idleFor(1500);
        // Within 1.5 seconds the queued callback has run and left the queue.
        assertFalse(adPending());
        // Three texts spoken in total: one per distinct commentary.
        assertEquals(3, speech.getSpokenTextList().size());
    }

    @Test
    public void commentaryIsSpokenInEnglishOrHindiByLanguagePreference() throws Exception {
        open();
        step();
        ((CheckBox) live.findViewById(R.id.Speaker)).performClick();
        SharedPreferences prefs = FairCricket.getInstance().getPreferences();
        // The language preference LC is changed between groups of steps, and each group shows how
        // the next commentary texts are spoken.
        for (String lc : new String[]{"", "H", "E"}) {
            prefs.edit().putString("LC", lc).commit();
            // Each entry is one commentary text. For example, '4-4-4' is expected to be spoken as
            // '4 run'.
            for (String said : (lc.isEmpty() ? "0,4-4-4,Wide" : lc.equals("H") ? "2,5,6-6-6,Over,Ball,0" : "6-6-6,3").split(",")) {
                step("commentary", said);
            }
        }
        // An empty LC and 'E' give English, and 'H' gives Hindi. In Hindi, 2, over, ball and 0
        // have word forms, while 5 and 6 keep their digits.
        assertEquals(Arrays.asList("0 run", "4 run", "Wide", "दो रन", "5 रन", "6 रन", " ओवर समाप्त ", "गेंद शुरू", "शून्य रन", "6 run", "3 run"),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
    }

    @Test
    public void strikeRatesComeTruncatedFromThePreviousPollsFigures() throws Exception {
        open();
        probe = () -> all(live, R.id.strikerruns, R.id.srStriker, R.id.nonstrikerruns, R.id.srOther);
        step();
        // The runs shown are new: 49 and 13. The rates come from the previous figures: 45 off 30
        // is 150.0, and 12 off 10 is 120.0.
        assertEquals("49|150.0|13|120.0|", step("batsmanScores", "13,49|11,31"));
        // The next fetch uses the sent figures: 49 off 31 is 158.06, cut to 158.0, and 13 off 11
        // is 118.18, cut to 118.0.
        assertEquals("49|158.0|13|118.0|", step());
        step("batsmanScores", "x,49|1,31");
        // With a runs value of x, which is not a number, both strike rates fall to 0.0, while the
        // x itself is still shown.
        assertEquals("49|0.0|x|0.0|", step());
    }

    @Test
    public void runRatesAndTargetLineFollowTheRunRatesTextAndBallCount() throws Exception {
        open();
        // The rates text has no R.RR part, so R.R.R shows 0.0. The target is worked as 180 - 150 +
        // 1 = 31 runs and 120 - 104 = 16 balls, since 17.2 overs is 104 balls.
        step("runRates", "C.RR: 6.00|x", "ballCount", "120", "overs", "17.2", "score", "150/3", "scoreB", "180/10");
        assertEquals("Current Run Rate 6.00|R.R.R : 0.0|India needs 31 runs in 16 balls to win|", all(live, R.id.ccRR, R.id.RRR, R.id.target));
        step("runRates", "C.RR: 4.25, R.RR: 3.10", "ballCount", "0");
        // With ballCount '0', the new rates text is not applied and both rates keep their earlier
        // values.
        assertEquals("Current Run Rate 6.00|R.R.R : 0.0|", all(live, R.id.ccRR, R.id.RRR));
        // The same ball count hides the target line and its row.
        assertFalse(shown(live, R.id.ll_target) || shown(live, R.id.target));
        step("ballCount", "00");
        // '00' hides the target row too.
        assertFalse(shown(live, R.id.ll_target));
        step("ballCount", "150");
        // With ballCount 150, the balls left become 150 - 104 = 46.
        assertEquals("India needs 31 runs in 46 balls to win", text(live, R.id.target));
        assertTrue(shown(live, R.id.ll_target) && shown(live, R.id.target));
    }

    @Test
    public void testFormatSwapsTheRatesLayoutAndBowlerStatusZeroHidesTheSixBalls() throws Exception {
        open();
        step();
        // The step before this one sets the baseline six balls. TEST then swaps the layouts,
        // 'Wd-2' feeds the ball row, and bowlerStatus 0 hides it.
        step("format", "TEST", "recentBalls", "Wd-2", "bowlerStatus", "0");
        assertEquals("IND|40|42|AUS|150|160|300|350|", all(live, R.id.llTest));
        // 'Wd-2' fills the first two ball slots as 'wd' and '2'. The other four slots keep their
        // earlier text.
        assertEquals("wd|2|w|0|6|4|", all(live, R.id.layout6Balls));
        assertTrue(shown(live, R.id.llTest) && !shown(live, R.id.llODI));
        // bowlerStatus 0 hides the ball row, its view and the live label.
        assertFalse(shown(live, R.id.layout6Balls) || shown(live, R.id.viewBalls) || shown(live, R.id.liveTxt));
        // ODI with bowlerStatus 2 brings all of them back.
        step("format", "ODI", "bowlerStatus", "2");
        assertTrue(shown(live, R.id.llODI) && !shown(live, R.id.llTest));
        assertTrue(shown(live, R.id.layout6Balls) && shown(live, R.id.viewBalls) && shown(live, R.id.liveTxt));
    }

    @Test
    public void inningsTabsListEachInningsPlayers() {
        open();
        View v = tab(1, MatchOddsFragment.class);
        // The innings pages are filled only after the answer arrives, so the test waits for the
        // second innings' last batsman.
        waitUntil(() -> all(v).contains("Mehta"));
        MatchOddsFragment odds = frag(MatchOddsFragment.class);
        assertEquals("1st Innings |2nd Innings|", all(v, R.id.tabLayout));
        assertEquals("Carter|64|71|7|1|", all(page(odds, FirstInningsFragment.class)));
        assertEquals("Rao|12|10|1|0|Mehta|45|30|5|2|", all(page(odds, SecondInningsFragment.class)));
    }

    @Test
    public void inningsRefreshSplitsByInningsShowsNoDataAndReportsErrors() throws Exception {
        open();
        View v = tab(1, MatchOddsFragment.class);
        SwipeRefreshLayout s = v.findViewById(R.id.swipeRefreshLayout);
        waitUntil(() -> all(v).contains("Mehta"));
        // After these edits, an entry marked 3 must land on the second tab and one marked 1 on the
        // first.
        liveMatch().getAsJsonArray("innings").get(1).getAsJsonObject().addProperty("innings", "3");
        liveMatch().getAsJsonArray("innings").get(2).getAsJsonObject().addProperty("innings", "1");
        saveData();
        refresh(s);
        MatchOddsFragment odds = frag(MatchOddsFragment.class);
        assertEquals("1st Innings |2nd Innings|", all(v, R.id.tabLayout));
        assertEquals("Carter|64|71|7|1|Mehta|45|30|5|2|", all(page(odds, FirstInningsFragment.class)));
        assertEquals("Rao|12|10|1|0|", all(page(odds, SecondInningsFragment.class)));

        liveMatch().add("innings", JsonParser.parseString("[]"));
        saveData();
        refresh(s);
        // An empty innings list shows the no-data layout in place of the main layout.
        assertTrue(shown(v, R.id.noDataLy) && !shown(v, R.id.mainLy));

        liveMatch().add("innings", JsonParser.parseString("[{\"innings\":{}}]"));
        saveData();
        refresh(s);
        // An innings value that is an object instead of a number ends in the weak-connection
        // toast.
        assertEquals("Internet connection is weak", ShadowToast.getTextOfLatestToast());

        // Without the match in the data, the pull fails with the generic toast and the spinner
        // still turns off.
        data.getAsJsonArray("matches").remove(0);
        saveData();
        pull(s);
        waitUntil(() -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(s.isRefreshing());
    }

    @Test
    public void statsShowTheDetailAndAStyledHtmlTabPerTitle() {
        open();
        View v = tab(2, MatchStatsFragment.class);
        waitUntil(() -> all(v).contains("Flat"));
        // The whole stats tab flattens to the match detail followed by the toss and pitch
        // sections.
        assertEquals("1st ODI, Mumbai|Toss|Pitch|India chose to bowl|Flat deck|", all(v));
        Spanned html = (Spanned) ((TextView) page(frag(MatchStatsFragment.class), HtmlFragment.class)).getText();
        // The first StyleSpan in the HTML page must be bold and cover only the team name.
        StyleSpan bold = html.getSpans(0, html.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("India", html.subSequence(html.getSpanStart(bold), html.getSpanEnd(bold)).toString());
        // The dialog shown while loading must be dismissed by the time the data is on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playingXiHasATabAndAListPerTeam() {
        open();
        View v = tab(3, PlayingXiFragment.class);
        waitUntil(() -> all(v).contains("Smith"));
        PlayingXiFragment xi = frag(PlayingXiFragment.class);
        assertEquals("India (IND) |Australia (AUS) |", all(v, R.id.tabLayout));
        View teamA = page(xi, TeamSquadFragment.class);
        // Each team page lists that side's players with their roles.
        assertEquals("Rao|Batsman|", all(teamA));
        assertEquals("Smith|Bowler|", all(page(xi, TeamPlayersFragment.class)));
        waitUntil(() -> loaded(teamA.findViewById(R.id.imgPlayer)));
    }

    @Test
    public void teamTabsAreTitledByTheLastPlayerOfEachSideAndNoPlayersShowsNoData() throws Exception {
        // teamType is matched without regard to case, so 'team a' and 'Team A' both go to the
        // first side. Guests goes to the second side.
        liveMatch().add("playingXi", JsonParser.parseString("[{name:Rao,teamType:'team a',teamName:India,teamShortName:IND},"
                + "{name:Kohli,teamType:'Team A',teamName:Bharat,teamShortName:BHA},{name:Smith,teamType:'Team B',teamName:Australia,teamShortName:AUS},"
                + "{name:Khan,teamType:Guests,teamName:Afghans,teamShortName:AFG}]"));
        saveData();
        open();
        View v = tab(3, PlayingXiFragment.class);
        waitUntil(() -> all(v).contains("Khan"));
        PlayingXiFragment xi = frag(PlayingXiFragment.class);
        // Each tab is titled from the last player of its side: the second Team A entry and the
        // Guests entry.
        assertEquals("Bharat (BHA) |Afghans (AFG) |", all(v, R.id.tabLayout));
        // The players here have no role, so each role text is empty.
        assertEquals("Rao||Kohli||", all(page(xi, TeamSquadFragment.class)));
        assertEquals("Smith||Khan||", all(page(xi, TeamPlayersFragment.class)));
        liveMatch().add("playingXi", JsonParser.parseString("[]"));
        saveData();
        refresh(v.findViewById(R.id.swipeRefreshLayout));
        // An empty list swaps the main layout for the no-data layout after the refresh.
        assertTrue(shown(v, R.id.noDataLy) && !shown(v, R.id.mainLL));
    }

    @Test
    public void lineupShowsAGroupPerTeamAndPositionAndRefreshRebuildsIt() throws Exception {
        open();
        View v = tab(4, PlayingXiFragment2.class);
        View groups = v.findViewById(R.id.expandableView);
        waitUntil(() -> all(groups).contains("Smith"));
        // Groups are named team and status and listed in sorted order. A player at position 2 or 3
        // goes to the bench.
        String want = "[Team A - Bench|Iyer (Batsman)|\n, Team A - Playing XI|Mehta (Bowler)|Rao (Batsman)|\n, Team B - Playing XI|Smith (Bowler)|\n]";
        assertEquals(want, groups(groups).toString());
        refresh((SwipeRefreshLayout) v);
        // Refreshing rebuilds the same groups, with no duplicates.
        assertEquals(want, groups(groups).toString());
    }

    @Test
    public void lineupGroupsBenchEveryOtherPositionAndMatchTeamsExactly() throws Exception {
        liveMatch().getAsJsonArray("lineup").addAll(JsonParser.parseString("[{name:Cole,role:Bowler,team:'Team B',position:2},"
                + "{name:Ali,role:Batsman,team:'team a',position:3}]").getAsJsonArray());
        saveData();
        open();
        View groups = tab(4, PlayingXiFragment2.class).findViewById(R.id.expandableView);
        waitUntil(() -> all(groups).contains("Cole"));
        // The expected groups include a separate, empty 'team a - Bench' group next to Team A's.
        assertEquals("[Team A - Bench|Ali (Batsman)|Iyer (Batsman)|\n, Team A - Playing XI|Mehta (Bowler)|Rao (Batsman)|\n, "
                + "Team B - Bench|Cole (Bowler)|\n, Team B - Playing XI|Smith (Bowler)|\n, team a - Bench|\n]", groups(groups).toString());
    }

    @Test
    public void lineupRefreshStopsItsSpinnerWhenItFailsAndAFailureAfterLeavingIsIgnored() throws Exception {
        open();
        SwipeRefreshLayout s = (SwipeRefreshLayout) tab(4, PlayingXiFragment2.class);
        waitUntil(() -> all(s).contains("Smith"));
        liveMatch().addProperty("matchId", "2");
        saveData();
        refresh(s);
        // Once the match id no longer matches, a refresh ends in the generic toast.
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A non-object entry in the match list also ends in the generic toast.
        data.getAsJsonArray("matches").add(1);
        saveData();
        refresh(s);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());

        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        pull(s);
        // Offline, the pull turns the spinner off at once and shows the no-internet toast.
        assertFalse(s.isRefreshing());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);

        data.add("matches", JsonParser.parseString("[{matchId:1,lineup:[{team:{}}]}]"));
        saveData();
        pull(s);
        // The page is removed while its refresh is still pending, and the spinner must still end
        // up off.
        home.getSupportFragmentManager().beginTransaction().remove(frag(PlayingXiFragment2.class)).commitNow();
        waitUntil(() -> !s.isRefreshing());
    }

    @Test
    public void failedAnswersShowTheToastsTheCodeNamesAndHideTheSpinners() throws Exception {
        // Every fetch of this match fails: an id of x, object values in the innings, playingXi and
        // lineup entries, and an object stats title.
        live().addProperty("id", "x");
        for (String key : new String[]{"innings", "playingXi", "lineup"}) {
            liveMatch().add(key, JsonParser.parseString("[{innings:{},teamType:{},team:{}}]"));
        }
        liveMatch().add("stats", JsonParser.parseString("{titleOne:{}}"));
        saveData();
        open();
        waitUntil(() -> ShadowToast.shownToastCount() == 4 && !ShadowDialog.getLatestDialog().isShowing()
                && Arrays.asList(LiveLineFragment.class, MatchOddsFragment.class, PlayingXiFragment.class, PlayingXiFragment2.class).stream()
                .noneMatch(screen -> ((SwipeRefreshLayout) frag(screen).getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing()));
        assertTrue(ShadowToast.showedToast("Internet connection is weak") && ShadowToast.showedToast("No internet connection"));
        // The live fetch failed, so the score stays empty.
        assertEquals("", text(live, R.id.score));
    }

    @Test
    public void offlineEveryFetchingScreenToastsNoInternet() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        // Four fetching screens each show the no-internet toast, and none shows the
        // weak-connection one.
        waitUntil(() -> ShadowToast.shownToastCount() == 4);
        assertTrue(ShadowToast.showedToast("No internet connection") && !ShadowToast.showedToast("Internet connection is weak"));
    }
}

/*
 * Robolectric tests for the More screen of the home activity, run against the backend and data
 * file that ScreenTestBase sets up. Each test reaches the screen through more() or open(), which
 * launch MultiHomeActivity and store it in home; current() and started() read that field, so one
 * of them must run first. The tests then tap cards and check the intents started, the language
 * code stored by the settings dialog, the news list refreshing from edited test data, and the
 * registration form's checks, toasts and progress dialog.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liveline.faircricketline.Activity.MultiHomeActivity;
import com.liveline.faircricketline.Activity.NewsDetailView;
import com.liveline.faircricketline.R;
import com.liveline.faircricketline.utility.FairCricket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.fragments.MoreFragment;
import app.fragments.NewsFragment;
import app.fragments.RegisterFragment;

@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest extends ScreenTestBase {
    /**
     * Replaced by each more() call; it is null until more() or open() has run.
     */
    private MultiHomeActivity home;

    /**
     * The tap swaps fragments through the main looper, so the result is seen only after waitUntil
     * runs it.
     */
    private View more() {
        home = launch(MultiHomeActivity.class, new Intent());
        home.findViewById(R.id.btnMore).performClick();
        waitUntil(() -> current() instanceof MoreFragment);
        return current().getView();
    }

    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * The fragment can be current before its view exists, so the wait also requires a non-null
     * view.
     */
    private View open(int card, Class<?> screen) {
        more().findViewById(card).performClick();
        waitUntil(() -> screen.isInstance(current()) && current().getView() != null);
        return current().getView();
    }

    /**
     * Takes the next queued intent off the list, so each call returns the intent from the click
     * just before it.
     */
    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void showsVersionOpensLinksAndSharesTheApp() {
        View more = more();
        assertEquals("Version : 1.0.10", text(more, R.id.appVersion));
        int[] cards = {R.id.cardInsta, R.id.cardYoutube, R.id.cardPinterest, R.id.cardFacebook};
        String[] urls = {"https://instagram.com/sampleapp", "https://www.youtube.com/",
                "https://www.pinterest.com/sampleapp/", "https://m.facebook.com/sampleapp/"};
        // cards and urls are paired by index, so both arrays must keep the same order.
        for (int i = 0; i < cards.length; i++) {
            more.findViewById(cards[i]).performClick();
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        // Rate and Share are expected to start the same chooser, with a plain-text send intent
        // inside it.
        for (int card : new int[] {R.id.cardRate, R.id.cardShare}) {
            more.findViewById(card).performClick();
            Intent chooser = started();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals("Cricket Expert Live Line", send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("\nGet live cricket score faster than tv.\n\n"
                    + "https://play.google.com/store/apps/details?id=com.example.sampleapp \n\n",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    /**
     * Gives the drawable resource the view's background was built from, so toggle states can be
     * compared by resource id.
     */
    private static int bg(Dialog dialog, int id) {
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Each call clicks the card again and takes the newest dialog, so a reopened dialog is checked
     * as a fresh instance.
     */
    private Dialog settings(View more) {
        more.findViewById(R.id.cardSettings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void assertActive(Dialog dialog, int active, int inactive) {
        assertEquals(R.drawable.toggle_active, bg(dialog, active));
        assertEquals(R.drawable.toggle_not_active, bg(dialog, inactive));
    }

    @Test
    public void settingsDialogStoresTheLanguageChoice() {
        // The same preferences the app reads, so a value written here is what the dialog sees the
        // next time it opens.
        SharedPreferences prefs = FairCricket.getInstance().getPreferences();
        View more = more();
        Dialog dialog = settings(more);
        dialog.findViewById(R.id.english).performClick();
        // English is stored as "E" and Hindi as "H" under the key "LC".
        assertEquals("E", prefs.getString("LC", ""));
        assertActive(dialog, R.id.english, R.id.hindi);
        dialog.findViewById(R.id.hindi).performClick();
        assertEquals("H", prefs.getString("LC", ""));
        assertActive(dialog, R.id.hindi, R.id.english);
        dialog.findViewById(R.id.close_btn).performClick();
        assertFalse(dialog.isShowing());

        // A reopened dialog marks the stored choice as active instead of a default.
        assertActive(settings(more), R.id.hindi, R.id.english);
        // A stored value that is neither code brings the dialog back with English shown as active.
        prefs.edit().putString("LC", "X").commit();
        assertActive(settings(more), R.id.english, R.id.hindi);
    }

    /**
     * Counts 0 while no adapter is set, so waitUntil can poll before the first load finishes.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void newsListRefreshesAndOpensTheTappedItem() throws Exception {
        View news = open(R.id.cardNews, NewsFragment.class);
        RecyclerView list = news.findViewById(R.id.recyclerUpcoming);
        SwipeRefreshLayout swipe = news.findViewById(R.id.swipeRefreshLayout);
        // The bundled test data holds one news item.
        waitUntil(() -> rows(list) == 1 && !swipe.isRefreshing());

        JsonObject item = new JsonObject();
        item.addProperty("title", "Smith falls");
        item.addProperty("description", "Caught at slip.");
        item.addProperty("image", "http://127.0.0.1:18080/images/news2.png");
        // Writing the data back to the file the backend serves makes the next refresh return two
        // rows.
        data.getAsJsonArray("news").add(item);
        saveData();
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        // Waiting for two laid-out children ensures row 1 has a view when tapRow looks it up.
        waitUntil(() -> rows(list) == 2 && !swipe.isRefreshing() && list.getChildCount() == 2);
        // A refresh that returns an empty list must leave the two shown rows in place, or the tap
        // on row 1 below would fail.
        data.add("news", JsonParser.parseString("[]"));
        saveData();
        pull(swipe);
        waitUntil(() -> !swipe.isRefreshing());

        tapRow(list, 1);
        Intent detail = started();
        assertEquals(NewsDetailView.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/images/news2.png", detail.getStringExtra("newsImage"));
        NewsDetailView screen = launch(NewsDetailView.class, detail);
        assertEquals("Smith falls", text(screen.getWindow().getDecorView(), R.id.txtNewsTitle));
        assertEquals("Caught at slip.", text(screen.getWindow().getDecorView(), R.id.txtNewsDesc));
        ImageView image = screen.findViewById(R.id.imgNews);
        // The image first shows the crick_noti placeholder, so the wait ends only when a different
        // drawable has loaded.
        waitUntil(() -> image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.crick_noti);
    }

    /**
     * focus is the field expected to hold focus after the click; 0 skips that check.
     */
    private static String submit(View form, String name, String phone, String email, int focus) {
        ((EditText) form.findViewById(R.id.edt_username_reg)).setText(name);
        ((EditText) form.findViewById(R.id.edt_phone_reg)).setText(phone);
        ((EditText) form.findViewById(R.id.edt_email_reg)).setText(email);
        // Focus is first put on some other field, so the isFocused check proves the validation
        // moved focus itself.
        form.findViewById(focus == R.id.edt_email_reg ? R.id.edt_username_reg : R.id.edt_email_reg).requestFocus();
        // Clears old toasts, so the return value comes only from this click and is null if none
        // appeared.
        ShadowToast.reset();
        form.findViewById(R.id.btn_submit_reg).performClick();
        assertTrue(focus == 0 || form.findViewById(focus).isFocused());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Valid phone and email pass the checks, so a progress dialog must show during the request and
     * be gone once the result toast appears.
     */
    private static String register(View form, String name) {
        submit(form, name, "9876543210", "ravi@example.com", 0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(progress.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registrationPostsTheFormAndClearsIt() {
        View form = open(R.id.cardRegistration, RegisterFragment.class);
        assertEquals("Registered Successfully !", register(form, "Ravi"));
        for (int id : new int[] {R.id.edt_username_reg, R.id.edt_phone_reg, R.id.edt_email_reg}) {
            assertEquals("", text(form, id));
        }
    }

    @Test
    public void registrationChecksEachFieldInOrder() {
        View form = open(R.id.cardRegistration, RegisterFragment.class);
        int user = R.id.edt_username_reg, phone = R.id.edt_phone_reg, email = R.id.edt_email_reg;
        String good = "9876543210", mail = "a@b.com";
        // Username is checked first, even when the other fields are empty too.
        assertEquals("Please enter valid Username", submit(form, "  ", "", "", user));
        assertEquals("Please enter valid Phone", submit(form, "Ravi", "", "", phone));
        // Nine digits padded with spaces still fail the phone check.
        assertEquals("Please enter valid Phone", submit(form, "Ravi", "  123456789  ", mail, phone));
        assertEquals("Please  enter valid Email", submit(form, "Ravi", good, " ", email));
        assertEquals("Please  enter valid Email", submit(form, "Ravi", good, "a@b", email));
        // When a check fails, no dialog is ever shown, so no request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registrationRefusesADuplicateNameAndNeedsTheNetwork() {
        View form = open(R.id.cardRegistration, RegisterFragment.class);
        register(form, "Ravi");
        assertEquals("Username Already Exist !", register(form, "Ravi"));
        // A rejected duplicate leaves the form filled in, unlike a successful registration.
        assertEquals("Ravi", text(form, R.id.edt_username_reg));

        // Clears the earlier progress dialogs, so the null check below sees only what this submit
        // opens.
        ShadowDialog.reset();
        // With no active network, the submit must stop at a toast and never show the progress
        // dialog.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("No internet connection", submit(form, "Asha", "9876543210", "asha@example.com", 0));
        assertNull(ShadowDialog.getLatestDialog());
    }
}

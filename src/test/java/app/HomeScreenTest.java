package app;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.liveline.faircricketline.Activity.MultiHomeActivity;
import com.liveline.faircricketline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fragments.MatchesFragment;
import app.fragments.MoreFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends ScreenTestBase {

    @Test
    public void startsOnTheMatchesAndMoreSwitchesToMoreFragment() {
        MultiHomeActivity home = launch(MultiHomeActivity.class, new Intent());
        FragmentManager fm = home.getSupportFragmentManager();
        assertTrue(fm.findFragmentById(R.id.main_container) instanceof MatchesFragment);

        home.findViewById(R.id.btnMore).performClick();
        waitUntil(() -> fm.findFragmentById(R.id.main_container) instanceof MoreFragment);
    }
}

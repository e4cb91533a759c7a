/*
 * Serves a fixed two-page pager for one series, creating each page fragment on demand and titling
 * the tabs to match. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches
 * RESUMED; the other stays at STARTED.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragments.PointsTableFragment;
import app.fragments.UpcomingMatchFragment;

/**
 * The two pages of a series: its upcoming matches and its points table.
 */
public class SeriesAdapter2 extends FragmentPagerAdapter {

    public SeriesAdapter2(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the points table; this order must stay in step with
        // getPageTitle.
        return position == 0 ? new UpcomingMatchFragment() : new PointsTableFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Upcoming" : "Points Table";
    }
}

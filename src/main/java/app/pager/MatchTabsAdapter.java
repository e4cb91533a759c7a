package app.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the given fragments in list order; getItem(i) is the list's fragment, so callers can
 * hand data to a page through it. tabCount is the layout's tab count, 0 where the tabs are added
 * only when data arrives, so the pages follow the list, not the tabs.
 */
public class MatchTabsAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MatchTabsAdapter(FragmentManager fm, int tabCount, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

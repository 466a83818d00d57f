/*
 * Serves a fixed list of fragments as pager pages, with each page's title read from a parallel
 * list of maps.
 */
package bike.johnson.com.bike.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;
import java.util.Map;

public class TabMainAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<Map<String, Object>> tabInfos;


    public TabMainAdapter(FragmentManager fm, List<Fragment> fragments, List<Map<String, Object>> tabInfos) {
        super(fm);
        this.tabInfos = tabInfos;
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

    @Override
    public CharSequence getPageTitle(int position) {
        // The two lists are matched by index, so tabInfos needs at least as many entries as
        // fragments; a map with no "name" entry gives the title "null".
        return "" + tabInfos.get(position).get("name");
    }

}

/*
 * Feeds a ViewPager from a replaceable list of fragments with matching page titles. setFragments
 * removes the old fragments from the FragmentManager before swapping in the new list.
 * getItemPosition reports every page as gone, so after notifyDataSetChanged the pager rebuilds
 * each page from the new list.
 */
package cn.symevia.android.talkmed.old.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();
    public FragmentManager fragmentManager;
    /**
     * Indexed by page position, so it needs at least as many entries as there are fragments.
     */
    public String[] titles;

    public BaseFragmentPagerAdapter(FragmentManager fm, String... pageTitles) {
        super(fm);
        this.fragmentManager = fm;
        this.titles = pageTitles;
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments,
                                    String... pageTitles) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.titles = pageTitles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop every current page on notifyDataSetChanged instead of
        // keeping pages it believes are unchanged.
        return POSITION_NONE;
    }

    public void setFragments(List<Fragment> f){
        if(fragments!=null){
            // FragmentPagerAdapter reuses a fragment already added under the page's tag instead of
            // calling getItem. The old fragments are therefore removed and the removal is executed
            // at once, so the new list's fragments are the ones shown.
            FragmentTransaction mcurTransaction = fragmentManager.beginTransaction();

            for(Fragment fragment : fragments){
                mcurTransaction.remove(fragment);
            }

            mcurTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        this.fragments = f;
        this.notifyDataSetChanged();
    }
}

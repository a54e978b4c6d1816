/*
 * ViewPager adapter that serves fragments from a list with matching tab titles and can swap the
 * whole list at runtime. Returning POSITION_NONE from getItemPosition makes every
 * notifyDataSetChanged drop and rebuild all pages, and replaceFragments first removes the old
 * fragments from the FragmentManager so the rebuild calls getItem for the new ones.
 */
package cn.symevia.android.talkmed.test.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 改进后的FragmentPagerAdapter支持ViewPager的 notifyDataSetChanged()方法
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments = new ArrayList<>();
    public FragmentManager fragmentManager;
    public String[] titles;

    public BaseFragmentPagerAdapter(FragmentManager fm, String... titles) {
        super(fm);
        this.fragmentManager = fm;
        this.titles = titles;
    }

    /**
     * The given list is kept as-is, not copied, so the caller's later changes to it change
     * getCount.
     */
    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String... titles) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.titles = titles;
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
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // titles needs at least getCount entries; the first constructor with no titles gives an
        // empty array, so position 0 throws.
        return titles[position];
    }

    public void replaceFragments(List<Fragment> fragments) {
        if (this.fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : this.fragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        this.fragments = fragments;
        notifyDataSetChanged();
    }
}

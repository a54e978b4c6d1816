/*
 * Wraps a list of fragments for a ViewPager: getCount and getItem read the list directly.
 * getItemPosition keeps the base result. The one-argument constructor leaves fragments null, so
 * the list must be assigned before the pager first asks for a count.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class VideoPublishFragmentPageAdapter extends FragmentPagerAdapter {

    public ArrayList<Fragment> fragments;

    public VideoPublishFragmentPageAdapter(FragmentManager fm) {
        super(fm);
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
        return super.getItemPosition(object);
    }

    public VideoPublishFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


}

/*
 * Shows a caller-supplied list of fragments as pager pages and returns each fragment by index. It
 * keeps the default item-position behavior.
 */
package cn.symevia.android.talkmed.old.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class VideoPublishFragmentPageAdapter extends FragmentPagerAdapter {
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public ArrayList<Fragment> fragments;

    /**
     * Leaves fragments null, so the field must be assigned before the pager asks for a count or an
     * item.
     */
    public VideoPublishFragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public VideoPublishFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

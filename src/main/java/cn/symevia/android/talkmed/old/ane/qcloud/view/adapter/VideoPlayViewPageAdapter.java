/*
 * Feeds a ViewPager from a fixed list of prebuilt views. Each page's key is the view itself: it is
 * added to the container on instantiate, matched by identity and removed on destroy. A null or
 * empty list counts as zero pages. POSITION_NONE makes every notifyDataSetChanged rebuild all
 * pages.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class VideoPlayViewPageAdapter extends PagerAdapter {

    public List<View> pages;


    public VideoPlayViewPageAdapter(List<View> pages) {
        super();
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        if(pages!=null && pages.size()>0){
            return pages.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

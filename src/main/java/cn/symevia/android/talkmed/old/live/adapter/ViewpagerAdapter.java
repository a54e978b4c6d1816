/*
 * Shows a fixed list of prebuilt ImageViews as pager pages, using each view itself as the page key
 * so the identity check in isViewFromObject matches it. When a page is instantiated, its view is
 * added to the container and made inert: DPAD left and right key-downs are consumed and focus is
 * turned off.
 */
package cn.symevia.android.talkmed.old.live.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewpagerAdapter extends PagerAdapter {
    public List<ImageView> pages;
    public List items;
    public Context context;

    public ViewpagerAdapter(Context context, List<ImageView> pages, List items) {
        this.context = context;
        this.pages = pages;
        this.items = items;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        ImageView imageView = pages.get(position);
        // Returning true for left and right key-downs stops them being handled further, while
        // every other key passes through.
        imageView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        imageView.setFocusable(false);
        imageView.setFocusableInTouchMode(false);

        imageView.setClickable(false);
        // setOnClickListener marks the view clickable again, so it ends up clickable with a
        // listener that does nothing, which absorbs taps.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return imageView;
    }
}

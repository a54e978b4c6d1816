/*
 * Feeds a ViewPager with one ImageDetailFragment per file, each built from that file's origin
 * path. Creating a page also asks Glide to preload the next file's image from its CDN path, so the
 * following swipe can be served from cache. A null file list counts as zero pages. Every page
 * reports POSITION_NONE, so a data-set change rebuilds all pages.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.symevia.android.talkmed.old.ane.qcloud.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.view.fileimageview.ImageDetailFragment;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    public Context context;
    public static final String LOG_TAG = "ImagePagerAdapter";
    public List<FilesArrayBean> files;

    public ImagePagerAdapter(Context context, FragmentManager fm, List<FilesArrayBean> filesArray) {
        super(fm);
        this.context = context;
        this.files = filesArray;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public Fragment getItem(int position) {
        String imgUrl = files.get(position).getOriginPath();

        //预加载下一页
        final int nextPosition = position + 1;
        // The last page has no next file; with 5 files, position 4 gives nextPosition 5, which is
        // past index 4, so nothing is preloaded.
        if (nextPosition <= files.size() - 1) {
            FilesArrayBean nextPageBean = files.get(nextPosition);
            XLog.e(LOG_TAG, "preload :" + nextPageBean.getName());
            Glide.with(context)
                    .load(CDNUtil.getCdnPath(nextPageBean.getOriginPath()))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .preload();
        }

        return ImageDetailFragment.newInstance(imgUrl);
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and recreate every fragment instead of
        // keeping stale pages.
        return POSITION_NONE;
    }
}

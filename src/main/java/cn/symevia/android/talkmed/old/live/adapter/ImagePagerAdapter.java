/*
 * Pages through a list of files, one ImageDetailFragment per file built from its origin path; a
 * null list gives zero pages.
 */
package cn.symevia.android.talkmed.old.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.symevia.android.talkmed.old.live.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.view.fileimageview.ImageDetailFragment;

import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    public List<FilesArrayBean> files;

    public ImagePagerAdapter(FragmentManager fragmentManager,
                             List<FilesArrayBean> files) {
        super(fragmentManager);
        this.files = files;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter calls this only when a page needs a new fragment, so the url is the
        // only state handed over.
        String url = files.get(position).getOriginPath();
        return ImageDetailFragment.newInstance(url);
    }

}

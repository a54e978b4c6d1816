/*
 * Pages through timeline entries, one ImageDetailFragment per entry built from that entry's file
 * path; a null list gives zero pages. The list is held by reference and exposed through
 * getTimeLines, so callers that change it must notify the adapter themselves.
 */
package cn.symevia.android.talkmed.old.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.symevia.android.talkmed.old.live.model.TimeLine;
import cn.symevia.android.talkmed.old.ane.qcloud.view.fileimageview.ImageDetailFragment;

import java.util.List;

public class TimeLineFileAdapter extends FragmentStatePagerAdapter {

    public List<TimeLine> timeLines;

    public TimeLineFileAdapter(FragmentManager fragmentManager,
                               List<TimeLine> timeLines) {
        super(fragmentManager);
        this.timeLines = timeLines;
    }

    public List<TimeLine> getTimeLines() {
        return timeLines;
    }

    @Override
    public int getCount() {
        return timeLines == null ? 0 : timeLines.size();
    }

    @Override
    public Fragment getItem(int position) {
        String filePath = timeLines.get(position).getFilePath();
        return ImageDetailFragment.newInstance(filePath);
    }

}

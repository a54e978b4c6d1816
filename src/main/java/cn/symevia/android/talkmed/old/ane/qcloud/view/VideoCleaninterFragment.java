/*
 * Fragment whose view is the layout named "video_cleaninterface_fragment", found by name at run
 * time.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.symevia.android.talkmed.old.ane.ANEUtils;

public class VideoCleaninterFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated with no parent, so the container's layout parameters are not
        // applied to the root view.
        return LayoutInflater.from(getContext()).inflate(ANEUtils.getResourceId(getContext().getPackageName(), "layout", "video_cleaninterface_fragment"),null,false);
    }
}

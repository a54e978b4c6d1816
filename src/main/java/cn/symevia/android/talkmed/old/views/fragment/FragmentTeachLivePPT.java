/*
 * Shows one slide image in a code-built ImageView, scaled to fit on a black background. The slide
 * path is kept in url: it is read from the arguments on the first view creation, replaced by
 * loadPpt, and drawn by show whenever both the view and a path exist.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import cn.symevia.android.talkmed.old.utils.CDNUtil;

/**
 * The courseware tab of a teaching live: shows the current slide (a page image path); the room
 * calls loadPpt when the speaker turns the page.
 */
public class FragmentTeachLivePPT extends Fragment {

    public static final String KEY_URL = "key_url";
    public String url;
    public ImageView pptView;

    public static FragmentTeachLivePPT newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        FragmentTeachLivePPT fragment = new FragmentTeachLivePPT();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read only while url is unset, so a path set by loadPpt before the view
        // existed wins over the initial one.
        if (url == null && getArguments() != null) url = getArguments().getString(KEY_URL);
        pptView = new ImageView(inflater.getContext());
        pptView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pptView.setBackgroundColor(0xFF000000);
        show();
        return pptView;
    }

    /**
     * Before onCreateView this only stores the path, since show returns early, and onCreateView
     * draws it later.
     */
    public void loadPpt(String path) {
        url = path;
        show();
    }

    public void show() {
        if (pptView == null || TextUtils.isEmpty(url) || getContext() == null) return;
        // Full http(s) URLs load as given, while other paths go through CDNUtil.getCdnPath first.
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(url.startsWith("http") ? url : CDNUtil.getCdnPath(url)).into(pptView);
    }
}

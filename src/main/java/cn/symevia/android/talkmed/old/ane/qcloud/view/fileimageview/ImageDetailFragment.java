/*
 * Builds a single pager page that loads one image address into a zoomable PhotoView filling its
 * container. The address travels in the fragment's argument Bundle under KEY_URL. It is therefore
 * set once in newInstance and read back in onCreateView, including when the framework recreates
 * the fragment.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view.fileimageview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.symevia.android.talkmed.old.live.widget.PhotoView;

import com.bumptech.glide.Glide;

/**
 * One page of a file viewer: the image at the given address in a zoomable view.
 */
public class ImageDetailFragment extends Fragment {
    public static final String KEY_URL = "url";

    /**
     * Use this factory rather than the constructor: without arguments the view is created but
     * nothing is loaded.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code, so no layout resource or parent inflation is involved.
        PhotoView photoView = new PhotoView(inflater.getContext());
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null && !url.isEmpty()) {
            // Glide.with(this) binds the request to this fragment's lifecycle; a null or empty
            // address leaves the view blank.
            Glide.with(this).load(url).into(photoView);
        }
        return photoView;
    }
}

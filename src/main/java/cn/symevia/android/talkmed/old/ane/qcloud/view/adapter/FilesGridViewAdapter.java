/*
 * Fills a grid with file thumbnails, one cell per file. Each cell shows the image loaded by Glide
 * from the file's origin path and a page label made from its one-based position and the total
 * count. currentFile, currentView, pageText and holder are shared adapter fields that each getView
 * call overwrites. They therefore describe the last cell bound, not any chosen cell.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.StringUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class FilesGridViewAdapter extends BaseAdapter {
    public Context context;
    /**
     * A raw List whose elements getView casts to FilesArrayBean, so every element must be one.
     */
    public List files;
    public FilesArrayBean currentFile;
    public View currentView;
    public TextView pageText;

    /**
     * Returns whichever file was bound last by getView, which depends on scroll order rather than
     * selection.
     */
    public FilesArrayBean getCurrentFile() {
        return currentFile;
    }

    public FilesGridViewAdapter(Context context, List files) {
        this.context = context;
        this.files = files;
    }

    public LayoutInflater inflater;
    public ViewHolder holder;

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ANEUtils.getResourceId(context.getPackageName(), "layout", "file_thumb_gridview_item"), null);
            holder.thumbnail = (ImageView) convertView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "file_thumb_grid_image"));
            pageText = (TextView) convertView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "filepagetext"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // pageText is kept on the adapter, not in the holder, so a recycled cell looks its own
            // label up again.
            pageText = (TextView) convertView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "filepagetext"));
        }
        currentFile = (FilesArrayBean) files.get(position);
        // The one-based position and the item count go to StringUtils.padNumber; the first of
        // twelve files passes (1, 12).
        pageText.setText(StringUtils.padNumber(position + 1, getCount()));

        // Loading into a recycled ImageView through Glide replaces whatever load was pending for
        // the earlier file.
        Glide.with(context).load(currentFile.getOriginPath()).centerCrop().into(holder.thumbnail);

        currentView = convertView;
        return convertView;
    }

    public final class ViewHolder {
        public ImageView thumbnail;
    }

}

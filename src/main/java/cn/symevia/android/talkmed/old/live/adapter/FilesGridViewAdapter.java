/*
 * Feeds a grid of file thumbnails. Each cell shows the image at the file's origin path, passed
 * through CDNUtil, plus a page-number label. Layout and view ids are resolved by name at runtime
 * through ANEUtils against the context's package, not through generated resource constants.
 * getView also records the last bound file and view in public fields. Those fields therefore hold
 * whichever cell was rendered most recently, not a selected one.
 */
package cn.symevia.android.talkmed.old.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symevia.android.talkmed.old.live.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.live.utils.ANEUtils;
import cn.symevia.android.talkmed.old.live.utils.StringUtils;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.bumptech.glide.Glide;

import java.util.List;

public class FilesGridViewAdapter extends BaseAdapter {

    public final class ViewHolder {
        public ImageView thumbnail;

        private ViewHolder() {
        }
    }

    public Context context;

    public List files;

    public LayoutInflater inflater;

    public ViewHolder holder;
    public TextView pageText;


    public FilesArrayBean currentFile;

    public FilesArrayBean getCurrentFile() {
        return currentFile;
    }

    public FilesGridViewAdapter(Context context, List files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element; callers that need the file must read
        // files directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            holder = new ViewHolder();
            XLog.e("context.getPackageName()", context.getPackageName());
            XLog.e("context.getPackageName()", "cn.symevia.android.talkmed");
            convertView = LayoutInflater.from(this.context).inflate(
                    ANEUtils.getResourceId(context.getPackageName(), "layout", "file_thumb_gridview_item"),
                    null);
            holder.thumbnail = (ImageView) convertView.findViewById(ANEUtils
                    .getResourceId(context.getPackageName(), "id", "file_thumb_grid_image"));
            // The page label is kept in a shared field instead of the holder, so the reuse branch
            // below has to look it up again.
            pageText = (TextView) convertView.findViewById(ANEUtils
                    .getResourceId(context.getPackageName(), "id", "filepagetext"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            pageText = (TextView) convertView.findViewById(ANEUtils
                    .getResourceId(context.getPackageName(), "id", "filepagetext"));
        }
        // Elements are cast to FilesArrayBean, so the list must hold only that type.
        this.currentFile = (FilesArrayBean) this.files.get(position);
        // The label is built from the one-based position and the total, e.g. the fifth of 12 items
        // passes 5 and 12 to the padding helper.
        pageText.setText(StringUtils.formatWithZeroPadding(position + 1, getCount()));

        Glide.with(context)
                .load(CDNUtil.getCdnPath(currentFile.getOriginPath())).centerCrop()
                .into(holder.thumbnail);

        this.itemView = convertView;
        return convertView;
    }

    public View itemView;
}

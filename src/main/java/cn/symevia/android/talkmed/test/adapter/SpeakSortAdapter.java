/*
 * List adapter for a list of users, either supplied by the caller or empty by default. Each user
 * is shown as a nickname, a check mark and a circular avatar in an item_speak_select row. The
 * SectionIndexer methods map rows to the numeric code of the first firstCode character, the same
 * way the search adapter does. getView here leaves the catalog header alone. setData replaces the
 * list only when given a non-null one, while clearData empties the current list in place; both
 * refresh the view.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.old.model.bean.UserrelationsBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 切换主讲的排序适配器
 */

public class SpeakSortAdapter extends BaseAdapter implements SectionIndexer {
    public Context context;
    public List<UserrelationsBean.DataBean> data = new ArrayList<>();

    /**
     * The list is cleared in place, so a list the caller passed in through the constructor or
     * setData is emptied as well.
     */
    public void clearData() {

        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first character after trimming, uppercased, if it is A to Z, and "#" otherwise.
     * For example, " bob" gives "B" and "1st" gives "#". An empty or all-space string makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public final String toSectionLetter(String str) {
        String c = str.trim().substring(0, 1).toUpperCase();
        if (c.matches("[A-Z]")) {
            return c;
        } else {
            return "#";
        }
    }


    public SpeakSortAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference; later edits to it show up after a refresh.
     */
    public SpeakSortAdapter(Context context, List<UserrelationsBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UserrelationsBean.DataBean getItem(int position) {
        return data.get(position);
    }

    public List<UserrelationsBean.DataBean> getData() {
        return data;
    }

    /**
     * A null argument keeps the current list, but the refresh still happens.
     */
    public void setData(List<UserrelationsBean.DataBean> data) {
        if (data != null) {
            this.data = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Same scan as in the search adapter: the first row whose uppercased first character equals
     * the section, or -1 if none does.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = data.get(i).getFirstCode();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return data.get(position).getFirstCode().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public static final class ViewHolder {
        public TextView catalog;
        public ImageView avatar;
        public TextView title;
        public ImageView checkStatus;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        UserrelationsBean.DataBean bean = data.get(position);
        // The row is inflated without a parent, and its four views are looked up once and cached
        // in the tag for recycled rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_speak_select, null);
            viewHolder.avatar = view.findViewById(R.id.iv_avartar);
            viewHolder.checkStatus = view.findViewById(R.id.iv_check_status);
            viewHolder.title = view.findViewById(R.id.title);
            viewHolder.catalog = view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.title.setText(bean.getNickname());
        // Visibility is set in both branches so a recycled row does not keep the previous item's
        // check mark.
        if (bean.isChecked()) {
            viewHolder.checkStatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkStatus.setVisibility(View.GONE);
        }

        // Loads the CDN avatar as a circle, with a circle-cropped default_image as the thumbnail
        // while it loads.
        Glide.with(context).load(CDNUtil.getCdnPath(bean.getAvatar()))
                .thumbnail(GlideApp.with(context).load(R.mipmap.default_image)
                        .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(context)))).transform(new GlideCircleTransform(context))
                .into(viewHolder.avatar);
        return view;
    }
}

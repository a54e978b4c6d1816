/*
 * Backs a list of UserrelationsBean.DataBean contacts, where each row shows a nickname, a circular
 * avatar and a check mark if the item is checked. The adapter holds its list by reference, so
 * clearList and setDataList change what getCount, getItem and getView read, and both then call
 * notifyDataSetChanged. The SectionIndexer methods map rows to the character code of each item's
 * first code, so an index can jump to the first row for a letter.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.UserrelationsBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SpeakSortAdapter extends BaseAdapter implements
        SectionIndexer {


    public Context context;
    public List<UserrelationsBean.DataBean> dataList = new ArrayList<>();

    public void clearList(){

        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();

    }

    /**
     * Keeps the caller's list object itself, so a later clearList empties the caller's list too.
     */
    public SpeakSortAdapter(Context context, List<UserrelationsBean.DataBean> list) {
        this.context = context;
        dataList = list;

    }

    public SpeakSortAdapter(Context context) {
        this.context = context;
    }


    /**
     * 获取字母的首字母
     */
    public final String toSectionLetter(String str) {
        // Upper-cases the first non-blank character, e.g. " zhang" gives "Z" and "1abc" gives "#"
        // because "1" fails [A-Z]; an empty or all-blank string makes substring throw.
        String sell = str.trim().substring(0, 1).toUpperCase();
        if (sell.matches("[A-Z]")) {
            return sell;
        } else {
            return "#";
        }
    }

    @Override
    public UserrelationsBean.DataBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<UserrelationsBean.DataBean> getDataList() {
        return dataList;
    }

    /**
     * A null argument keeps the current list but still triggers a refresh.
     */
    public void setDataList(List<UserrelationsBean.DataBean> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size() ;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top and returns the first row whose upper-cased first code starts with
        // the character whose code equals sectionIndex, e.g. 65 matches a first code beginning
        // with "a" or "A"; returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = dataList.get(i).getFirstCode().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw char code of the first character without upper-casing, so a first code
        // "b" gives 98.
        return dataList.get(position).getFirstCode().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        UserrelationsBean.DataBean mContent = dataList.get(position);

            // A row is inflated and its views cached in a ViewHolder tag only when convertView is
            // null; a recycled row reuses the cached holder.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_speak_select, null);

                vh.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avartar);
                vh.ivCheckStatus = (ImageView) convertView.findViewById(R.id.iv_check_status);
                vh.tvTitle = (TextView) convertView.findViewById(R.id.title);
                vh.tvCatalog = (TextView) convertView.findViewById(R.id.catalog);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }


            vh.tvTitle.setText(mContent.getNickname());
            // Both branches are needed because a recycled row may still show the previous item's
            // check state.
            if (mContent.isChecked()) {

                vh.ivCheckStatus.setVisibility(View.VISIBLE);

            } else {

                vh.ivCheckStatus.setVisibility(View.GONE);
            }

            // The avatar path is turned into a CDN URL and cropped to a circle, and default_head
            // shows while it loads and if the load fails.
            Glide.with(context)
                    .load(CDNUtil.getCdnPath(mContent.getAvatar()))
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .transform(new GlideCircleTransform(context))
                    .into(vh.ivAvatar);


        return convertView;
    }

    public static final class ViewHolder {

        public ImageView ivAvatar, ivCheckStatus;

        public TextView tvTitle, tvCatalog;
    }

}

/*
 * Shows a list of files with letter-group headers, check marks and type icons, without any
 * filtering. Callers fill it through the constructor or setItems, and clearItems empties that same
 * list in place. getView pairs getSectionForPosition with getPositionForSection to show a header
 * on the first row of each run of the same first letter. It builds its row holders by hand with
 * findViewById.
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
import cn.symevia.android.talkmed.old.model.bean.GetFileListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FileSortAdapter extends BaseAdapter implements SectionIndexer {
    public Context context;
    /**
     * Starts as an empty list so getCount works before any items are set.
     */
    public List<GetFileListBean.DataBean> items = new ArrayList<>();

    public FileSortAdapter(Context context) {
        super();
        this.context = context;
    }

    public FileSortAdapter(Context context, List<GetFileListBean.DataBean> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /**
     * Clears the list object itself, so a list handed in by the caller is emptied too.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public List<GetFileListBean.DataBean> getItems() {
        return items;
    }

    /**
     * A null argument keeps the current list but still refreshes the view.
     */
    public void setItems(List<GetFileListBean.DataBean> items) {
        if (items != null) {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GetFileListBean.DataBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the index of the first row whose upper-cased first-code letter equals the section
     * char, or -1 when no row has it.
     */
    @Override
    public int getPositionForSection(int section) {
        GetFileListBean.DataBean mContent;
        for (int i = 0; i < getCount(); i++) {
            mContent = items.get(i);
            String l = mContent.getFirstCode().toUpperCase();
            char firstChar = l.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first char of the row's first code as an int; for example, "B" gives 66.
     */
    @Override
    public int getSectionForPosition(int position) {
        GetFileListBean.DataBean mContent = items.get(position);
        String l = mContent.getFirstCode();
        char first = l.charAt(0);
        return first;
    }

    /**
     * Takes the upper-cased first char of the trimmed string if it is a letter A to Z, otherwise
     * "#": "apple" gives "A", while "3d" and "中" give "#". An empty or blank string makes
     * substring throw.
     */
    public final String getSectionLabel(String s) {
        String l = s.trim().substring(0, 1).toUpperCase();
        Pattern p = Pattern.compile("[A-Z]");
        if (p.matcher(l).matches()) {
            return l;
        } else {
            return "#";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetFileListBean.DataBean mContent = items.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row layout's own root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_file_select, null);
            holder.ivCheckStatus = (ImageView) convertView.findViewById(R.id.iv_check_status);
            holder.ivFileIcon = (ImageView) convertView.findViewById(R.id.iv_type_icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //获取我们定义的方法：根据item索引值获取该item的显示内容的首字母(祖冲之:zuchongzhi)
        int section = getSectionForPosition(position);
        //获取该首字母首次出现的位置：(a--0), (b--4), (c--5), (e--7), (f--9)……
        int positionForSection = getPositionForSection(section);
        //第一次出现则显示catalog
        if (position == positionForSection) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(mContent.getFirstCode());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        holder.title.setText(mContent.getName());
        if (mContent.isChecked()) {
            holder.ivCheckStatus.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheckStatus.setVisibility(View.GONE);
        }
        // Type 3 uses the directory icon; any other type uses the file icon.
        if (mContent.getFiletype() == 3) {
            holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_file_dir));
        } else if (mContent.getFiletype() == 2) {
            holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_file));
        } else {
            holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_file));
        }

        return convertView;
    }

    public static final class ViewHolder {
        public TextView catalog;
        public TextView title;
        public ImageView ivCheckStatus;
        public ImageView ivFileIcon;
    }

}

/*
 * Backs a searchable list of files. It starts with no rows at all, and rows appear only after a
 * non-empty search text passes through getFilter. The filter matches file names against the whole
 * source list and swaps the shown list. getView then draws each shown row. A letter header appears
 * on the first row of each letter group, which it finds by pairing getSectionForPosition with
 * getPositionForSection. Each row also shows a check mark when the item is checked and an icon
 * chosen by file type.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.GetFileListBean;

import java.util.ArrayList;
import java.util.List;

public class FileSearchAdapter extends BaseAdapter implements Filterable, SectionIndexer {


    public static final String TAG = "SpeakSearchAdapter";
    /**
     * Source list searched by the filter; it is never shown directly.
     */
    public List<GetFileListBean.DataBean> allFiles;
    public LayoutInflater inflater;
    public Context context;

    @Override
    public int getCount() {
        return shownFiles.size();
    }

    /**
     * Rows currently displayed; every position-based method indexes this list, not allFiles.
     */
    public ArrayList<GetFileListBean.DataBean> shownFiles;

    public Drawable defaultIcon;

    public FileSearchAdapter(Context context, List<GetFileListBean.DataBean> allFiles) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Starts empty, so getCount is 0 until a filter result is published.
        this.shownFiles = new ArrayList<>();
        this.allFiles = allFiles;
    }

    public FileSearchAdapter(Context context, List<GetFileListBean.DataBean> allFiles, Drawable defaultIcon) {

        this.inflater = LayoutInflater.from(context);
        this.context = context;

        this.shownFiles = new ArrayList<>();
        this.allFiles = allFiles;
        this.defaultIcon = defaultIcon;
    }

    @Override
    public Filter getFilter() {

        // Android's Filter runs performFiltering on a worker thread and publishResults on the UI
        // thread, so shownFiles is only reassigned on the UI thread.
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence constraint,
                                          Filter.FilterResults results) {

                // An empty search text produces results with null values, so the rows from the
                // previous search stay on screen rather than being cleared.
                if (results.values != null) {
                    shownFiles = (ArrayList<GetFileListBean.DataBean>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            public Filter.FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                // Match is a case-insensitive substring test on the name: for example, the search
                // text "Rep" matches "annual report.pdf", since both sides are lowercased to "rep"
                // and "report".
                if (!TextUtils.isEmpty(constraint)) {

                    List<GetFileListBean.DataBean> founds = new ArrayList<GetFileListBean.DataBean>();

                    for (GetFileListBean.DataBean info : allFiles) {
                        if (info.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            founds.add(info);
                        }
                    }

                    results.values = founds;
                    results.count = founds.size();
                }

                return results;
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return shownFiles.get(position);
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
     * Linear scan of the shown rows for the first one whose upper-cased first-code letter equals
     * the section char; returns -1 when no row matches.
     */
    @Override
    public int getPositionForSection(int section) {
        GetFileListBean.DataBean mContent;
        for (int i = 0; i < getCount(); i++) {
            mContent = shownFiles.get(i);
            String l = mContent.getFirstCode().toUpperCase();
            char firstChar = l.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The section is the first char of the row's first code, returned as its char value; for
     * example, first code "A" gives 65.
     */
    @Override
    public int getSectionForPosition(int position) {
        GetFileListBean.DataBean mContent = shownFiles.get(position);
        String l = mContent.getFirstCode();
        char first = l.charAt(0);
        return first;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_file_select, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();

        }
        // Rows are expected to be grouped by first letter, so a header shows once per group: with
        // first codes A, A, B, rows 0 and 2 show headers and row 1 hides it.
        GetFileListBean.DataBean mContent = shownFiles.get(position);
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
        // Type 3 gets the directory icon; every other type, 2 included, gets the plain file icon.
        if (mContent.getFiletype() == 3) {
            holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_file_dir));
        } else if (mContent.getFiletype() == 2) {
            holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_file));
        } else {
            holder.ivFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_file));
        }
        return convertView;
    }

    public static final class MyViewHolder {
        @BindView(R.id.catalog)
        public TextView catalog;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.iv_check_status)
        public ImageView ivCheckStatus;
        @BindView(R.id.iv_type_icon)
        public ImageView ivFileIcon;

        public MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Lists contacts for selection, with search by nickname and alphabetical group headers. Only
 * filteredList is shown, and it starts empty, so nothing appears until getFilter() publishes a
 * non-empty search. The filter matches sourceList by case-insensitive substring and replaces
 * filteredList with the matches. Each row shows its group header only when it is the first row
 * whose first code starts with that character. Checked contacts show a check mark, and avatars
 * load as circles from the CDN.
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
import cn.symevia.android.talkmed.old.model.bean.UserrelationsBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SpeakSearchAdapter extends BaseAdapter implements Filterable, SectionIndexer {
    public LayoutInflater inflater;

    /**
     * This is the full list that searches run against. It is kept as the caller's reference, not
     * copied.
     */
    public List<UserrelationsBean.DataBean> sourceList;
    public ArrayList<UserrelationsBean.DataBean> filteredList;
    public Context context;
    public Drawable drawable;
    public static final String TAG = "SpeakSearchAdapter";

    public SpeakSearchAdapter(Context context, List<UserrelationsBean.DataBean> sourceList) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.filteredList = new ArrayList<>();
        this.sourceList = sourceList;

    }

    /**
     * This constructor is the same as the first one, but also stores a drawable.
     */
    public SpeakSearchAdapter(Context context, List<UserrelationsBean.DataBean> sourceList, Drawable drawable) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.filteredList = new ArrayList<>();
        this.sourceList = sourceList;
        this.drawable = drawable;
    }

    @Override
    public int getCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // An empty or null constraint produces results with null values. publishResults
                // then ignores it, so the previous list stays on screen.
                if (!TextUtils.isEmpty(constraint)) {
                    // This local list shadows the field of the same name. The field is replaced
                    // only in publishResults.
                    List<UserrelationsBean.DataBean> filteredList = new ArrayList<>();
                    for (UserrelationsBean.DataBean contact : sourceList) {
                        // For example, the constraint "Li" matches the nicknames "lily" and "Ali".
                        // A null nickname would throw here.
                        if (contact.getNickname().toLowerCase()
                                .contains(constraint.toString().toLowerCase())) {
                            filteredList.add(contact);
                        }
                    }
                    results.values = filteredList;
                    results.count = filteredList.size();

                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence constraint,
                                          FilterResults results) {
                if (results.values != null) {
                    // The matches replace what is displayed, and an empty match list shows no
                    // rows.
                    filteredList = (ArrayList<UserrelationsBean.DataBean>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_speak_select, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        UserrelationsBean.DataBean countryItem = filteredList
                .get(position);
        // A row shows its header only if it is the first row of its section. For example, with
        // first codes "A", "A", "B", row 1 has section 65 and getPositionForSection(65) returns 0,
        // so row 1's header is hidden while rows 0 and 2 show theirs.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(countryItem.getFirstCode());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        holder.title.setText(countryItem.getNickname());

        // The check mark follows the item's own checked flag, so selection state lives in the data
        // beans, not in the adapter.
        if (countryItem.isChecked()) {
            holder.ivCheckStatus.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheckStatus.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(CDNUtil.getCdnPath(countryItem.getAvatar()))
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .transform(new GlideCircleTransform(context))
                .into(holder.ivAvartar);

        return convertView;
    }

    public static final class MyViewHolder {
        @BindView(R.id.catalog)
        public TextView catalog;
        @BindView(R.id.iv_avartar)
        public ImageView ivAvartar;
        @BindView(R.id.iv_check_status)
        public ImageView ivCheckStatus;
        @BindView(R.id.title)
        public TextView title;
        public MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getPositionForSection(int section) {

        // This scans filteredList from the top for the first row whose upper-cased first code
        // starts with the section character. If none matches it returns -1, and no position equals
        // -1.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = filteredList.get(i).getFirstCode();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the first code's first character, taken as it is without
        // upper-casing. An empty first code throws here.
        return filteredList.get(position).getFirstCode().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are provided; headers come from the rows' first codes instead.
        return null;
    }

}

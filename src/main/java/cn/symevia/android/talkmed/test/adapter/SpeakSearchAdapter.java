/*
 * List adapter for picking a speaker from a search over a fixed user list, with a letter header on
 * the first row of each initial. The visible list items starts empty and changes only through the
 * Filter. performFiltering keeps users whose nickname contains the query, ignoring case, and
 * publishResults swaps that list in and refreshes. Section lookups use the first character of each
 * user's firstCode, and getView shows the catalog header only on the first row with that
 * character. Each row also shows the nickname, a check mark and a circular avatar.
 */
package cn.symevia.android.talkmed.test.adapter;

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
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.old.model.bean.UserrelationsBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 切换主讲的搜索适配器
 */

public class SpeakSearchAdapter extends BaseAdapter implements Filterable, SectionIndexer {

    public static final String TAG = "SpeakSearchAdapter";
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<UserrelationsBean.DataBean> items;
    public List<UserrelationsBean.DataBean> allUsers;
    public Drawable placeholder;

    /**
     * allUsers is stored by reference and read only when a filter runs, so changes the caller
     * makes to it show up on the next search.
     */
    public SpeakSearchAdapter(Context context, List<UserrelationsBean.DataBean> allUsers) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        items = new ArrayList<>();
        this.allUsers = allUsers;
    }

    /**
     * Same as the two-argument constructor, but it also stores the placeholder drawable.
     */
    public SpeakSearchAdapter(Context context, List<UserrelationsBean.DataBean> allUsers, Drawable placeholder) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        items = new ArrayList<>();
        this.allUsers = allUsers;
        this.placeholder = placeholder;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // For a null or empty query, results.values stays null and publishResults keeps
                // the previous list. Clearing the query after typing "an" leaves the "an" matches
                // on screen.
                if (!TextUtils.isEmpty(constraint)) {
                    ArrayList<UserrelationsBean.DataBean> filtered = new ArrayList<>();
                    for (UserrelationsBean.DataBean someObj : allUsers) { // iterate over all User
                        // Substring match on lowercased text. For example, the query "Li" keeps
                        // nicknames "li" and "Ali".
                        if (someObj.getNickname().toLowerCase().contains(constraint.toString().toLowerCase())) { // do a case insensitive search
                            filtered.add(someObj);
                        }
                    }
                    results.values = filtered;
                    results.count = filtered.size();
                }
                return results;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty match list is still non-null, so a query with no matches replaces the
                // rows with nothing.
                if (results.values != null) {
                    items = (ArrayList<UserrelationsBean.DataBean>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose uppercased first firstCode character equals the
        // section value; returns -1 if no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).getFirstCode();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character's numeric code, so a firstCode starting with 'C' gives 67.
        return items.get(position).getFirstCode().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // Inflates only when there is no recycled row, and caches the bound holder in the row's
        // tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_speak_select, parent, false);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        UserrelationsBean.DataBean userBean = items.get(position);
        int section = getSectionForPosition(position);
        // For rows "Ann", "Amy", "Bob", rows 0 and 2 are the first of their sections and show the
        // header; row 1 hides it.
        if (position == getPositionForSection(section)) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(userBean.getFirstCode());
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }

        viewHolder.title.setText(userBean.getNickname());

        // Visibility is set in both branches because a recycled row keeps whatever state its last
        // item left.
        if (userBean.isChecked()) {
            viewHolder.ivCheckStatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivCheckStatus.setVisibility(View.GONE);
        }
        // Loads the CDN form of the avatar path as a circle. While it loads, the circle-cropped
        // default avatar is shown as a thumbnail.
        GlideApp.with(context).load(CDNUtil.getCdnPath(userBean.getAvatar()))
                .thumbnail(GlideApp.with(context).load(R.mipmap.avatar_default)
                        .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(context)))).transform(new GlideCircleTransform(context))
                .into(viewHolder.ivAvartar);

        return convertView;
    }

    public static final class MyViewHolder {
        @BindView(R.id.catalog)
        public TextView catalog;
        @BindView(R.id.iv_avartar)
        public ImageView ivAvartar;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.iv_check_status)
        public ImageView ivCheckStatus;

        /**
         * ButterKnife.bind fills the annotated fields through the matching generated binding
         * class.
         */
        public MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

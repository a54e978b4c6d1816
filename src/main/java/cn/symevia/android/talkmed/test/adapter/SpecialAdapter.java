/*
 * Shows each SubscribeApi.Data row as a section holding a nested list of SpecialItemAdapter
 * entries, with an optional header above it. On every bind the holder builds a new inner adapter
 * from the row's list. Tapping an entry opens its callback address in BrowserActivity. Long
 * presses and taps on the follow control go to the OnSecialListener set through setListener, and
 * so does the header's "more" link. The header appears only when the row's caption flag is set,
 * and the "more" link appears only when the caption equals one fixed string.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.SubscribeApi;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.widget.SpecialItemDecoration;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.widget.layout.WrapRecyclerView;

public class SpecialAdapter extends AppAdapter<SubscribeApi.Data> {
    /**
     * May stay null; each callback below checks for null before calling it, so unhandled events
     * are dropped.
     */
    public OnSecialListener listener;

    public SpecialAdapter(@NonNull Context context) {
        super(context);
    }

    public void setListener(OnSecialListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public interface OnSecialListener {
        /**
         * The position passed to these callbacks is the index within the section's inner list, not
         * the index of the outer row.
         */
        void onItemLongClick(int position,SubscribeApi.Bean bean);

        void onFollowClick(int position,SubscribeApi.Bean bean);

        /**
         * Fired only from the header's "more" link, which is shown only for the one fixed caption.
         */
        void onMoreClick();
    }

    public final class ViewHolder extends AppAdapter<SpecialAdapter>.ViewHolder {
        public final WrapRecyclerView recyclerView;
        /**
         * RecyclerView keeps every decoration added to it, so adding one on each bind would stack
         * the offsets. This flag limits the holder's nested list to a single SpecialItemDecoration
         * across rebinds.
         */
        public boolean decorationAdded = false;
        public SpecialItemAdapter itemAdapter;
        public RelativeLayout headLayout;
        public TextView titleView;
        public TextView moreView;

        private ViewHolder() {
            super(R.layout.item_special_content);
            recyclerView = findViewById(R.id.recy);
            headLayout = findViewById(R.id.rl_head);
            titleView  = findViewById(R.id.tv_title);
            moreView   = findViewById(R.id.tv_more);
        }

        @Override
        public void onBindView(int position) {
            SubscribeApi.Data item = getItem(position);

            // A fresh inner adapter on each bind makes the listeners below refer to this bind's
            // adapter and data. setAdapter then replaces whatever adapter the recycled holder
            // showed before.
            itemAdapter = new SpecialItemAdapter(getContext());

            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                      // Here `position` shadows the outer one and indexes the inner list, so
                      // getItem resolves the tapped entry and not the section.
                      BrowserActivity.start(getContext(),itemAdapter.getItem(position).getCall_back(),null);
                }
            });

            itemAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
                    if (listener!=null){
                        listener.onItemLongClick(position,itemAdapter.getItem(position));
                    }
                    // Returning true consumes the long press, even when no listener is set.
                    return true;
                }
            });


            itemAdapter.setOnChildClickListener(R.id.iv_follow, new OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    if (listener!=null){
                        listener.onFollowClick(position,itemAdapter.getItem(position));
                    }
                }
            });

            // The data is set before the adapter is attached, so the nested list lays out with
            // this row's entries from its first pass.
            itemAdapter.setData(item.getList());
            recyclerView.setAdapter(itemAdapter);
            if (!decorationAdded) {
                decorationAdded = true;
                recyclerView.addItemDecoration(new SpecialItemDecoration());
            }


            // Rows without a caption hide the header and return early.
            headLayout.setVisibility(item.isShowcaption() ? View.VISIBLE : View.GONE);
            // When the header is hidden, the caption text and the "more" link keep what an earlier
            // bind gave them, but they sit inside the hidden header.
            if (!item.isShowcaption())
                return;

            titleView.setText(item.getCaption());
            // StringUtils.equals tolerates a null caption and returns false for it, which hides
            // the link.
            boolean showMore = StringUtils.equals(item.getCaption(), "全部专题");
            moreView.setVisibility(showMore?View.VISIBLE:View.GONE);
            // When the link is hidden, no new click handler is attached, because the view cannot
            // be tapped while GONE.
            if (!showMore) return;
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onMoreClick();
                    }
                }
            });

        }
    }
}

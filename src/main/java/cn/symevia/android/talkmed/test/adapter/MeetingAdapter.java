/*
 * Builds a meeting page from a list of sections, where each item's layout_type decides its view
 * type. Type 0 gets a recommendation block with a nested list, types 1 to 4 get a meeting list
 * block, and types 2 to 4 hide that block's title. Each holder keeps a decorated flag, so the item
 * decoration it adds to its nested RecyclerView is added once rather than on every rebind, which
 * would stack the spacing.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.FavoriteNewsApi;
import cn.symevia.android.talkmed.test.bean.HomeData;
import cn.symevia.android.talkmed.widget.datetimepicker.RecommendDecoration;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.base.BaseAdapter;

import java.util.List;

public class MeetingAdapter extends AppAdapter<FavoriteNewsApi.Bean> {

    /**
     * These values must match the layout_type carried by the data; onCreateViewHolder maps each
     * one to a holder.
     */
    public static final int TYPE_MASTER = 0;
    public static final int TYPE_LIST = 1;
    public static final int TYPE_LIST_TWO = 2;
    public static final int TYPE_LIST_THREE = 3;
    public static final int TYPE_LIST_FOUR = 4;

    public MeetingAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's layout_type is returned as is, so any value outside 0 to 4 reaches the
        // default branch of onCreateViewHolder.
        return getData().get(position).getLayout_type();
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_MASTER:
                return new MasterViewHolder();
            case TYPE_LIST:
                return new ListViewHolder();
            case TYPE_LIST_TWO:
                return new ListViewHolder()
                        .setShowTitle(false);
            case TYPE_LIST_THREE:
                return new ListViewHolder()
                        .setShowTitle(false);
            case TYPE_LIST_FOUR:
                return new ListViewHolder()
                        .setShowTitle(false);
            default:
                // An unknown layout_type fails with IllegalArgumentException when its holder is
                // created, instead of showing a blank row.
                throw new IllegalArgumentException("are you ok?");
        }
    }

    private final class MasterViewHolder extends AppAdapter<?>.ViewHolder {


        private final RecyclerView recyclerView;
        private final TextView titleText;
        private final LinearLayout recommendLayout;

        /**
         * Set on the first bind, so the measuring post and the decoration run only once for this
         * holder.
         */
        private boolean decorated = false;

        private MasterViewHolder() {
            super(R.layout.home_fragment_recommend);

            recyclerView = findViewById(R.id.recy);
            titleText = findViewById(R.id.tv_title);
            recommendLayout = findViewById(R.id.ll_recommend);


        }

        @Override
        public void onBindView(int position) {
            titleText.setText("大咖会议");

            String s = getAdapterPosition() + "";

            if (!decorated) {
                decorated = true;
                // Measure once the list is laid out, then add the decoration a single time
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after layout, when the nested list has a width and a first child.
                        // If there is no layout manager or no child at index 0, the
                        // NullPointerException is caught, childWidth stays 0, and the decoration
                        // is still added with that value.
                        int width = recyclerView.getWidth();
                        int childWidth = 0;
                        try {
                            childWidth = recyclerView.getLayoutManager().getChildAt(0).getWidth();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        recyclerView.addItemDecoration(new RecommendDecoration(getContext(), width, childWidth));

                    }
                });
            }

            // The cast only works while ll_recommend is laid out directly inside a RecyclerView;
            // the 15 dp top margin is set again on every bind.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) recommendLayout.getLayoutParams();
            layoutParams.topMargin = SizeUtils.dp2px(15);
            recommendLayout.setLayoutParams(layoutParams);

        }
    }


    private final class ListViewHolder extends AppAdapter<?>.ViewHolder {


        private final TextView titleText;
        private final TextView rightText;
        private final RecyclerView recyclerView;
        private final RelativeLayout titleLayout;
        private MeetingListAdapter listAdapter;

        /**
         * Per holder, so each list holder adds its decoration only once, even when rebound.
         */
        private boolean decorated = false;

        private ListViewHolder() {
            super(R.layout.meeting_fragment_list);


            titleText = findViewById(R.id.tv_title);
            rightText = findViewById(R.id.tv_right);
            recyclerView = findViewById(R.id.recy);
            titleLayout = findViewById(R.id.rl_title);


        }

        @Override
        public void onBindView(int position) {
            titleText.setText("会议列表");
            rightText.setText("5月25日");

            // A new adapter is set on every bind; the decoration is added only once per holder.
            listAdapter = new MeetingListAdapter(getContext());
            recyclerView.setAdapter(listAdapter);

            // The decoration below captures this list, so its size at the first bind decides where
            // spacing stops. With 3 entries, positions 0 and 1 get a 15 dp bottom gap and position
            // 2 gets none, because outRect is left at zero there.
            List<?> liveList = HomeData.INSTANCE.getLiveList();
            if (!decorated) {
            decorated = true;
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (parent.getChildLayoutPosition(view) < liveList.size() - 1) {
                        outRect.bottom = SizeUtils.dp2px(15);
                    }
                }
            });
            }

            // The title is only ever hidden here, never shown again; this holds because each
            // holder's showTitle is fixed when onCreateViewHolder builds it for its view type.
            if (!showTitle) {
                titleLayout.setVisibility(View.GONE);
            }

        }


        /**
         * Stays true for type 1; onCreateViewHolder sets it to false for types 2 to 4 before the
         * holder is first bound.
         */
        private boolean showTitle = true;

        /**
         * Returns the holder, so the call can be chained onto the constructor in
         * onCreateViewHolder.
         */
        public ListViewHolder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

    }
}

/*
 * Renders the recently viewed list grouped by month: each outer row holds one month bean and a
 * nested RecyclerView listing that month's history entries. On each bind the outer holder decides
 * whether to show the month heading by scanning earlier rows. It then builds a fresh child
 * adapter: a SearchSpeakerAdapter3 in edit mode when selectMode is on, otherwise a right-aligned
 * RecordChildAdapter. In both child click handlers a status-1 entry toggles its selected flag and
 * posts "msg_update_selected"; any other entry has its action JSON parsed and started.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.bean.RecordBean;
import cn.symevia.android.talkmed.ui.adapter.SearchSpeakerAdapter3;
import cn.symevia.android.talkmed.util.ActionUtil;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *explain：最近浏览适配器
 */

public class RecordAdapter extends AppAdapter<RecordBean> {

    /**
     * Chooses which child adapter each row builds when bound; false by default.
     */
    private boolean selectMode=false;

    public RecordAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Only stores the flag and triggers no rebind. Rows already on screen keep their child adapter
     * until they are bound again.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    final class ViewHolder extends AppAdapter<?>.ViewHolder {

        //月份
        private final TextView monthText;
        //子列
        private final RecyclerView recyclerView;
        /**
         * These hold the child adapter created by this holder's latest bind of each kind. The
         * click listeners read the tapped entry through these fields.
         */
        private RecordChildAdapter ada;
        private SearchSpeakerAdapter3 speaker;

        private ViewHolder() {
            super(R.layout.item_record);
            monthText=findViewById(R.id.tv_month);
            recyclerView=findViewById(R.id.recy);
        }

        @Override
        public void onBindView(int position) {
            final RecordBean data = getData().get(position);
            // The heading is shown only when no earlier row has an equal month string. For months
            // [March, March, April], rows 0 and 2 show it and row 1 hides it. The scan runs over
            // every earlier row, so its cost grows with position.
            boolean isFirst=true;
            for (int i=0;i<position;i++){
                if (StringUtils.equals(getData().get(i).getMouth(), data.getMouth())){
                    isFirst=false;
                    break;
                }
            }
            // The month label is shown only for the first row of a month, and its text
            // is set only for the first row.
            monthText.setVisibility(isFirst ? View.VISIBLE : View.GONE);
            if (isFirst) {
                monthText.setText(data.getMouth());
            }
            // The heading's left margin follows the month's first entry: 30dp when that entry's
            // status is 1, 0dp otherwise. An empty month list leaves the margin as this reused
            // view last had it.
            if (data.getList().size()>0){
                History history = data.getList().get(0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) monthText.getLayoutParams();
                layoutParams.leftMargin=SizeUtils.dp2px(history.getStatus()==1?30f:0f);
                monthText.setLayoutParams(layoutParams);
            }


            // Each bind in select mode creates a new edit-mode SearchSpeakerAdapter3 and attaches
            // it, replacing any adapter the nested list had.
            if (selectMode){
                speaker = new SearchSpeakerAdapter3(getContext());
                speaker.setEditMode(true);
                speaker.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                        History history = speaker.getData().get(position);
                        // A status-1 entry has its flag toggled, the whole child list is redrawn,
                        // and the event is posted so listeners can recount the selection. Other
                        // entries are opened through their stored action.
                        if (history.getStatus()==1){//删除模式，点击item=选中
                            history.setSelected(!history.isSelected());
                            speaker.notifyDataSetChanged();
                            EventBus.getDefault().post(new MessageEvent("msg_update_selected"));
                        }
                        else{
                            // fastjson parses the stored action JSON into a BaseAction. The action
                            // is started only when parsing gives a non-null object.
                            BaseAction baseAction = JSON.parseObject(history.getAction(), BaseAction.class);
                            if (baseAction!=null) {
                                baseAction.toString();
                                ActionUtil.startAction(getContext(), baseAction);
                            }
                        }

                    }
                });
                speaker.setData(data.getList());
                recyclerView.setAdapter(speaker);
            }
            else{
                // Outside select mode the nested list gets a right-aligned RecordChildAdapter,
                // with a top margin on its first entry.
                ada = new RecordChildAdapter(getContext(),RecordChildAdapter.MODE_RIGHT);
                ada.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View itemView, int position2) {
                        History history = ada.getData().get(position2);
                        if (history.getStatus()==1){//删除模式，点击item=选中
                            List<History> list = ada.getData();
                            // The loop stops at the clicked index, so it toggles the same object
                            // as history above. Only that row is redrawn.
                            for (int i = 0; i < list.size(); i++) {
                                if (position2==i){
                                    History history2 = list.get(i);
                                    history2.setSelected(!history2.isSelected());
                                    break;
                                }
                            }
                            ada.notifyItemChanged(position2);
                            EventBus.getDefault().post(new MessageEvent("msg_update_selected"));
                        }
                        else{
                            BaseAction baseAction = JSON.parseObject(history.getAction(), BaseAction.class);
                            if (baseAction!=null) {
                                baseAction.toString();
                                ActionUtil.startAction(getContext(), baseAction);
                            }
                        }
                    }
                });
                ada.setShowTopMargin(true);
                ada.setData(data.getList());
                recyclerView.setAdapter(ada);
            }
            // The decoration is added once per holder. Without the isAdd guard, each rebind of a
            // reused holder would stack another decoration and add another 15dp gap under every
            // child.
            if (!isAdd){
                isAdd=true;
                addDecoration();
            }

        }

        /**
         * The flag is kept per holder because each holder owns its own nested RecyclerView.
         */
        private boolean isAdd=false;

        /**
         * Adds a decoration to the nested list that reserves space below each child and paints a
         * line across the padded width at the bottom of each child.
         */
        private void addDecoration() {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
                /**
                 * 留出间距
                 */
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // 15dp is converted to pixels for the screen density, e.g. 45px at density 3.
                    int space = SizeUtils.dp2px(15f);//间隔值
                    parent.getChildAdapterPosition(view);
                    outRect.bottom = space;
                }
                @Override
                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    ColorDrawable colorDrawable = new ColorDrawable(getColor(R.color.home_live_line));
                    //分割线边界左坐标
                    int left = parent.getPaddingLeft();
                    //右
                    int right = parent.getWidth() - parent.getPaddingRight();
                    //遍历所有的item，获取item底部坐标，从而确定绘制分割线的位置。
                    int childCount = parent.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getChildAt(i);

                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                        // The line's top edge is the child's bottom plus its bottom margin, which
                        // is where the reserved gap begins.
                        int top = child.getBottom() + params.bottomMargin;
                        int bottom = top + colorDrawable.getIntrinsicHeight();

                        colorDrawable.setBounds(left, top, right, bottom);
                        colorDrawable.draw(c);
                    }
                }
            });
        }

    }
}

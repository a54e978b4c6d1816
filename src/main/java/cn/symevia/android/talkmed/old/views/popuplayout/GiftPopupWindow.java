/*
 * Presents a horizontally scrolling gift picker in a popup and hands the chosen gift to a
 * listener. The constructor stores the context, token and gift list and only then inflates and
 * binds the layout, so the bound views exist before the list is set up. Item taps keep exactly one
 * gift checked in the adapter's list, and a delayed task pre-checks the first gift. The commit
 * button scans for the checked entry and passes it to OnEventListener, or shows a toast when none
 * is checked.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.GiftAdapter;
import cn.symevia.android.talkmed.old.model.bean.GiftsBean;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.widget.RotateTextViewGift;

import java.util.List;

/**
 * des:礼物选择弹窗
 */

public class GiftPopupWindow extends PopupWindow implements GiftAdapter.OnItemClickListener {

    public static final String TAG = "GiftPopupWindow";

    public Context context;

    public View contentView;

    public List<GiftsBean.DataBean> gifts;

    public GiftAdapter adapter;
    
    public String label;

    /**
     * Receives the committed gift; while it is null the commit button does nothing.
     */
    public OnEventListener eventListener;

    @BindView(R.id.tv_record_remain)
    public RotateTextViewGift tvRecordRemain;

    @BindView(R.id.tv_gift_commit)
    public TextView tvGiftCommit;

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;

    public GiftPopupWindow(Context context, String token, List<GiftsBean.DataBean> gifts) {
        this.context = context;
        this.label = token;
        this.gifts = gifts;
        // initView must run after the fields are assigned because setupGiftList reads gifts and
        // context.
        initView();
    }

    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.gift_popup_layout, null);
        setContentView(contentView);
        // Binding must come before the setText and setupGiftList calls, which both use the bound
        // views.
        ButterKnife.bind(this,contentView);
        // The remaining points are read from user preferences once, when the popup is built, and
        // are not refreshed afterwards.
        tvRecordRemain.setText("剩余\n"+ PreferencesFactory.getsUserPreferences().getUserAvailatalscore() + "积分");
        setupGiftList();
    }

    /**
     * 配置礼物列表，有积分礼物时显示剩余积分，并默认选中第一个礼物
     */
    public final void setupGiftList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerview.setLayoutManager(layoutManager);
        boolean hasScoreGift = false;
        // The counter is shown if any gift has a price above zero. For example, prices 0 and 10
        // make hasScoreGift true and the counter visible, while all-zero prices hide it. The loop
        // does not stop at the first match.
        for (int i = 0; i < gifts.size(); i++) {
            if (gifts.get(i).getPrice() > 0){
                tvRecordRemain.setVisibility(View.VISIBLE);
            hasScoreGift = true;
            }
        }
        if (!hasScoreGift){
            tvRecordRemain.setVisibility(View.GONE);
        }
        // The adapter is told whether any paid gift exists, and this popup registers itself for
        // item clicks.
        adapter = new GiftAdapter(context,hasScoreGift);
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        adapter.setDatas(gifts);


        // The first gift is checked 300 ms later rather than right away. An empty list leaves
        // nothing checked, so a commit would then show the toast.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter.getGifts().isEmpty()) {
                    return;
                }
                adapter.getGifts().get(0).setChecked(true);
                adapter.notifyDataSetChanged();
            }
        }, 300);
    }


    @OnClick({R.id.tv_gift_commit})
    public void onViewClicked() {
        if (eventListener == null || adapter == null) {
            return;
        }
        // Keeps the last checked gift found. Because onItemClick clears all the others, at most
        // one is normally checked.
        GiftsBean.DataBean gift = null;
        for (int i = 0; i < adapter.gifts.size(); i++) {
            GiftsBean.DataBean dataBean = adapter.gifts.get(i);
            if (dataBean.isChecked()) {
                gift = dataBean;
            }
        }
        if (gift == null) {
            ToastUtils.showLong("请先选择礼物");
            return;
        }
        eventListener.onGiftSelected(gift);
    }

    public void setEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }


    @Override
    public void onItemClick(View view, int position, int id) {
        // Clears every flag before checking the tapped one, so the selection stays single. The
        // full refresh redraws both the previously checked item and the new one.
        List<GiftsBean.DataBean> gifts = adapter.getGifts();
        for (int i = 0; i < gifts.size(); i++) {
            GiftsBean.DataBean bean = gifts.get(i);
            bean.setChecked(false);
        }
        adapter.getGift(position).setChecked(true);

        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemLongClick(View view, int position, int id) {

    }

    public OnEventListener getEventListener() {
        return eventListener;
    }

    public interface OnEventListener {
        void onGiftSelected(GiftsBean.DataBean dataBean);
    }

}

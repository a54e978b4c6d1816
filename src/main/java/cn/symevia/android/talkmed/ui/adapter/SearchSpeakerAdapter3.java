/*
 * Binds History records as speaker rows, with the same avatar, info line and follow button as the
 * other speaker adapters, plus a selection checkbox. Each selection is stored on its History
 * object. Every change is announced with an EventBus MessageEvent so a subscriber can react, and
 * the adapter keeps no selection list of its own. editMode switches between a spaced card layout
 * and a flat one with a white background and a divider. Follow clicks go through followSpeaker to
 * sendFollow, which needs the Context to be a LifecycleOwner and an OnHttpListener.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.http.api.CourseDetailApi;
import cn.symevia.android.talkmed.http.api.SpeakerFollowApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.test.bean.MessageEvent;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchSpeakerAdapter3 extends AppAdapter<History> {

    public SearchSpeakerAdapter3(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SearchSpeakerAdapter3.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchSpeakerAdapter3.ViewHolder();
    }

    /**
     * The flag is consulted only when a row binds, so rows already on screen change only after the
     * caller refreshes the list.
     */
    public boolean editMode = false;

    public void setEditMode(boolean status) {
        this.editMode = status;
    }


    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        public final ImageView picView;
        public final TextView infoView;
        public final TextView nameView;
        public final ShapeTextView focusView;
        public LinearLayout contentLayout;
        public ShapeRelativeLayout bgLayout;
        public View lineView;

        public final CheckBox checkBox;

        public ViewHolder() {
            super(R.layout.item_speaker2);
            picView = findViewById(R.id.iv_pic);
            infoView = findViewById(R.id.tv_info);
            nameView = findViewById(R.id.tv_name);
            focusView = findViewById(R.id.sp_focus);
            contentLayout = findViewById(R.id.sl_content);
            bgLayout = findViewById(R.id.sl_bg);
            lineView = findViewById(R.id.line);
            checkBox = findViewById(R.id.cbView);
        }

        @Override
        public void onBindView(int position) {

            History item = getData().get(position);
            int isFollow = item.getIs_follow();
            nameView.setText(item.getName());
            String org = "";
            String depName = "";
            if (item.getHospital() != null)
                org = item.getHospital().getName();
            // Either part may be missing, and then it stays empty while the space remains: a
            // hospital "A" with no departments gives "A ".
            List<CourseDetailApi.Department> departmentList = item.getDepartment();
            if (departmentList != null && item.getDepartment().size() > 0)
                depName = item.getDepartment().get(0).getTitle();
            infoView.setText(org + " " + depName);
            GlideApp.with(getContext())
                    .load(item.getAvatar())
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.avatar_default).apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(getContext())))).circleCrop()
                    .into(picView);
            // is_follow 0 gives the primary color and focus_title; any other value gives the hint
            // color and focus_title2.
            focusView.getShapeDrawableBuilder().setSolidColor(getColor(isFollow == 0 ? R.color.colorPrimary : R.color.font_edit_text_hint)).intoBackground();
            focusView.setText(getString(isFollow == 0 ? R.string.focus_title : R.string.focus_title2));
            // The cast requires contentLayout to be the view the RecyclerView holds directly;
            // otherwise it throws ClassCastException. The 20dp bottom margin is applied only
            // outside edit mode.
            if (!isEditMode(SearchSpeakerAdapter3.this)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
                params.bottomMargin = SizeUtils.dp2px(20);
                contentLayout.setLayoutParams(params);
            }
            focusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is converted with intValue() before sending. is_follow is read at
                    // click time, so it reflects any earlier successful toggle.
                    followSpeaker(SearchSpeakerAdapter3.this, item.getId().intValue(), item.getIs_follow(), position);
                }
            });
            if (isEditMode(SearchSpeakerAdapter3.this))
                bgLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.white)).intoBackground();

            lineView.setVisibility(isEditMode(SearchSpeakerAdapter3.this) ? View.VISIBLE : View.GONE);


            // Only records with status 1 show the checkbox. Others hide it but keep their stored
            // selection.
            checkBox.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
            // detach the recycled listener so it does not update the previously bound item
            checkBox.setOnCheckedChangeListener(null);
            // The stored state is restored while no listener is attached, so this fires no event.
            checkBox.setChecked(item.isSelected());

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The choice is written straight into the bound History. Posting
                    // msg_update_selected then lets subscribers re-read the selection.
                    item.setSelected(isChecked);
                    EventBus.getDefault().post(new MessageEvent("msg_update_selected"));
                }
            });
        }
    }

    /**
     * Static read of the flag, used throughout onBindView.
     */
    public static boolean isEditMode(SearchSpeakerAdapter3 adapter) {
        return adapter.editMode;
    }

    public static void followSpeaker(SearchSpeakerAdapter3 adapter, int id, int isFollow, int position) {
        adapter.sendFollow(id, isFollow, position);
    }

    /**
     * Status 1 is sent when isFollow is 0 and 2 otherwise. On success the History at position gets
     * the opposite state (0 becomes 1, anything else becomes 0), and notifyItemChanged rebinds its
     * row. A failed request leaves the record unchanged.
     */
    public final void sendFollow(int id, int isFollow, int position) {
        EasyHttp.put((LifecycleOwner) getContext()).api(new SpeakerFollowApi().setId(id).setStatus(isFollow == 0 ? 1 : 2))
                .request(new HttpCallback<HttpData<Object>>((OnHttpListener<?>) getContext()) {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        super.onSucceed(result);
                        History item = getItem(position);
                        item.setIs_follow(isFollow == 0 ? 1 : 0);
                        notifyItemChanged(position);
                    }
                });
    }
}

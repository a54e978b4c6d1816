/*
 * Binds TalkmedBean entries as speaker rows, each showing only the first speaker in its data.items
 * list, with the same avatar, info line and follow button as the other speaker adapters. The
 * public editMode flag, set through setEditMode and read through isEditMode, switches a row
 * between a spaced card and a flat listing with a white background and a divider line. Follow
 * clicks call followSpeaker, which forwards to sendFollow. Its success callback flips is_follow in
 * that first nested item and rebinds the row. The Context must implement LifecycleOwner and
 * OnHttpListener for the casts in sendFollow.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.SpeakerFollowApi;
import cn.symevia.android.talkmed.http.api.TalkmedBean;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

public class SearchSpeakerAdapter2 extends AppAdapter<TalkmedBean> {

    public SearchSpeakerAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SearchSpeakerAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchSpeakerAdapter2.ViewHolder();
    }

    /**
     * The flag is read only during binding, so after changing it the caller must refresh the list
     * for rows already on screen to pick it up.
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
        public ShapeRelativeLayout contentLayout;
        public ShapeRelativeLayout bgLayout;
        public View lineView;


        public ViewHolder() {
            super(R.layout.item_speaker);
            picView = findViewById(R.id.iv_pic);
            infoView = findViewById(R.id.tv_info);
            nameView = findViewById(R.id.tv_name);
            focusView = findViewById(R.id.sp_focus);
            contentLayout = findViewById(R.id.sl_content);
            bgLayout = findViewById(R.id.sl_bg);
            lineView = findViewById(R.id.line);

        }

        @Override
        public void onBindView(int position) {
            // Each bean must hold a non-empty items list; an empty one makes get(0) throw.
            List<TalkmedBean.Items> items = getItem(position).getData().getItems();
            TalkmedBean.Items item = items.get(0);
            int isFollow = item.getIs_follow(); //0为未关注，1 为已关注
            nameView.setText(item.getName());
            // A missing hospital or department leaves that part empty, so the text keeps its
            // space. For example, no hospital with department "Cardiology" gives " Cardiology".
            String org = "";
            String depName = "";
            if (item.getHospital() != null)
                org = item.getHospital().getName();
            if (item.getDepartment() != null && item.getDepartment().size() > 0)
                depName = item.getDepartment().get(0).getTitle();
            infoView.setText(org + " " + depName);
            GlideApp.with(getContext())
                    .load(item.getAvatar())
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.avatar_default).apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(getContext())))).circleCrop()
                    .into(picView);
            // is_follow 0 selects the primary color and focus_title; any other value selects the
            // hint color and focus_title2.
            focusView.getShapeDrawableBuilder().setSolidColor(getColor(isFollow == 0 ? R.color.colorPrimary : R.color.font_edit_text_hint)).intoBackground();
            focusView.setText(getString(isFollow == 0 ? R.string.focus_title : R.string.focus_title2));
            // The cast assumes contentLayout sits directly in the RecyclerView, otherwise a
            // ClassCastException is thrown. The 20 margin from SizeUtils.dp2px is set only outside
            // edit mode.
            if (!isEditMode(SearchSpeakerAdapter2.this)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
                params.bottomMargin = SizeUtils.dp2px(20);
                contentLayout.setLayoutParams(params);
            }
            // Unlike SearchSpeakerAdapter, this click does no login check and always sends the
            // request. is_follow is read at click time.
            focusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    followSpeaker(SearchSpeakerAdapter2.this, item.getId(), item.getIs_follow(), position);
                }
            });
            if (isEditMode(SearchSpeakerAdapter2.this))
                bgLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.white)).intoBackground();

            lineView.setVisibility(isEditMode(SearchSpeakerAdapter2.this) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Static read of the flag; onBindView calls it three times per bind.
     */
    public static boolean isEditMode(SearchSpeakerAdapter2 adapter) {
        return adapter.editMode;
    }

    /**
     * Static entry point that forwards to the instance's sendFollow.
     */
    public static void followSpeaker(SearchSpeakerAdapter2 adapter, int id, int isFollow, int position) {
        adapter.sendFollow(id, isFollow, position);
    }

    /**
     * Sends status 1 when isFollow is 0 and 2 for any other value, then on success stores the
     * opposite state: 0 becomes 1, anything else becomes 0. The update writes into the first
     * nested item of the TalkmedBean at position, the same one onBindView shows, and
     * notifyItemChanged rebinds it.
     */
    public final void sendFollow(int id, int isFollow, int position) {
        EasyHttp.put((LifecycleOwner) getContext()).api(new SpeakerFollowApi().setId(id).setStatus(isFollow == 0 ? 1 : 2))
                .request(new HttpCallback<HttpData<Object>>((OnHttpListener<?>) getContext()) {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        super.onSucceed(result);
                        TalkmedBean talkmedBean = getItem(position);
                        talkmedBean.getData().getItems().get(0).setIs_follow(isFollow == 0 ? 1 : 0);
                        notifyItemChanged(position);
                    }
                });
    }
}

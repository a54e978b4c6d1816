/*
 * Binds speaker search results (CourseApi.Items) into rows with an avatar, a name, a hospital and
 * department line, and a follow button. When a logged-in user clicks the button, followSpeaker
 * calls sendFollow. sendFollow sends a PUT and, on success, flips is_follow in the bound item and
 * asks the recycler to rebind that row so the button redraws. The hosting Context must be both a
 * LifecycleOwner and an OnHttpListener, because sendFollow casts it to each.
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

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.SpeakerFollowApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;

import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;

public class SearchSpeakerAdapter extends AppAdapter<CourseApi.Items> {

    public SearchSpeakerAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SearchSpeakerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchSpeakerAdapter.ViewHolder();
    }

    public boolean editMode = false;
    public void setEditMode(boolean status){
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
            super(R.layout.item_serach_item_spearker);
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
            CourseApi.Items item = getData().get(position);
            item.toString();
            int isFollow = item.getIs_follow(); //0为未关注，1 为已关注
            nameView.setText(item.getName());
            // Both parts start empty, so a missing hospital or department still leaves the
            // separating space: hospital "A" with no department gives "A ".
            String org = "";
            String depName = "";
            if (item.getHospital() != null)
                org = item.getHospital().getName();
            if (item.getDepartment() != null && item.getDepartment().size() > 0)
                depName = item.getDepartment().get(0).getTitle();
            infoView.setText(org + " " + depName);
            // The avatar is circle-cropped. Its thumbnail is the default avatar, center-cropped
            // and run through GlideCircleTransform.
            GlideApp.with(getContext())
                    .load(item.getAvatar())
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.avatar_default).apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(getContext())))).circleCrop()
                    .into(picView);
            // An is_follow of 0 gives the primary color and focus_title. Any other value gives the
            // hint color and focus_title2.
            focusView.getShapeDrawableBuilder().setSolidColor(getColor(isFollow == 0 ? R.color.colorPrimary : R.color.font_edit_text_hint)).intoBackground();
            focusView.setText(getString(isFollow == 0 ? R.string.focus_title : R.string.focus_title2));
            focusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserStatusManager.INSTANCE.isLogged()) {
                        // is_follow is read again at click time, so it reflects a flip made by an
                        // earlier successful request. A logged-out user is sent to the login
                        // screen instead, and no request is made.
                        followSpeaker(SearchSpeakerAdapter.this, item.getId(), item.getIs_follow(), position);
                    } else {
                        TLoginActivity.start(getContext(), "","",true);
                    }
                }
            });
        }
    }

    /**
     * Static entry point that only forwards to the instance's sendFollow.
     */
    public static void followSpeaker(SearchSpeakerAdapter adapter, int id, int isFollow, int position) {
        adapter.sendFollow(id, isFollow, position);
    }

    /**
     * Sends status 1 when isFollow is 0 and 2 otherwise; after success the stored value becomes
     * the opposite. For example, 0 sends 1 and stores 1, while 1 sends 2 and stores 0. Only
     * onSucceed touches the item, so on failure the button keeps its old state. notifyItemChanged
     * then rebinds the row from the new value.
     */
    public final void sendFollow(int id, int isFollow, int position) {
        EasyHttp.put((LifecycleOwner) getContext()).api(new SpeakerFollowApi().setId(id).setStatus(isFollow == 0 ? 1 : 2))
                .request(new HttpCallback<HttpData<Object>>((OnHttpListener<?>) getContext()) {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        super.onSucceed(result);
                        getItem(position).setIs_follow(isFollow == 0 ? 1 : 0);
                        notifyItemChanged(position);
                    }
                });
    }
}

/*
 * Binds one CourseApi.Items per row and renders it like SpecialItemAdapter, but the info line
 * always shows the follower count. The follow button works here. A logged-in user triggers
 * requestSubscribe, which posts AddSubscribeApi or DelSubscribeApi depending on the current flag.
 * On success it flips the item's flag and rebinds that one row. A user who is not logged in is
 * sent to TLoginActivity instead.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.AddSubscribeApi;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.DelSubscribeApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;

import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;

import okhttp3.Call;

public class SpecialItemAdapter2 extends AppAdapter<CourseApi.Items> {
    public int mode = 1;

    public SpecialItemAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public final class ViewHolder extends AppAdapter<SpecialItemAdapter2>.ViewHolder {

        public final ShapeTextView followButton;
        public final ImageView logoView;
        public final TextView titleView;
        public final TextView infoView;

        private ViewHolder() {
            super(R.layout.module_special_item);
            followButton = findViewById(R.id.tv_follow);
            logoView = findViewById(R.id.iv_img);
            titleView = findViewById(R.id.tv_title);
            infoView = findViewById(R.id.tv_info);
        }

        @Override
        public void onBindView(int position) {
            CourseApi.Items item = getItem(position);

            int is_follow = item.getIs_follow();
            titleView.setText(item.getTitle());
            infoView.setText(item.getSub_total()+"人关注");
            followButton.getShapeDrawableBuilder().setSolidColor(getColor(is_follow==0?R.color.colorPrimary:R.color.font_edit_text_hint)).intoBackground();
            followButton.setText(getString(is_follow==0?R.string.focus_title:R.string.focus_title2));


            GlideApp.with(getContext()).load(item.getSubscribe_logo())
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.special).apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(getContext()))))
                    .transform(new GlideCircleTransform(getContext()))
                    .into(logoView);
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserStatusManager.INSTANCE.isLogged()){
                        // The flag is read from the item at click time. After a successful toggle
                        // the row is rebound, so the next click sends the opposite request.
                        requestSubscribe(item.getIs_follow(),item.getId(),position);
                    }else {
                        TLoginActivity.start(getContext(), "", "", true);
                    }

                }
            });

        }

        public final void requestSubscribe(int isFollow,int subId,int position) {
            // The context is cast to LifecycleOwner here and to OnHttpListener below. The adapter
            // must therefore be built with a context that implements both, or the click throws
            // ClassCastException.
            EasyHttp.post((LifecycleOwner) getContext())
                    .api(isFollow==0? new AddSubscribeApi().setSubId(subId):new DelSubscribeApi().setSubId(subId))
                    .request(new HttpCallback<HttpData>((OnHttpListener) getContext()) {
                        @Override
                        public void onSucceed(HttpData result) {
                            super.onSucceed(result);
                            // Flips the flag: a request made with 0 (AddSubscribeApi) stores 1,
                            // and a request made with any other value (DelSubscribeApi) stores 0.
                            // notifyItemChanged then redraws the button with the new colour and
                            // label.
                            getItem(position).setIs_follow(isFollow ==0 ?1:0);
                            // `position` is the index captured at bind time. If the list changes
                            // before the response arrives, this updates whichever item now sits at
                            // that index.
                            notifyItemChanged(position);
                        }

                        // These empty overrides skip the base callback's start and end handling
                        // for this request. Only onSucceed calls super.
                        @Override
                        public void onStart(Call call) {

                        }

                        @Override
                        public void onEnd(Call call) {

                        }
                    });
        }
    }
}

/*
 * Shows followed entities of four kinds in one list. Each bean's layout_type picks the row: type 0
 * gets a large avatar row with department chips, and types 1 to 3 share a compact row. A follow
 * button click from a logged-in user goes through dispatchFollow to one of three request methods
 * chosen by type; a logged-out click opens the login screen instead. On success, each request
 * flips is_follow on the item at the clicked position and calls notifyItemChanged, which rebinds
 * the row and repaints the button. The requests cast the adapter's context to both LifecycleOwner
 * and OnHttpListener, so the hosting context must implement both.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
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
import cn.symevia.android.talkmed.http.api.AddSubscribeApi;
import cn.symevia.android.talkmed.http.api.AddUseFravoriteApi;
import cn.symevia.android.talkmed.http.api.CelebrityDetailApi;
import cn.symevia.android.talkmed.http.api.CourseDetailApi;
import cn.symevia.android.talkmed.http.api.DelSubscribeApi;
import cn.symevia.android.talkmed.http.api.SpeakerFollowApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.test.adapter.KeyPointsAdapter;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FocusAdapter extends AppAdapter<CelebrityDetailApi.Bean> {

    public FocusAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * The bean's layout_type is passed through unchanged as the view type, so it must be 0, 1, 2
     * or 3.
     */
    @Override
    public int getItemViewType(int position) {
        CelebrityDetailApi.Bean bean = getData().get(position);
        return bean.getLayout_type();
    }

    /**
     * 0=>关注专家 1=>关注机构 2=>关注主办方 3=>关注合集
     */
    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1, 2 and 3 build the same holder class. That holder tells them apart at bind time
        // by reading layout_type again.
        switch (viewType) {
            case 0:
                return new BigViewHolder();
            case 1: //医院
                return new ViewHolder();
            case 2: //主办方
                return new ViewHolder();
            case 3: //专辑
                return new ViewHolder();
            default:
                // Any other layout_type stops holder creation with an exception, so an unexpected
                // value from the server breaks the whole list.
                throw new IllegalArgumentException("are you ok?");
        }
    }

    /**
     * 大头像
     */
    public final class BigViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView subtitleView;
        private final RecyclerView recyclerView;
        private final ShapeTextView followButton;
        /**
         * Keeps the spacing decoration to one per holder across rebinds.
         */
        private boolean decorationAdded = false;

        public BigViewHolder() {
            super(R.layout.item_special_big);

            avatarView = findViewById(R.id.iv_img);
            nameView = findViewById(R.id.tv_name);
            subtitleView = findViewById(R.id.tv_subtitle);
            recyclerView = findViewById(R.id.mRecyclerView);
            followButton = findViewById(R.id.tv_follow);
        }

        @Override
        public void onBindView(int position) {
            CelebrityDetailApi.Bean bean = getItem(position);
            bean.setIndex(position);
            // 0 means not followed: the button is painted in the primary colour with focus_title.
            // Any other value paints it grey with focus_title2.
            int followStatus = bean.getIs_follow();
            GlideApp.with(getContext())
                    .load(bean.getAvatar())
                    .thumbnail(GlideApp.with(getContext())
                            .load(R.mipmap.avatar_default)
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .transform(new GlideCircleTransform(getContext()))
                            )
                    )
                    .transform(new GlideCircleTransform(getContext()))
                    .into(avatarView);
            nameView.setText(bean.getName());

            followButton.getShapeDrawableBuilder()
                    .setSolidColor(getColor(followStatus == 0 ? R.color.colorPrimary : R.color.font_edit_text_hint))
                    .intoBackground();
            followButton.setText(getString(followStatus == 0 ? R.string.focus_title : R.string.focus_title2));
            // The listener is replaced on every bind. It reads is_follow from the bean when
            // clicked, not the followStatus captured at bind time, so it sees the value flipped by
            // an earlier successful request.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断用户是否已登录
                    if (UserStatusManager.INSTANCE.isLogged()) {
                        // The id is a String here. A non-numeric id throws NumberFormatException
                        // at click time, before any request is sent.
                        dispatchFollow(bean.getIs_follow(), Integer.parseInt(bean.getId()), position, bean.getLayout_type());
                    } else {
                        // 用户未登录，进入登录界面
                        TLoginActivity.start(getContext(), "", "",true );
                    }
                }
            });
            CelebrityDetailApi.Hospital hospital = bean.getHospital();
            // When there is no hospital the subtitle is cleared, so a reused holder does not
            // show the previous item's text.
            if (hospital != null) {
                subtitleView.setText(hospital.getName());
            } else {
                subtitleView.setText("");
            }

            // Departments are mapped into Keywords built from id and title, the element type that
            // KeyPointsAdapter's data uses.
            List<CelebrityDetailApi.Department> department = bean.getDepartment();
            if (department != null && department.size() > 0) {
                List<CourseDetailApi.Keywords> list = new ArrayList<>();
                for (int i = 0; i < department.size(); i++) {
                    CelebrityDetailApi.Department d = department.get(i);
                    list.add(new CourseDetailApi.Keywords(d.getId(), d.getTitle()));
                }
                // A new chip adapter is created on every bind that has departments, instead of
                // reusing one per holder.
                KeyPointsAdapter keyPointsAdapter = new KeyPointsAdapter(getContext());
                keyPointsAdapter.setData(list);
                recyclerView.setAdapter(keyPointsAdapter);
                // When the department list is empty the previous item's adapter is detached
                // further below.
                if (!decorationAdded) {
                    decorationAdded = true;
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            if (parent.getChildAdapterPosition(view) != keyPointsAdapter.getItemCount() - 1) {
                                outRect.right = SizeUtils.dp2px(10);
                            }
                        }
                    });
                }
            } else {
                recyclerView.setAdapter(null);
            }
        }
    }

    /**
     * 普通头像
     */
    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView avatarView;
        private final TextView titleView;
        private final TextView infoView;
        private final ShapeTextView followButton;

        public ViewHolder() {
            super(R.layout.item_special_small);

            avatarView = findViewById(R.id.iv_img);
            titleView = findViewById(R.id.tv_title);
            infoView = findViewById(R.id.tv_info);
            followButton = findViewById(R.id.tv_follow);
        }

        @Override
        public void onBindView(int position) {
            // The bound position is stored on the bean before it is read. The click listener below
            // captures the same position.
            CelebrityDetailApi.Bean bean = getItem(position);
            bean.setIndex(position);
            int type = bean.getLayout_type();
            String type2 = type + "";
            int followStatus = bean.getIs_follow();
            String avatarUrl;
            String title;
            String infoTitle;
            // Type 3 (a collection) shows the subscribe logo, the title and the follower total;
            // for example, sub_total 25 shows "25人关注". Types 1 and 2 show the cover, the name and
            // the intro instead.
            if (type == 3) {
                avatarUrl = bean.getSubscribe_logo();
                title = bean.getTitle();
                infoTitle = bean.getSub_total() + "人关注";
            } else {
                avatarUrl = bean.getCover();
                title = bean.getName();
                infoTitle = bean.getIntro();
            }
            GlideApp.with(getContext())
                    .load(avatarUrl)
                    .thumbnail(GlideApp.with(getContext())
                            .load(R.mipmap.default_image)
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .transform(new GlideCircleTransform(getContext()))
                            )
                    )
                    .transform(new GlideCircleTransform(getContext()))
                    .into(avatarView);
            titleView.setText(title);
            infoView.setText(infoTitle);
            followButton.getShapeDrawableBuilder()
                    .setSolidColor(getColor(followStatus == 0 ? R.color.colorPrimary : R.color.font_edit_text_hint))
                    .intoBackground();
            followButton.setText(getString(followStatus == 0 ? R.string.focus_title : R.string.focus_title2));
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断用户是否已登录
                    if (UserStatusManager.INSTANCE.isLogged()) {
                        // 用户已登录，继续执行按钮点击操作
                        dispatchFollow(bean.getIs_follow(), Integer.parseInt(bean.getId()), position, type);
                    } else {
                        // 用户未登录，进入登录界面
                        TLoginActivity.start(getContext(), "", "", true);
                    }
                }
            });
        }
    }

    /**
     * Sends the follow or unfollow request that matches the row type. userId is the item's id,
     * whatever kind of entity it is. The default branch handles type 3; onCreateViewHolder rejects
     * every other value, so no other type gets a row that could call this.
     */
    private void dispatchFollow(int followStatus, int userId, int position, int type) {
        switch (type) {
            case 0: //关注专家
                followSpeaker(followStatus, userId, position);
                break;
            case 1: //关注医院
                followByCategory(followStatus, userId, position, "hospital");
                break;
            case 2: //关注主办方
                followByCategory(followStatus, userId, position, "organizer");
                break;
            default: //关注订阅
                followSubscription(followStatus, userId, position);
                break;
        }
    }

    /**
     * Sends a PUT to SpeakerFollowApi. The server status is 1 to follow and 2 to unfollow, while
     * the local flag uses 1 and 0. Example: is_follow 0 sends status 1, and on success the item's
     * is_follow becomes 1.
     */
    private void followSpeaker(int followStatus, int userId, int position) {
        EasyHttp.put((LifecycleOwner) getContext())
                .api(new SpeakerFollowApi().setId(userId).setStatus(followStatus == 0 ? 1 : 2))
                .request(new HttpCallback<HttpData>((OnHttpListener<HttpData>) getContext()) {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSucceed(HttpData data) {
                        // The super call lets HttpCallback pass the response on to the wrapped
                        // context listener as well.
                        super.onSucceed(data);
                        getItem(position).setIs_follow(followStatus == 0 ? 1 : 0);
                        // Rebinding the row repaints the button from the flipped flag and installs
                        // a new click listener.
                        notifyItemChanged(position);
                    }

                    // The empty onStart and onEnd overrides stop these events from reaching the
                    // context listener, as HttpCallback would do by default.
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    /**
     * Picks the request type by state: AddSubscribeApi when not following, DelSubscribeApi
     * otherwise. Both are sent as a POST with only the sub id, with no status field.
     */
    private void followSubscription(int followStatus, int userId, int position) {
        EasyHttp.post((LifecycleOwner) getContext())
                .api(followStatus == 0 ? new AddSubscribeApi().setSubId(userId) : new DelSubscribeApi().setSubId(userId))
                .request(new HttpCallback<HttpData>((OnHttpListener<HttpData>) getContext()) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        getItem(position).setIs_follow(followStatus == 0 ? 1 : 0);
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    /**
     * 关注主办方、关注医院
     */
    private void followByCategory(int followStatus, int userId, int position, String type) {
        // One endpoint covers hospitals and organizers, told apart by the module string
        // ("hospital" or "organizer"). It uses the same 1 follow and 2 unfollow status as the
        // speaker request.
        EasyHttp.post((LifecycleOwner) getContext())
                .api(new AddUseFravoriteApi().setModule(type).setModuleId(userId).setStatus(followStatus == 0 ? 1 : 2))
                .request(new HttpCallback<HttpData>((OnHttpListener<HttpData>) getContext()) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        // The local flag becomes 1 after a follow and 0 after an unfollow,
                        // matching the colour and text choice made on bind.
                        getItem(position).setIs_follow(followStatus == 0 ? 1 : 0);
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }
}

/*
 * Shows a single-type vertical list of speakers using the large avatar layout. Each row has a
 * circular avatar, a name, a hospital subtitle, department chips and a follow button. A logged-in
 * click sends a PUT through followSpeaker; on success it flips the item's local is_follow and
 * rebinds the row, and a logged-out click opens the login screen. The request casts the adapter's
 * context to both LifecycleOwner and OnHttpListener, so the hosting context must implement both.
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
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.CourseDetailApi;
import cn.symevia.android.talkmed.http.api.SpeakerFollowApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.test.adapter.KeyPointsAdapter;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FollowVerticalAdapter extends AppAdapter<CourseApi.Items> {

    public FollowVerticalAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FollowVerticalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * 大头像
     */
    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView subtitleView;
        private RecyclerView recyclerView;
        private final ShapeTextView followButton;
        /**
         * Guards against adding the spacing decoration more than once per holder.
         */
        private boolean decorationAdded = false;
        /**
         * Replaced on every bind that has departments. The decoration reads this field at layout
         * time, so it always counts the chips of the item bound last.
         */
        private KeyPointsAdapter keyPointsAdapter;

        public ViewHolder() {
            super(R.layout.item_special_big);

            avatarView = findViewById(R.id.iv_img);
            nameView = findViewById(R.id.tv_name);
            subtitleView = findViewById(R.id.tv_subtitle);
            recyclerView = findViewById(R.id.mRecyclerView);
            followButton = findViewById(R.id.tv_follow);
        }

        @Override
        public void onBindView(int position) {
            CourseApi.Items item = getData().get(position);
            int followStatus = item.getIs_follow();
            GlideApp.with(getContext())
                    .load(item.getAvatar())
                    .thumbnail(GlideApp.with(getContext())
                            .load(R.mipmap.avatar_default)
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .transform(new GlideCircleTransform(getContext()))
                            )
                    )
                    .transform(new GlideCircleTransform(getContext()))
                    .into(avatarView);
            nameView.setText(item.getName());

            // Without a hospital the subtitle is cleared so a reused holder shows no old text.
            if (item.getHospital() != null) {
                subtitleView.setText(item.getHospital().getName());
            } else {
                subtitleView.setText("");
            }

            // Departments are copied into Keywords built from id and title, because
            // KeyPointsAdapter takes that element type.
            List<CourseDetailApi.Department> department = item.getDepartment();
            if (department != null && department.size() > 0) {
                List<CourseDetailApi.Keywords> list = new ArrayList<>();
                for (int i = 0; i < department.size(); i++) {
                    CourseDetailApi.Department d = department.get(i);
                    list.add(new CourseDetailApi.Keywords(d.getId(), d.getTitle()));
                }
                keyPointsAdapter = new KeyPointsAdapter(getContext());
                keyPointsAdapter.setData(list);
                recyclerView.setAdapter(keyPointsAdapter);
                // The flag is set first, so only the first bind with departments adds a
                // decoration. Later binds reuse it with the new adapter.
                if (!decorationAdded) {
                    decorationAdded = true;
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // The count comes from the field at layout time. With 4 departments,
                            // positions 0 to 2 get a 10dp right gap and position 3 gets none.
                            if (parent.getChildAdapterPosition(view) != keyPointsAdapter.getItemCount() - 1) {
                                outRect.right = SizeUtils.dp2px(10);
                            }
                        }
                    });
                }
            } else {
                // Without departments the adapter is detached, so a reused row shows no chips left
                // over from an earlier item.
                recyclerView.setAdapter(null);
            }

            // 0 means not followed, painted in the primary colour with focus_title. Any other
            // value paints it grey with focus_title2.
            followButton.getShapeDrawableBuilder()
                    .setSolidColor(getColor(followStatus == 0 ? R.color.colorPrimary : R.color.font_edit_text_hint))
                    .intoBackground();
            followButton.setText(getString(followStatus == 0 ? R.string.focus_title : R.string.focus_title2));
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断用户是否已登录
                    if (UserStatusManager.INSTANCE.isLogged()) {
                        // is_follow is read when clicked, so it reflects a flip made by an earlier
                        // successful request. Here the id is already an int and is passed
                        // directly.
                        followSpeaker(item.getIs_follow(), item.getId(), position);
                    } else {
                        // 用户未登录，进入登录界面
                        TLoginActivity.start(getContext(), "", "", true);
                    }
                }
            });
        }
    }

    /**
     * Sends a PUT to SpeakerFollowApi with status 1 to follow (when the flag is 0) or 2 to
     * unfollow. On success the local flag becomes 1 or 0, and notifyItemChanged rebinds the row at
     * the captured position.
     */
    private void followSpeaker(int followStatus, int userId, int position) {
        EasyHttp.put((LifecycleOwner) getContext())
                .api(new SpeakerFollowApi().setId(userId).setStatus(followStatus == 0 ? 1 : 2))
                .request(new HttpCallback<HttpData>((OnHttpListener<HttpData>) getContext()) {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        getItem(position).setIs_follow(followStatus == 0 ? 1 : 0);
                        notifyItemChanged(position);
                    }

                    // The empty onStart and onEnd overrides keep these events from being forwarded
                    // to the context listener.
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }
}

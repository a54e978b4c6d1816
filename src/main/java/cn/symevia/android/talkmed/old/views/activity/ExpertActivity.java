/*
 * Shows one speaker's profile page. It takes a speaker id from the launching Intent, posts it to
 * the speaker-info endpoint, and fills the header views, like count and a vertical list of the
 * speaker's lives from the parsed SpeakInfoBean. That bean is cached in speakInfo and shared by
 * the list setup, the QR popup and the like toggle, so the popup and the toggle return early until
 * a response has arrived. Pull-to-refresh repeats the same fetch after a short delay. A like tap
 * posts an action code and then updates the cached bean and the two like widgets locally. Requests
 * are tagged with the activity so that onDestroy can cancel them.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.SpeakerliveAdapter;
import cn.symevia.android.talkmed.old.model.bean.SpeakInfoBean;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.popuplayout.ExportQRPopupWindow;
import cn.symevia.android.talkmed.old.widget.BlurTransformation;
import androidx.recyclerview.widget.DividerItemDecoration;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.PopupWindowHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 专家信息页
 *
 */
public class ExpertActivity extends AppCompatActivity implements SpeakerliveAdapter.OnItemClickListener {
    public static final String TAG = "ExpertActivity";

    /**
     * Intent extra key for the speaker id; start writes it and onCreate reads it back, so both
     * must use this constant.
     */
    public static final String KEY_SPEAKINFO_ID = "key_speakinfo_id";

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_qr)
    public ImageView ivQr;
    @BindView(R.id.tv_expert_live)
    public TextView tvExpertLive;
    @BindView(R.id.tv_live_more)
    public TextView tvLiveMore;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.iv_head_bg)
    public ImageView ivHeadBg;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.fl_loading)
    public LoadingLayout flLoading;
    @BindView(R.id.expert_avatar)
    public ImageView expertAvatar;
    @BindView(R.id.tv_expert_name)
    public TextView tvExpertName;
    @BindView(R.id.tv_expert_job)
    public TextView tvExpertJob;
    @BindView(R.id.btn_expert_like_num)
    public Button btnExpertLikeNum;
    @BindView(R.id.btn_expert_like)
    public Button btnExpertLike;
    @BindView(R.id.tv_expert_intro)
    public TextView tvExpertIntro;

    /**
     * Created on the first successful fetch and reused on later refreshes, where it is cleared and
     * refilled.
     */
    public SpeakerliveAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Speaker id from the launching Intent, null if the extra was absent; sent as speakinfo_id
     * when fetching, as id when liking, and passed on to the more-lives screen.
     */
    public String speakInfoId;

    /**
     * Last parsed speaker-info response, null until the first reply arrives.
     */
    public SpeakInfoBean speakInfo;

    /**
     * Rebuilds the live list from speakInfo, so it must only run after a fetch has stored a bean
     * with data; bindSpeakerViews calls it on each successful fetch. The adapter survives across
     * calls, but a new layout manager is created each time.
     */
    public final void setupRecyclerView() {

        if (adapter == null) {
            adapter = new SpeakerliveAdapter(this);
        }
        adapter.clear();

        // The request asks for up to 10000 items starting from last_id 0, so this single page is
        // the whole list shown here.
        adapter.setDatas(speakInfo.getData().getLives().getList());

        adapter.setOnItemClickListener(this);

        // called again on every refresh, so only add the divider once
        if (recyclerview.getItemDecorationCount() == 0) {
            recyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position, int item_type) {
        // The position indexes the adapter's current data; the live id is turned into a string by
        // concatenation before the live page opens.
        LiveOpenUtil.enterLiveInfo(this, adapter.getItem(position).getLive_id() + "");
    }

    @Override
    public void onItemLongClick(View view, int position, int item_type) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert);
        ButterKnife.bind(this);

        // Must be read before fetchSpeakInfo runs, because the fetch sends this id.
        speakInfoId = getIntent().getStringExtra(KEY_SPEAKINFO_ID);
        fetchSpeakInfo();
        setupSwipeRefresh();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with this activity, which are the info fetch and the
        // like post, so they are not left running after the screen is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * One handler serves the four clickable views bound above, and the branch is chosen by view
     * id.
     */
    @OnClick({R.id.iv_back, R.id.iv_qr, R.id.btn_expert_like, R.id.tv_live_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_qr:
                showQrPopup();
                break;
            case R.id.btn_expert_like:
                // Guards against rapid repeated taps, since each accepted tap posts a like or
                // unlike request.
                if (ClickUtil.isValidClick()) {
                    toggleLike();
                }
                break;
            case R.id.tv_live_more:
                // Passes the same speaker id to the full live-list screen; this works even before
                // the fetch has returned.
                SpeakLiveMoreActivity.start(this, speakInfoId);
                break;
        }
    }


    /**
     * Pull-to-refresh waits 600 ms, starts a new fetch, and hides the spinner at once, without
     * waiting for that fetch's response.
     */
    public final void setupSwipeRefresh() {
        swipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);

        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshWidget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchSpeakInfo();
                        swipeRefreshWidget.setRefreshing(false);
                    }
                }, 600);
            }
        });
    }

    /**
     * Posts the access token, platform and speaker id, and rebinds all views when the reply's code
     * is 200. Network errors are only logged, so the page keeps whatever it showed before.
     */
    public final void fetchSpeakInfo() {
        OkGo.post(ApiUrl.SPEAK_INFO)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("speakinfo_id", speakInfoId)
                .params("last_id", "0")
                .params("limit", "10000")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response2) {
                        XLog.e(TAG, "SPEAK_INFO onSuccess:" + response);

                        // Stored before the code check, so a non-200 reply still replaces the
                        // cached bean used by the QR popup and the like toggle.
                        speakInfo = JSON.parseObject(response, SpeakInfoBean.class);

                        if (speakInfo.getCode() == 200) {
                            bindSpeakerViews();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "SPEAK_INFO onError:" + e);
                    }
                });
    }

    /**
     * Fills every view from speakInfo. It is only called after a code-200 reply, so getData and
     * getSpeakerinfo are expected to return values.
     */
    public final void bindSpeakerViews() {
        setupRecyclerView();

        SpeakInfoBean.DataBean.SpeakerinfoBean speakerInfo = speakInfo.getData().getSpeakerinfo();

        // The same header image is loaded twice: cropped to a circle for the avatar and blurred
        // for the background. Both show default_head while loading or on failure.
        Glide.with(this)
                .load(CDNUtil.getCdnPath(speakerInfo.getHeader_img()))
                .transform(new GlideCircleTransform(this))
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .into(expertAvatar);

        Glide.with(this)
                .load(CDNUtil.getCdnPath(speakerInfo.getHeader_img()))
                .transform(new BlurTransformation(this))
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .into(ivHeadBg);

        tvExpertName.setText(speakerInfo.getNickname());
        tvExpertJob.setText(speakerInfo.getJoptitle());
        tvExpertIntro.setText(speakerInfo.getIntroduce());

        // Shows the count followed by a localized suffix; for example, 12 is shown as 12 plus the
        // suffix string.
        btnExpertLikeNum.setText(speakerInfo.getLiketotal() + getString(R.string.expert_activity_liketotal));

        // islike 0 means not liked, and any other value shows the liked label.
        if (speakInfo.getData().getIslike() == 0) {
            btnExpertLike.setText(R.string.expert_activity_add_like);
        } else {
            btnExpertLike.setText(R.string.expert_activity_liked);
        }

        tvExpertIntro.setText(speakerInfo.getIntroduce());
        // Uses the server's total in parentheses; a total of 7 gives the label followed by (7).
        // This figure can differ from the number of items in the list.
        tvExpertLive.setText(getString(R.string.expert_activity_live_total) + "(" + speakInfo.getData().getLives().getTotal() + ")");

    }

    /**
     * Shows the speaker's QR code in a centered popup and dims the whole window to 0.7 alpha while
     * it is open. It does nothing until a response with data has arrived, or when ClickUtil
     * rejects the tap.
     */
    public final void showQrPopup() {
        if (ClickUtil.isValidClick() && speakInfo != null && speakInfo.getData() != null) {
            //show popup window
            ExportQRPopupWindow exportQRPopupWindow = new ExportQRPopupWindow(this,
                    speakInfo.getData().getSpeakerinfo().getHeader_img(),
                    speakInfo.getData().getSpeakerinfo().getQrcode_url());

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //此值0~1
            lp.alpha = 0.7f;

            getWindow().setAttributes(lp);

            exportQRPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            PopupWindowHelper popupWindow = new PopupWindowHelper(ivQr, exportQRPopupWindow);
            popupWindow.setCancelAndOutSideOnClick(true, true);
            popupWindow.showInCenter(getWindow().getDecorView(), 6);
            // Restoring alpha to 1 on dismiss is what undoes the dimming set above.
            exportQRPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    //此值0~1
                    lp.alpha = 1f;//关闭时将透明度恢复正常
                    getWindow().setAttributes(lp);
                }
            });

        }
    }

    /**
     * Posts action 1 to like or 2 to unlike, chosen from the cached islike flag. On code 200 it
     * updates the bean and both like views without refetching.
     */
    public final void toggleLike() {
        // Declared final so the anonymous callback can read it when deciding how to adjust the
        // count.
        final int action;

        if (speakInfo == null || speakInfo.getData() == null) {
            return;
        }

        if (speakInfo.getData().getIslike() == 0) {
            action = 1;
        } else {
            action = 2;
        }

        OkGo.post(ApiUrl.SPEAK_LIKE)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("id", speakInfoId)
                .params("action", action)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response2) {
                        XLog.e(TAG, "SPEAK_LIKE onSuccess:" + response);

                        JSONObject jsonObject = JSON.parseObject(response);

                        if (jsonObject.getIntValue("code") == 200) {

                            speakInfo.getData().setIslike(1);

                            // Trace: with liketotal 5 and islike 0, action 1 is sent, and the bean
                            // then holds islike 1 and liketotal 6. The next tap sends action 2 and
                            // brings the count back to 5.
                            if (action == 1) {
                                speakInfo.getData().setIslike(1);
                                speakInfo.getData().getSpeakerinfo().setLiketotal(speakInfo.getData().getSpeakerinfo().getLiketotal() + 1);
                            } else {
                                speakInfo.getData().setIslike(0);
                                // The count is never taken below zero.
                                if (speakInfo.getData().getSpeakerinfo().getLiketotal() > 0) {
                                    speakInfo.getData().getSpeakerinfo().setLiketotal(speakInfo.getData().getSpeakerinfo().getLiketotal() - 1);
                                }
                            }

                            if (speakInfo.getData().getIslike() == 0) {
                                btnExpertLike.setText(getString(R.string.expert_activity_add_like));
                            } else {
                                btnExpertLike.setText(getString(R.string.expert_activity_liked));
                            }
                            btnExpertLikeNum.setText(speakInfo.getData().getSpeakerinfo().getLiketotal() + getString(R.string.expert_activity_liketotal));

                        }

                        // Shown for every parsed reply, success or not, using the server's
                        // error_msg text.
                        ToastUtils.showShort(jsonObject.getString("error_msg"));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "SPEAK_LIKE onError:" + e);
                        // A network or HTTP failure leaves the cached state and both buttons
                        // unchanged.
                        ToastUtils.showShort(getString(R.string.expert_activity_handle_fail));
                    }
                });


    }

    /**
     * Launch helper. It adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because
     * Android requires that flag to start an activity from such a context.
     */
    public static void start(Context context, String speakInfoId) {
        Intent intent = new Intent(context, ExpertActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_SPEAKINFO_ID, speakInfoId);
        context.startActivity(intent);
    }


}

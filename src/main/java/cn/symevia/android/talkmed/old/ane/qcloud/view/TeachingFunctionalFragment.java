/*
 * Builds and drives the control overlay shown over a live teaching push session. onCreateView
 * inflates the layout, stores rootLayout and then calls initViews, which finds the buttons and
 * wires them to popups, HTTP requests and room commands. The public fields activity, mediaJson,
 * livePusher and pushConfig are read here but never assigned in this class, so they must be set
 * before the views are built or the menu is used. Role checks come from the RoomUserInfo
 * singleton, and feature flags come from the "video" and "setupview" objects of mediaJson. Room
 * actions are JSON strings passed to TempClass.handleCommand under "webscoketdata". OkGo calls are
 * tagged with the fragment so that onPause can cancel them.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.TKTeachingPushMeetingActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.DirFilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.Message;
import cn.symevia.android.talkmed.old.ane.qcloud.model.PopupItmeModel;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.StringUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.MessageAdapter;
import cn.symevia.android.talkmed.old.model.Video;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyDetail;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyList;
import cn.symevia.android.talkmed.old.model.bean.GiftsBean;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DeceAcceInterpolator;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.popuplayout.CommenListPopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.GiftPopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.RewardPopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.SharePopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.SurveyDetailPopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.SurveyListPopupWindow;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.util.ClickUtil;
import cn.symevia.android.talkmed.widget.PopupWindowHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 控制面板
 */

public class TeachingFunctionalFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnLayoutChangeListener, View.OnClickListener {
    public final static String TAG = "TKVideoFunctionalFragment";
    /**
     * The switch-camera menu item uses these two together: while pushing it calls switchCamera on
     * the pusher, otherwise it only records the wanted camera in the config.
     */
    public TXLivePusher livePusher;
    public TXLivePushConfig pushConfig;
    public Button moreButton;
    /**
     * Passed to MessageAdapter, PopDirFileListView, OnlineListView and PopBeautyTeachingView. Also
     * used for the back-press close button, the praise heart layout and the directory file list in
     * syncPptLayout.
     */
    public TKTeachingPushMeetingActivity activity; //上下文对象
    /**
     * Set in onCreateView before initViews, which registers this fragment as its layout listener.
     * Flying gift images are added to this layout and removed from it when their animation ends.
     */
    public RelativeLayout rootLayout; // 根布局
    public LinearLayout controlBar; //控制栏
    public PowerManager.WakeLock wakeLock;
    public View sendLayout;// 点击聊天列表的发送消息view
    public EditText sendEdit;// 点击聊天列表的发送消息输入框
    /**
     * Last "length" value taken from an online message, kept so the label can be rebuilt from it.
     */
    public int onlineCount = 0;
    /**
     * Null means every flag getter returns false, getLiveId returns null and the count getters
     * fall back to their defaults.
     */
    public JSONObject mediaJson = null; //媒体数据
    public JSONObject cachedJson = null;
    public Button raiseHandsButton;
    public View fragmentView;
    public ImageView senderHeadView;
    public ImageView giftPicView;
    public TextView senderNameView;
    public TextView giftNameView;
    public OnlineListView onlineUsersView;
    public Button pptButton;
    public PopDirFileListView pptFileListView;
    public TeachingFunctionalFragment selfRef;
    public final static int ANIMATION_DURATION = 5000;
    public LinearLayout giftLayout;
    public ImageView screenShareView;
    public CommenListPopupWindow commenListPopup;
    public Button surveyButton;
    public SurveyListPopupWindow surveyListPopup;
    public TextView onlineCountView;
    /**
     * Survey list last pushed through setSurveys. For non-host users it replaces the fetched
     * survey data.
     */
    public JSONArray surveyArray;
    /**
     * Cached result of the survey list request, merged through GetSurveyList.refresh. A later tap
     * on the survey button shows this cache directly instead of asking again.
     */
    public GetSurveyList surveyList;
    public ListView messageListView;
    public ProgressBar loadingBar;
    public SwipeRefreshLayout refreshLayout;
    public MessageAdapter messageAdapter;
    /**
     * Shared with messageAdapter through setData. The pull-to-refresh handler treats the id of
     * element 0 as the oldest loaded message.
     */
    public ArrayList<Message> messages;
    public GiftPopupWindow giftPopup;
    public List<FilesArrayBean> files = new ArrayList<>();
    /**
     * Holds the very layout params object of the swipe refresh layout, taken in initViews.
     * setTopAligned changes its bottom margin and applies it to messageListView.
     */
    public ViewGroup.MarginLayoutParams listLayoutParams;
    public Button layoutModeButton;
    /**
     * Exists only when hasSurvey was true in initViews. A tap on the survey button sets it to 0,
     * and setSurveys sets it to -1 when new surveys arrive.
     */
    public Badge surveyBadge;

    /**
     * Flipped on every switch-camera tap. It is applied to pushConfig only when no push is
     * running.
     */
    public Boolean isFrontCamera = true;
    public PopupMenu popupMenu;

    /**
     * True when the control bar sits at the top next to the header view. The layout mode button,
     * the PPT list dialog and syncPptLayout all check it.
     */
    public boolean topAligned = false;

    /**
     * Show type 1 multiplies the count by online_times. For example, online_times 3 and num 20
     * give "60人在线". Show type 2 shows the stored visit count, and any other type blanks the label.
     */
    public void updateOnlineCount(int num) {
        if (getOnlineShowType() == 1) {
            this.onlineCountView.setText(this.getOnlineTimes() * num + "人在线");
        } else if (this.getOnlineShowType() == 2) {
            this.onlineCountView.setText(this.getVisitNum() + "次");
        } else {
            this.onlineCountView.setText("");
        }
    }

    /**
     * Same three-way choice as updateOnlineCount, but the type and multiplier come from the caller
     * rather than mediaJson. The visit-count branch still reads mediaJson through getVisitNum.
     */
    public void updateOnlineCountFor(int size, int show_type, int online_times) {
        if (show_type == 1) {
            this.onlineCountView.setText(size * online_times + "人在线");
        } else if (show_type == 2) {
            this.onlineCountView.setText(this.getVisitNum() + "次");
        } else {
            this.onlineCountView.setText("");
        }
    }

    /**
     * Recomputes button visibility from the RoomUserInfo flags and topAligned. It runs at the end
     * of initViews and of setTopAligned, and each button is skipped while its field is still null.
     */
    public void refreshButtonVisibility() {
        if (!RoomUserInfo.getInstance().isAnchor()) {
            if (raiseHandsButton != null) {
                if (RoomUserInfo.getInstance().isMicInteract()) {
                    // Clears the flag that the raise-hands click toggles, so the next tap flips it
                    // to true and sends grab_mic.
                    RoomUserInfo.getInstance().setVideoEnabled(false);//是互动
                    raiseHandsButton.setBackgroundResource(ANEUtils.getResourceId(this.getPackageName3(), "drawable", "raise_hands_select"));
                } else {
                    raiseHandsButton.setBackgroundResource(ANEUtils.getResourceId(this.getPackageName3(), "drawable", "raise_hands"));
                }
                // The background is still chosen above, but for a non-anchor the button always
                // ends up hidden here.
                raiseHandsButton.setVisibility(View.GONE);
            }
        }
        if (pptButton != null) {
            // Both branches apply the same rule: the PPT button shows only for the anchor or the
            // current speaker.
            if (!topAligned && RoomUserInfo.getInstance().isSlide()) {//可以上课件
                if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSpeaking()) {
                    pptButton.setVisibility(View.VISIBLE);
                } else {
                    pptButton.setVisibility(View.GONE);
                }
            } else {
                if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSpeaking()) {
                    pptButton.setVisibility(View.VISIBLE);
                } else {
                    pptButton.setVisibility(View.GONE);
                }
            }
        }
        // The more menu is offered to the anchor and to users in mic interaction.
        if (moreButton != null) {
            if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isMicInteract()) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
        // The layout mode button is hidden when the room disallows layout modes (value 0) or while
        // the bar is top aligned.
        if (layoutModeButton != null) {
            if (RoomUserInfo.getInstance().getAllowLayoutMode() == 0) {
                layoutModeButton.setVisibility(View.GONE);
            } else {
                if (topAligned) {
                    layoutModeButton.setVisibility(View.GONE);
                } else {
                    layoutModeButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Rejects a null gift and any gift priced above the locally stored score. For example, price
     * 50 with score 30 only shows a toast, while a price equal to the score is allowed. On success
     * the gift goes out to the room through sendGiftCmd and the price is deducted locally.
     */
    public void sendGift(GiftsBean.DataBean giftSelect) {
        if (giftSelect == null) {
            return;
        } else if (giftSelect.getPrice() > PreferencesFactory.getsUserPreferences().getUserAvailatalscore()) {
            ToastUtils.showShort(getString(R.string.reward_popup_score_not_enough));
            return;
        }
        if (this.loadingBar != null) {
            this.loadingBar.setVisibility(View.VISIBLE);
        }
        // tag(this) lets onPause cancel this request through OkGo.getInstance().cancelTag(this).
        OkGo.post(ApiUrl.RECORD_GIFT).tag(this).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).params("platform", "android").params("liveid", getLiveId()).params("gift_id", giftSelect.getId()).params("price", giftSelect.getPrice()).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (TeachingFunctionalFragment.this.loadingBar != null) {
                    TeachingFunctionalFragment.this.loadingBar.setVisibility(View.GONE);
                }
                XLog.e(TAG, "RECORD_GIFT onError:" + e);
                ToastUtils.showLong("赠送失败");
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (TeachingFunctionalFragment.this.loadingBar != null) {
                    TeachingFunctionalFragment.this.loadingBar.setVisibility(View.GONE);
                }
                XLog.e(TAG, "RECORD_GIFT onSuccess:" + s);
                GiftsBean giftsBean = JSON.parseObject(s, GiftsBean.class);
                // The gift API reports success as the string code "200", unlike the survey API,
                // which uses the number 200.
                if (TextUtils.equals(giftsBean.getCode(), "200")) {
                    TeachingFunctionalFragment.this.sendGiftCmd(giftSelect);
                    //更新积分
                    int score = PreferencesFactory.getsUserPreferences().getUserAvailatalscore() - giftSelect.getPrice();
                    PreferencesFactory.getsUserPreferences().setUserAvailatalscore(score);

                    // Show types 1 to 4 fly a large image across the screen. The image view is
                    // added to rootLayout first, and the animation and banner start only when
                    // Glide delivers the drawable. showBigGift removes the view at the end of the
                    // animation.
                    if (giftSelect.getShow_type() == 1 || giftSelect.getShow_type() == 2 || giftSelect.getShow_type() == 3 || giftSelect.getShow_type() == 4) {
                        final ImageView giftView = new ImageView(getActivity());
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        TeachingFunctionalFragment.this.rootLayout.addView(giftView, layoutParams);
                        Glide.with(TeachingFunctionalFragment.this.getContext()).load(CDNUtil.getCdnPath(giftSelect.getThumb_img())).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                giftView.setImageDrawable(resource);
                                TeachingFunctionalFragment.this.showBigGift(giftSelect, giftView);
                                TeachingFunctionalFragment.this.showLocalGiftBanner(giftSelect);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                    } else {
                        //显示在顶部通知条
                        TeachingFunctionalFragment.this.showLocalGiftBanner(giftSelect);
                    }
                    ToastUtils.showLong("赠送成功");
                } else {
                    ToastUtils.showLong(giftsBean.getError_msg());
                }
            }
        });
    }

    public void setTopAligned(boolean isTopAligned) {
        this.topAligned = isTopAligned;
        if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isCohost()) {
            RelativeLayout.LayoutParams nlayoutParams = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
            if (this.topAligned == true) {
                XLog.e(TAG, "ALIGN_PARENT_TOP");
                // addRule with 0 removes a rule. The opposite alignment must be cleared first, or
                // RelativeLayout would keep both top and bottom rules on the bar.
                nlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                nlayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.headerview);
                nlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);//顶层显示
                if (pptButton != null) {
                    if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSpeaking()) {
                        pptButton.setVisibility(View.VISIBLE);
                    } else {
                        pptButton.setVisibility(View.GONE);
                    }
                }
            } else {
                XLog.e(TAG, "ALIGN_PARENT_BOTTOM");
                // Clears both the top rule and RIGHT_OF so the bar spans the bottom edge again
                // instead of staying beside the header view.
                nlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                nlayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                nlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//底部显示
                if (pptButton != null) {
                    if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSpeaking()) {
                        pptButton.setVisibility(View.VISIBLE);
                    } else {
                        pptButton.setVisibility(View.GONE);
                    }
                }
            }
            nlayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            nlayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            controlBar.setLayoutParams(nlayoutParams);
            // The 270 margin is in raw pixels and is used only when top aligned while the user is
            // self-focused. Otherwise the margin is reset to 0.
            listLayoutParams.bottomMargin = (isTopAligned && RoomUserInfo.getInstance().isSelfFocused()) ? 270 : 0;
            messageListView.setLayoutParams(listLayoutParams);
        }
        refreshButtonVisibility();
        // Moving to the top closes any open PPT file dialog and drops the reference, so
        // getPptFileListView then returns null.
        if (isTopAligned && this.pptFileListView != null) {
            this.pptFileListView.dismissDialog();
            this.pptFileListView = null;
        }
    }

    // 加载raw资源
    public final Bitmap loadRawBitmap(Resources res, int resId) {
        // openRawResource fills value with the density of the resource's bucket. Using that
        // density as inTargetDensity makes decodeResource skip scaling, so the bitmap keeps its
        // native pixel size.
        TypedValue value = new TypedValue();
        res.openRawResource(resId, value);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, opts);
        return bitmap;
    }

    // 停止屏幕采集
    public void cancelScreenShare(PopupItmeModel item) {
        // Below Android 5.0 it returns without sending anything. A null item skips the relabel and
        // the toast, but the push_share_cancel command is still sent to the room.
        XLog.e(TAG, "disableScreen hh");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            XLog.e(TAG, "disableScreen hh return");
            return;
        }
        if (this.commenListPopup != null && item != null) {
            this.commenListPopup.updateItemText(item, "开始屏幕分享");
        }
        if (item != null) {
            Toast.makeText(getContext(), "屏幕分享已停止", Toast.LENGTH_LONG).show();
        }
        JSONObject data = new JSONObject();
        data.put("type", "room");
        data.put("action", "push_share_cancel");
        data.put("room_id", RoomUserInfo.getInstance().getRoomId());
        // Room commands in this class take the same route: a JSON string with type "room", an
        // action and the room id, handed to TempClass under "webscoketdata".
        TempClass.handleCommand("webscoketdata", data.toJSONString());
    }

    public PopDirFileListView getPptFileListView() {
        return this.pptFileListView;
    }

    public final Context getAppContext() {
        return getContext().getApplicationContext();
    }

    public View getSendLayout() {
        return this.sendLayout;
    }

    /**
     * Returns the video id as text, for example id 1024 gives "1024". A missing id reads as 0
     * through getIntValue, and it returns null only when mediaJson is null.
     */
    public final String getLiveId() {
        if (this.mediaJson != null) {
            XLog.i(TAG, "media_json" + this.mediaJson.toJSONString());
            final JSONObject data = this.mediaJson.getJSONObject("video");
            return data.getIntValue("id") + "";
        }
        return null;
    }

    public ListView getMessageListView() {
        return this.messageListView;
    }

    /**
     * online_times is read as a float and truncated, so 2.7 becomes 2. Without mediaJson the
     * multiplier is 1.
     */
    public final int getOnlineTimes() {
        if (this.mediaJson != null) {
            final JSONObject data = this.mediaJson.getJSONObject("video");
            if (data != null) {
                XLog.e(TAG, "getOnlineTimes:" + data.getFloatValue("online_times"));
            }
            return (int) data.getFloatValue("online_times");
        }
        return 1;
    }

    /**
     * Package name used by every ANEUtils.getResourceId lookup, which finds ids and drawables by
     * their string names.
     */
    public final String getPackageName3() {
        return this.getContext().getPackageName();
    }

    public boolean isTopAligned() {
        return this.topAligned;
    }

    /**
     * Returns the "show_online_number" mode: 1 shows the online count, 2 shows the visit count,
     * and 0 when either JSON level is missing.
     */
    public final int getOnlineShowType() {
        if (this.mediaJson != null) {
            final JSONObject data = this.mediaJson.getJSONObject("video");
            if (data != null) {
                return data.getIntValue("show_online_number");
            }
        }
        return 0;
    }

    /**
     * isLoading true means a pull-to-refresh from the open survey popup, and false means a tap on
     * the survey button. A tap with a cached list shows it at once and sends no request, so a
     * tap-driven request happens only before the first successful load. Non-host users add
     * is_show=1 to the request.
     */
    public final void requestSurveyList(final boolean isLoading) {
        if (this.surveyList != null && !isLoading) {
            this.showSurveyListPopup(this.surveyList.getData());
            return;
        }
        // The full-screen spinner is shown only for taps. A refresh uses the popup's own
        // indicator, which stopRefresh ends in both callbacks.
        if (this.loadingBar != null && !isLoading) {
            this.loadingBar.setVisibility(View.VISIBLE);
        }
        HttpParams params = new HttpParams();
        if (!RoomUserInfo.getInstance().isAnchor() && !RoomUserInfo.getInstance().isCohost()) {
            params.put("is_show", 1);
        }
        params.put("type", 1);
        params.put("model_id", getLiveId());
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");
        OkGo.post(ApiUrl.GETSURVEYLIST).tag(this).params(params).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "GETSURVEYLIST onError:" + e);
                if (TeachingFunctionalFragment.this.surveyListPopup != null && isLoading) {
                    TeachingFunctionalFragment.this.surveyListPopup.stopRefresh();
                }
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                ToastUtils.showShort("拉取列表失败");
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                if (TeachingFunctionalFragment.this.surveyListPopup != null && isLoading) {
                    TeachingFunctionalFragment.this.surveyListPopup.stopRefresh();
                }
                XLog.e(TAG, "GETSURVEYLIST onSuccess:" + response + "|" + s);
                GetSurveyList newList = JSON.parseObject(s, GetSurveyList.class);
                // The cache is merged through GetSurveyList.refresh before the code is checked, so
                // a response without code 200 still goes through that merge.
                TeachingFunctionalFragment.this.surveyList = GetSurveyList.refresh(TeachingFunctionalFragment.this.surveyList, newList);
                if (newList.getCode() == 200) {
                    // Every entry gets the current live id before it is shown, so the popups can
                    // refer to the right live.
                    for (final GetSurveyList.DataBean data : surveyList.getData()) {
                        data.setLiveId(TeachingFunctionalFragment.this.getLiveId());
                    }
                    // For non-host users opening the list by tap, the fetched data is replaced
                    // with the pushed surveyArray, when one has arrived, in the same way
                    // setSurveys does.
                    if (!RoomUserInfo.getInstance().isAnchor() && !RoomUserInfo.getInstance().isCohost() && !isLoading && TeachingFunctionalFragment.this.surveyList != null && TeachingFunctionalFragment.this.surveyArray != null) {
                        if (null != TeachingFunctionalFragment.this.surveyList.getData()) {
                            TeachingFunctionalFragment.this.surveyList.getData().clear();
                        }
                        for (int i = 0; i < TeachingFunctionalFragment.this.surveyArray.size(); ++i) {
                            final JSONObject survey_obj = TeachingFunctionalFragment.this.surveyArray.getJSONObject(i);
                            final GetSurveyList.DataBean dataBean = JSON.parseObject(JSON.toJSONString(survey_obj), GetSurveyList.DataBean.class);
                            TeachingFunctionalFragment.this.surveyList.getData().add(dataBean);
                        }
                    }
                    // An open popup is refreshed in place. Otherwise a new popup is shown, even
                    // after a refresh request if the popup was closed meanwhile.
                    if (TeachingFunctionalFragment.this.surveyListPopup != null && TeachingFunctionalFragment.this.surveyListPopup.isShowing()) {
                        TeachingFunctionalFragment.this.surveyListPopup.notifyDataChanged();
                    } else {
                        TeachingFunctionalFragment.this.showSurveyListPopup(surveyList.getData());
                    }
                }
            }
        });
    }

    /**
     * Visit count from the video object, which setVisitNum writes back. Without mediaJson it
     * returns 1.
     */
    public final int getVisitNum() {
        if (this.mediaJson != null) {
            final JSONObject data = this.mediaJson.getJSONObject("video");
            if (data != null) {
                return data.getIntValue("visitNum");
            }
        }
        return 1;
    }

    /**
     * On code 200 it stamps the live id on the survey and opens the detail popup. Any other code
     * only hides the spinner.
     */
    public final void requestSurveyDetail(final String survey_id) {
        if (this.loadingBar != null) {
            this.loadingBar.setVisibility(View.VISIBLE);
        }
        HttpParams params = new HttpParams();
        params.put("survey_id", survey_id);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");
        OkGo.post(ApiUrl.GETSURVEYDETAIL).tag(this).params(params).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "GETSURVEYDETAIL onError:" + e);
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                ToastUtils.showShort("拉取失败");
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                XLog.e(TAG, "GETSURVEYDETAIL onSuccess:" + response + "|" + s);
                final GetSurveyDetail survey = JSON.parseObject(s, GetSurveyDetail.class);
                if (survey.getCode() == 200) {
                    survey.getData().getSurvey().setLiveId(TeachingFunctionalFragment.this.getLiveId());
                    TeachingFunctionalFragment.this.showSurveyDetailPopup(survey.getData());
                }
            }
        });
    }

    /**
     * Fetches the gifts for this live and opens the gift picker on code "200". Otherwise it shows
     * the server's error message.
     */
    public void requestGiftList() {
        if (this.loadingBar != null) {
            this.loadingBar.setVisibility(View.VISIBLE);
        }
        OkGo.post(ApiUrl.GIFTS).tag(this).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).params("platform", "android").params("liveid", getLiveId()).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (TeachingFunctionalFragment.this.loadingBar != null) {
                    TeachingFunctionalFragment.this.loadingBar.setVisibility(View.GONE);
                }
                XLog.e(TAG, "GIFTS onError:" + e);
                ToastUtils.showLong("获取礼物列表失败");
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (TeachingFunctionalFragment.this.loadingBar != null) {
                    TeachingFunctionalFragment.this.loadingBar.setVisibility(View.GONE);
                }
                XLog.e(TAG, "GIFTS onSuccess:" + s);
                GiftsBean giftsBean = JSON.parseObject(s, GiftsBean.class);
                if (TextUtils.equals(giftsBean.getCode(), "200")) {
                    TeachingFunctionalFragment.this.showGiftPopup(giftsBean.getData());
                } else {
                    ToastUtils.showLong(giftsBean.getError_msg());
                }
            }
        });
    }

    /**
     * Checks "has_survey" == 1 in the video object. initViews uses it to decide whether the survey
     * button and badge exist.
     */
    public final boolean hasSurvey() {
        if (this.mediaJson != null) {
            XLog.i(TAG, "media_json" + this.mediaJson.toJSONString());
            final JSONObject data = this.mediaJson.getJSONObject("video");
            if (data != null && data.getIntValue("has_survey") == 1) {
                return true;
            }
        }
        return false;
    }

    public final void initViews(View fragmentView) {
        // Finds the views in the inflated layout and sets up their listeners. Visibility follows
        // the roles in RoomUserInfo and the flags in mediaJson, and the views it creates are
        // stored in fields for the later update methods.
        loadingBar = fragmentView.findViewById(R.id.progress);
        screenShareView = fragmentView.findViewById(R.id.iv_screen_share);
        screenShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeachingFunctionalFragment.this.showStopShareDialog();
            }
        });

        // The animated screen-share indicator opens the stop-share confirmation when tapped.
        Glide.with(this).asGif().load(R.drawable.icon_screen_share).into(screenShareView);

        giftLayout = fragmentView.findViewById(R.id.ll_gift);
        senderHeadView = fragmentView.findViewById(R.id.iv_sender_gift_head);
        giftPicView = fragmentView.findViewById(R.id.iv_gift_pic);
        senderNameView = fragmentView.findViewById(R.id.tv_sender_gift_name);
        giftNameView = fragmentView.findViewById(R.id.tv_gift_name);

        FrameLayout flMessageListView = fragmentView.findViewById(R.id.fl_list_message);
        RelativeLayout.LayoutParams fllayoutParams = (RelativeLayout.LayoutParams) flMessageListView.getLayoutParams();
        // The message area height is the screen height in pixels minus 100 dp. For example, 1920
        // px at density 3 gives 1920 - 300 = 1620 px.
        fllayoutParams.height = (int) (DensityUtil.getHeightInPx(getActivity())) - DensityUtil.dip2px(getActivity(), 100.0f);
        fllayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);//顶层显示
        flMessageListView.setLayoutParams(fllayoutParams);

        surveyButton = fragmentView.findViewById(R.id.surveyBtn);

        // The survey button and its badge exist only when the live has surveys. A tap clears the
        // badge and opens the list, using the cache when one is present.
        if (hasSurvey()) {
            surveyButton.setVisibility(View.VISIBLE);
            surveyBadge = new QBadgeView(getActivity()).bindTarget(surveyButton).setBadgeNumber(0);
            surveyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (surveyBadge != null) {
                        surveyBadge.setBadgeNumber(0);
                    }
                    TeachingFunctionalFragment.this.requestSurveyList(false);
                }
            });
        } else {
            surveyButton.setVisibility(View.GONE);
        }
        this.refreshLayout = fragmentView.findViewById(R.id.swiperefreshlayout_msglist);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh asks for history older than the first loaded message. With no messages
        // there is no id to page from, so the spinner is just stopped after 600 ms.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (messages.size() > 0) {
                    long id = messages.get(0).id;
                    XLog.e(TAG, "onRefresh, firstDetailId:" + id);
                    TeachingFunctionalFragment.this.requestHistoryMessages(id);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }, 600L);
                }
            }
        });
        this.messageListView = (ListView) fragmentView.findViewById(R.id.list_message);
        this.messageAdapter = new MessageAdapter(this.activity);
        this.messageListView.setAdapter(this.messageAdapter);
        listLayoutParams = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
        // The list is created only when absent, so messages assigned before the views are built
        // are kept and handed to the adapter.
        if (messages == null) {
            messages = new ArrayList<Message>();
        }
        this.messageAdapter.setData(this.messages);
        this.controlBar = (LinearLayout) fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "controlbar"));
        Button closeButton = (Button) fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "close_publish_live_view"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        this.onlineCountView = (TextView) fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "onlineLength"));
        // Initial label from the count known so far. Show types other than 1 and 2 leave the
        // layout's own text untouched here.
        if (this.getOnlineShowType() == 1) {
            this.onlineCountView.setText(this.getOnlineTimes() * onlineCount + "人在线");
        } else if (this.getOnlineShowType() == 2) {
            this.onlineCountView.setText(this.getVisitNum() + "次");
        }

        // The host's name and round avatar are filled only when mediaJson and RoomUserInfo's
        // getZhubo object are both present. A default head image is the placeholder.
        if (this.mediaJson != null) {
            TextView nickName = (TextView) fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "nickname"));
            ImageView head = (ImageView) fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "myphoto"));
            if (RoomUserInfo.getInstance().getZhubo() != null) {
                nickName.setText(RoomUserInfo.getInstance().getZhubo().getString("nickname"));
                //            头像
                RequestBuilder<Drawable> glideDrawable = Glide.with(this.getContext()).load(CDNUtil.getCdnPath(RoomUserInfo.getInstance().getZhubo().getString("header_img"))).transform(new GlideCircleTransform(getActivity())).placeholder(ANEUtils.getResourceId(this.getPackageName3(), "drawable", "default_head"));
                glideDrawable.into(head);
            }
        }
//              送礼打赏
        Button rewardButton = fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "rewardBtn"));
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeachingFunctionalFragment.this.showRewardPopup();
            }
        });
        Button giftButton = fragmentView.findViewById(R.id.giftBtn);
        XLog.e(TAG, "isShowGift" + this.isGiftEnabled());
        // The gift button is hidden when gifts are disabled and always for the anchor. The click
        // listener is still attached either way.
        if (!isGiftEnabled() || RoomUserInfo.getInstance().isAnchor()) {
            giftButton.setVisibility(View.GONE);
        } else {
            giftButton.setVisibility(View.VISIBLE);
        }
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeachingFunctionalFragment.this.requestGiftList();
            }
        });

        // 分享
        Button shareButton = (Button) fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "shareBtn"));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharePopup();
            }
        });

        // 点赞
        Button praiseButton = (Button) fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "praiseBtn"));
        praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each praise tap adds a heart in a random color to the activity's heart layout
                // and reports "praise" through the getAppInfo command.
                activity.mHeartLayout.addHeart(StringUtils.randomColor());
                TempClass.handleCommand("getAppInfo", "praise");
            }
        });

        // 评论
        this.sendLayout = fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "layout_send_message"));
        this.sendEdit = (EditText) fragmentView.findViewById(R.id.send_edit);
        sendEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus hides the input bar. The root touch listener below moves focus to
                // the root view, so tapping outside the field closes the bar.
                if (!b) {
                    sendLayout.setVisibility(View.GONE);
                }
            }
        });
        fragmentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                // Returns false so the touch still reaches the child views after focus is taken.
                return false;
            }
        });
        TextView sendTopicMsg = fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "sendTopicMsg"));
        sendTopicMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editable text = TeachingFunctionalFragment.this.sendEdit.getText();
                // Empty input only shows a toast. Otherwise the text is sent to the room, the
                // field is cleared and the bar is hidden.
                if (text.toString().length() > 0) {
                    TeachingFunctionalFragment.this.pushTextMessage(text.toString());
                    TeachingFunctionalFragment.this.sendEdit.setText("");
                    TeachingFunctionalFragment.this.sendLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(TeachingFunctionalFragment.this.getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button sendChat = fragmentView.findViewById(R.id.sendChatBtn);
        sendChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeachingFunctionalFragment.this.showCommentInput();
            }
        });
        // This needs rootLayout to be set already, which onCreateView does before calling
        // initViews.
        this.rootLayout.addOnLayoutChangeListener(this);

        this.pptButton = (Button) fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "pptBtn"));
        pptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each tap creates a new file list dialog. The reference is kept so setTopAligned
                // and syncPptLayout can dismiss it.
                PopDirFileListView fileListView = new PopDirFileListView(TeachingFunctionalFragment.this.getContext(), TeachingFunctionalFragment.this.activity);
                TeachingFunctionalFragment.this.pptFileListView = fileListView;
                fileListView.showDialog();
                TempClass.handleCommand("getAppInfo", "filelist");
            }
        });
        this.raiseHandsButton = (Button) fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "raiseHandsBtn"));
        raiseHandsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The video-enabled flag doubles as the raise-hands state. Turning it on sends
                // grab_mic with the selected background, and turning it off sends grab_mic_cancel.
                RoomUserInfo.getInstance().setVideoEnabled(!RoomUserInfo.getInstance().isVideoEnabled());
                final JSONObject data = new JSONObject();
                data.put("type", "room");
                data.put("room_id", RoomUserInfo.getInstance().getRoomId());
                if (RoomUserInfo.getInstance().isVideoEnabled()) {
                    data.put("action", "grab_mic");
                    raiseHandsButton.setBackgroundResource(ANEUtils.getResourceId(TeachingFunctionalFragment.this.getPackageName3(), "drawable", "raise_hands_select"));
                } else {
                    data.put("action", "grab_mic_cancel");
                    raiseHandsButton.setBackgroundResource(ANEUtils.getResourceId(TeachingFunctionalFragment.this.getPackageName3(), "drawable", "raise_hands"));
                }
                TempClass.handleCommand("webscoketdata", data.toJSONString());
            }
        });
        final Button btnOnlineUser = (Button) fragmentView.findViewById(R.id.btnOnlineUser);
        btnOnlineUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeachingFunctionalFragment.this.showOnlineUsers();
            }
        });
        // Both branches hide the online users button, so it is hidden for every role.
        if (RoomUserInfo.getInstance().isCohost() || RoomUserInfo.getInstance().isAnchor()) {
            btnOnlineUser.setVisibility(View.GONE);
        } else {
            btnOnlineUser.setVisibility(View.GONE);
        }
        if (RoomUserInfo.getInstance().isAnchor()) {
            this.raiseHandsButton.setVisibility(View.GONE);
        }
        this.moreButton = (Button) fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "popMoreBtn"));
        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // false builds the menu and shows it, or swaps the items if the popup is already
                // open.
                buildMoreMenu(false);
            }
        });
        refreshButtonVisibility();
        if (RoomUserInfo.getInstance().isAnchor()) {
            rewardButton.setVisibility(View.GONE);
        } else {
            rewardButton.setVisibility(View.VISIBLE);
        }

        // Assigned after refreshButtonVisibility has run, so its first visibility is set here
        // without the topAligned check that later refreshes apply.
        layoutModeButton = fragmentView.findViewById(R.id.btn_layout_mode);
        if (RoomUserInfo.getInstance().getAllowLayoutMode() == 0) {
            layoutModeButton.setVisibility(View.GONE);
        } else {
            layoutModeButton.setVisibility(View.VISIBLE);
        }
        // Layout mode 2 uses the second layout icon, and every other mode uses the first.
        if (RoomUserInfo.getInstance().getLayoutMode() == 2) {
            layoutModeButton.setBackgroundResource(R.drawable.icon_videolayout_2);
        } else {
            layoutModeButton.setBackgroundResource(R.drawable.icon_videolayout_1);
        }
    }

    /**
     * Reads "is_show_comment" == 1 from the setupview object. showCommentInput refuses to open the
     * input bar when it is false.
     */
    public final boolean isCommentEnabled() {
        if (this.mediaJson != null) {
            final JSONObject setup_view = this.mediaJson.getJSONObject("setupview");
            if (setup_view != null && setup_view.getIntValue("is_show_comment") == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads "is_show_reward" == 1 from setupview. It gates showRewardPopup only, since the reward
     * button's visibility depends on the anchor role.
     */
    public final boolean isRewardEnabled() {
        if (this.mediaJson != null) {
            final JSONObject setup_view = this.mediaJson.getJSONObject("setupview");
            if (setup_view != null && setup_view.getIntValue("is_show_reward") == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads "is_allow_app" == 1 from setupview, and showSharePopup checks it before building the
     * share data.
     */
    public final boolean isShareAllowed() {
        if (this.mediaJson != null) {
            XLog.e(TAG, "isAllowshare mediaInfo:" + this.mediaJson.toJSONString());
            final JSONObject setup_view = this.mediaJson.getJSONObject("setupview");
            if (setup_view != null && setup_view.getIntValue("is_allow_app") == 1) {
                return true;
            }
        }
        return false;
    }

    public final boolean isKeyboardShown(View rootView) {
        // The keyboard counts as shown when the visible window frame ends more than 100 dp above
        // the root's bottom. For example, at density 3 the limit is 300 px, so root bottom 1920
        // with visible bottom 1100 gives a difference of 820 and returns true.
        final int kSoftKeyboardHeightDP = 100;
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > kSoftKeyboardHeightDP * dm.density;
    }

    /**
     * Reads "is_show_gift" == 1 from the video object. initViews uses it with the anchor check to
     * show the gift button.
     */
    public final boolean isGiftEnabled() {
        if (this.mediaJson != null) {
            XLog.i(TAG, "media_json" + this.mediaJson.toJSONString());
            final JSONObject data = this.mediaJson.getJSONObject("video");
            if (data != null && data.getIntValue("is_show_gift") == 1) {
                return true;
            }
        }
        return false;
    }

    public void refreshMessages(boolean isScrollEnd) {
        // Rebinds the shared message list and, on request, jumps to the last row. With an empty
        // adapter the selection index is -1.
        this.messageAdapter.notifyDataSetChanged();
        if (isScrollEnd) {
            this.messageListView.setSelection(this.messageAdapter.getCount() - 1);
        }
    }

    public final void showGiftPopup(List<GiftsBean.DataBean> data) {
        // The fast-click guard stops repeated taps from stacking popups. A new picker is built for
        // each request and shown from the bottom of the decor view.
        if (ClickUtil.isNotFastClick()) {
            giftPopup = new GiftPopupWindow(getActivity(), getLiveId(), data);
            giftPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            PopupWindowHelper helper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), giftPopup);
            helper.setCancelAndOutSideOnClick(true, true);
            helper.showFromBottom(getActivity().getWindow().getDecorView(), 7);
            giftPopup.setEventListener(new GiftPopupWindow.OnEventListener() {
                @Override
                public void onGiftSelected(GiftsBean.DataBean giftSelect) {
                    // Choosing a gift starts the send flow in sendGift and closes the picker right
                    // away, before the server answers.
                    TeachingFunctionalFragment.this.sendGift(giftSelect);
                    giftPopup.dismiss();
                }
            });
        }
    }

    //处理礼物消息
    public void handleGiftMessage(JSONObject jsonObject) {
        // Incoming gift messages nest the gift under data.raw.data, and a missing level at any
        // depth ends the method quietly. Fly-in types get a temporary image view and banner, while
        // other types only get the banner.
        if (jsonObject == null) {
            return;
        }

        JSONObject data_json = jsonObject.getJSONObject("data");

        if (data_json == null) {
            return;
        }

        JSONObject raw_json = data_json.getJSONObject("raw");

        if (raw_json == null) {
            return;
        }

        final JSONObject giftObject = raw_json.getJSONObject("data");
        if (giftObject == null) {
            return;
        }

        String type = giftObject.getString("giftType");
        // sendGiftCmd stores giftType as a number. getString returns its text form, so show type 3
        // matches case "3".
        switch (type) {
            case "1":
            case "2":
            case "3":
            case "4":
                final ImageView giftView = new ImageView(getActivity());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                this.rootLayout.addView(giftView, layoutParams);
                // The banner and flight begin only once the image arrives. If the load fails, the
                // empty view is taken back out of rootLayout.
                Glide.with(TeachingFunctionalFragment.this.getContext()).load(CDNUtil.getCdnPath(giftObject.getString("giftImage")))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                giftView.setImageDrawable(resource);
                                TeachingFunctionalFragment.this.showGiftBanner(giftObject);
                                TeachingFunctionalFragment.this.animateGift(giftObject, giftView);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                TeachingFunctionalFragment.this.rootLayout.removeView(giftView);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                break;
            default:
                this.showGiftBanner(giftObject);
                break;
        }
    }

    //设置调查问卷数据
    public void setSurveys(JSONArray surveyArray) {
        // Marks the badge only while the survey button is on screen, then stores the array. Hosts
        // keep their fetched list untouched.
        if (surveyBadge != null && surveyButton.isShown()) {
            surveyBadge.setBadgeNumber(-1);
        }

        this.surveyArray = surveyArray;
        if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isCohost()) {

        } else {
            // Non-host users need one fetched list first. Until then the pushed array is only
            // stored, and requestSurveyList applies it later.
            if (this.surveyList == null) {
                return;
            }
            if (null != this.surveyList.getData()) {
                this.surveyList.getData().clear();
            }

            // The fetched entries are replaced by the pushed ones. A null array leaves the list
            // empty, and an open popup is told to redraw.
            if (surveyArray != null) {
                for (int i = 0; i < surveyArray.size(); ++i) {
                    final JSONObject survey_obj = surveyArray.getJSONObject(i);
                    final GetSurveyList.DataBean dataBean = JSON.parseObject(JSON.toJSONString(survey_obj), GetSurveyList.DataBean.class);
                    this.surveyList.getData().add(dataBean);
                }
            }
            if (this.surveyListPopup != null && this.surveyListPopup.isShowing()) {
                this.surveyListPopup.notifyDataChanged();
            }
        }
    }

    public final void showRewardPopup() {
        // Disabled rewards show a toast. Otherwise a fast-click-guarded reward popup is centered
        // over the decor view with the keyboard prevented from resizing it.
        if (!isRewardEnabled()) {
            ToastUtils.showLong("该直播不支持打赏！");
            return;
        }
        if (ClickUtil.isNotFastClick()) {
            PopupWindow popup = new RewardPopupWindow(getActivity(), getLiveId());
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            PopupWindowHelper helper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), popup);
            helper.setCancelAndOutSideOnClick(true, true);
            helper.showInCenter(getActivity().getWindow().getDecorView(), 1);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
    }

    public final void showSharePopup() {
        // Needs sharing allowed and a video object. The share data is copied field by field from
        // the video JSON into a Video model.
        if (!isShareAllowed()) {
            ToastUtils.showLong("该直播不支持分享！");
            return;
        }
        if (this.mediaJson == null) {
            return;
        }
        if (this.mediaJson.getJSONObject("video") == null) {
            return;
        }
        final Video video = new Video();
        video.setId(this.mediaJson.getJSONObject("video").getIntValue("id"));
        video.setTitle(this.mediaJson.getJSONObject("video").getString("title"));
        video.setShare_url(this.mediaJson.getJSONObject("video").getString("share_url"));
        video.setQrcode(this.mediaJson.getJSONObject("video").getString("qrcode"));
        video.setImg_thumb(this.mediaJson.getJSONObject("video").getString("img_thumb"));
        video.setIntroduction(this.mediaJson.getJSONObject("video").getString("introduction"));

        PopupWindow popup = new SharePopupWindow(getActivity(), video, true);
        // Stores "share_wechat_small" as "1" in storage preferences before the share popup is
        // shown.
        PreferencesFactory.getsStoragePreferences().putString("share_wechat_small", "1");
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper helper = new PopupWindowHelper(getView(), popup);
        helper.setCancelAndOutSideOnClick(true, true);
        helper.showInCenter(getActivity().getWindow().getDecorView(), 1);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    public void dismissOnlineList() {
        // Refreshes the list in the online users dialog opened last by showOnlineUsers. It does
        // nothing when none has been opened.
        if (this.onlineUsersView != null) {
            this.onlineUsersView.refreshOnlineList();
        }
    }

    /**
     * Picks the flight path from giftType. With a 1080 px wide screen, type 1 moves right from 0
     * to 2080, type 2 moves left from 1080 to -1000, type 3 moves down from 0 to height + 200, and
     * type 4 moves up from height to -200. An empty or unknown type returns without animating.
     */
    public final void animateGift(JSONObject giftObject, ImageView giftView) {
        float width = DensityUtil.getWidthInPx(this.getContext());
        final float height = DensityUtil.getHeightInPx(this.getContext());
        ObjectAnimator animator = null;
        if (TextUtils.isEmpty(giftObject.getString("giftType"))) {
            return;
        }
        String type = giftObject.getString("giftType");
        switch (type) {
            case "1":
                animator = ObjectAnimator.ofFloat(giftView, "translationX", 0.0f, width + 1000.0f);
                break;
            case "2":
                animator = ObjectAnimator.ofFloat(giftView, "translationX", width, -1000.0f);
                break;
            case "3":
                animator = ObjectAnimator.ofFloat(giftView, "translationY", 0.0f, height + 200.0f);
                break;
            case "4":
                animator = ObjectAnimator.ofFloat(giftView, "translationY", height, -200.0f);
                break;
            default:
                return;
        }
        // Uses the shared DeceAcceInterpolator over a 5 second run. The view is removed from
        // rootLayout when the run ends.
        animator.setInterpolator(new DeceAcceInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play((Animator) animator);
        set.setDuration(5000L);
        set.start();

        final ImageView finalGiftView = giftView;
        // Adding the listener right after start still catches the end, which comes only after the
        // 5 second run.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                XLog.e(TAG, "onAnimationEnd");
                TeachingFunctionalFragment.this.rootLayout.removeView(finalGiftView);
            }
        });
    }


    public final void showGiftBanner(final JSONObject jsonObject) {
        // Fills the banner from the message's avatar, giftImageSmaller, giftName and userName.
        // These URLs are loaded as given because sendGiftCmd already put them through CDNUtil.
        this.giftLayout.setVisibility(View.VISIBLE);

        RequestBuilder<Drawable> glideDrawable = Glide.with(this.getContext()).load(jsonObject.getString("avatar")).transform(new GlideCircleTransform(getActivity())).placeholder(R.drawable.default_head).error(R.drawable.default_head);
        glideDrawable.into(this.senderHeadView);

        Glide.with(this.getContext()).load(jsonObject.getString("giftImageSmaller")).into(this.giftPicView);

        this.giftNameView.setText("送了 " + jsonObject.getString("giftName"));
        this.senderNameView.setText(jsonObject.getString("userName"));

        // The banner slides in from -150 dp to +10 dp while fading from 0.8 to 1 over 300 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.giftLayout, "translationX", new float[]{-DensityUtil.dip2px(this.getContext(), 150.0f), DensityUtil.dip2px(this.getContext(), 10.0f)});
        animator1.setDuration(300L);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.giftLayout, "alpha", new float[]{0.8f, 1.0f});
        animator2.setDuration(300L);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(this.giftLayout, "translationY", new float[]{0.0f, -50.0f});
        // After a 4400 ms delay the banner lifts 50 px over 300 ms, so the whole set ends at about
        // 4.7 s.
        animator3.setStartDelay(4400L);
        animator3.setDuration(300L);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(this.giftLayout, "alpha", new float[]{1.0f, 0.8f});
        animator4.setDuration(300L);

        AnimatorSet set = new AnimatorSet();
        set.play((Animator) animator1).with((Animator) animator2);
        set.play((Animator) animator3).with((Animator) animator4);

        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the set ends the banner is hidden and its translationY animated back from
                // -50 to 0, ready for the next gift.
                TeachingFunctionalFragment.this.giftLayout.setVisibility(View.GONE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(TeachingFunctionalFragment.this.giftLayout, "translationY", new float[]{-50.0f, 0.0f});
                animator.setDuration(300L);
                animator.start();
            }
        });
    }

    public void handleOnlineMessage(final String strData) {
        // Only "online" messages are handled. Their "length" is stored in onlineCount, and the
        // label is rebuilt by the show type, with type 1 using the online_times multiplier.
        JSONObject jsonObject = JSON.parseObject(strData);
        if (jsonObject == null) {
            return;
        }
        String model_type = jsonObject.getString("model");

        if (model_type.equals("online")) {
            // 设置在线人数
            if (this.onlineCountView == null) {
                // The label may not exist yet if this message arrives before the views are built.
                return;
            }
            onlineCount = jsonObject.getIntValue("length");
            if (this.getOnlineShowType() == 1) {
                this.onlineCountView.setText(this.getOnlineTimes() * onlineCount + "人在线");
            } else if (this.getOnlineShowType() == 2) {
                this.onlineCountView.setText(this.getVisitNum() + "次");
            }
        }
    }

    public final void showStopShareDialog() {
        // Confirmation dialog for stopping screen share. Cancel just closes it.
        new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle("温馨提示").setMessage("您正在屏幕分享，确定要停止吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm looks in the more-menu items for id 4, stops sharing through
                // cancelScreenShare and hides the indicator. Without a menu popup only the dialog
                // closes.
                if (commenListPopup != null) {
                    List<PopupItmeModel> popupItmeModels = commenListPopup.getItems();
                    if (popupItmeModels != null) {
                        for (PopupItmeModel model : commenListPopup.getItems()) {
                            if (model.getId() == 4) {
                                TeachingFunctionalFragment.this.cancelScreenShare(model);
                                if (screenShareView != null) {
                                    screenShareView.setVisibility(View.GONE);
                                }
                            }

                        }
                    }

                }
                dialog.dismiss();
            }
        }).show();
    }


    public final void setItemsOrShow(List<PopupItmeModel> models) {
        // An open popup just receives the new items. Otherwise a new popup is built, the activity
        // window is dimmed to 0.7 alpha, and the dismiss listener restores it to 1.
        if (commenListPopup != null && commenListPopup.isShowing()) {
            commenListPopup.setItems(models);
            return;
        }

        commenListPopup = new CommenListPopupWindow(getActivity(), models);
        commenListPopup.setOnItemClickListener(new CommenListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemSelected(PopupItmeModel itmeModel) {
                String title = itmeModel.getTitle();
                // Actions are chosen by the item title. updateItemText relabels an item so its
                // next tap reaches the opposite case: for example, the disable-microphone item
                // mutes, becomes the enable-microphone item, and the next tap unmutes.
                switch (title) {
                    case "切换摄像头": {
                        // The camera flag flips on every tap. While pushing, switchCamera changes
                        // the live camera; otherwise the choice is stored in pushConfig.
                        TeachingFunctionalFragment.this.isFrontCamera = !TeachingFunctionalFragment.this.isFrontCamera;
                        if (livePusher.isPushing()) {
                            livePusher.switchCamera();
                        } else {
                            pushConfig.setFrontCamera(isFrontCamera);
                        }
                        break;

                    }
                    case "禁用麦克风": {
                        RoomUserInfo.getInstance().setMuted(true);
                        TeachingFunctionalFragment.this.commenListPopup.updateItemText(itmeModel, "开启麦克风");
                        Toast.makeText(TeachingFunctionalFragment.this.getContext(), "麦克风已禁用", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case "开启麦克风": {
                        RoomUserInfo.getInstance().setMuted(false);
                        TeachingFunctionalFragment.this.commenListPopup.updateItemText(itmeModel, "禁用麦克风");
                        Toast.makeText(TeachingFunctionalFragment.this.getContext(), "麦克风已启用", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case "关闭摄像头": {
                        // The camera on/off items set RoomUserInfo's screen-sharing flag, and
                        // buildMoreMenu reads that same flag to choose this item's label and icon.
                        RoomUserInfo.getInstance().setScreenSharing(true);
                        itmeModel.setIconId(R.drawable.disable_camera);
                        TeachingFunctionalFragment.this.commenListPopup.updateItemText(itmeModel, "开启摄像头");
                        Toast.makeText(TeachingFunctionalFragment.this.getContext(), "摄像头已关闭", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case "开启摄像头": {
                        RoomUserInfo.getInstance().setScreenSharing(false);
                        itmeModel.setIconId(R.drawable.disable_camera_select);
                        TeachingFunctionalFragment.this.commenListPopup.updateItemText(itmeModel, "关闭摄像头");
                        Toast.makeText(TeachingFunctionalFragment.this.getContext(), "摄像头已启用", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case "开始屏幕分享": {
                        // Below Android 5.0 a toast explains that screen sharing is unavailable
                        // and the handler returns.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            ToastUtils.showLong("Android系统低于5.0，无法屏幕分享");
                            return;
                        }
                        break;
                    }
                    case "停止屏幕分享": {
                        TeachingFunctionalFragment.this.cancelScreenShare(itmeModel);
                        if (screenShareView != null) {
                            screenShareView.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case "禁用观众麦克风": {
                        // Only a cohost or the anchor may mute the audience. The command is sent
                        // only to users whose interactState is 1.
                        if (!RoomUserInfo.getInstance().isCohost() && !RoomUserInfo.getInstance().isAnchor()) {
                            break;
                        }
                        final JSONObject data = new JSONObject();
                        data.put("type", "room");
                        data.put("room_id", RoomUserInfo.getInstance().getRoomId());
                        data.put("action", "send_to_room_member");
                        JSONObject parma = new JSONObject();
                        JSONObject command = new JSONObject();
                        // The payload is raw {cmd: 3001} with the target id list. When no user is
                        // interacting, nothing is sent and no toast appears.
                        command.put("cmd", 3001);
                        parma.put("raw", JSON.parseObject(command.toJSONString()));
                        JSONArray targetArray = new JSONArray();
                        for (int i = 0, len = RoomUserInfo.getInstance().userList.size(); i < len; i++) {
                            UserInfo usr = RoomUserInfo.getInstance().userList.get(i);
                            if (usr.interactState == 1) {
                                targetArray.add(usr.uasid);
                            }
                        }
                        if (targetArray.size() < 1) {
                            break;
                        }
                        parma.put("target", JSON.parseArray(targetArray.toJSONString()));
                        data.put("params", JSON.parseObject(parma.toJSONString()));
                        TempClass.handleCommand("webscoketdata", data.toJSONString());
                        ToastUtils.showShort("已禁用观众麦克风");
                        break;
                    }
                    case "美颜": {
                        // Opens the beauty settings popup with the activity, which controls the
                        // push.
                        final PopBeautyTeachingView beautyPopup = new PopBeautyTeachingView(TeachingFunctionalFragment.this.getContext(), TeachingFunctionalFragment.this.activity);
                        beautyPopup.show();
                        break;
                    }
                }
            }
        });

        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // This dims the whole activity window behind the menu, and the dismiss listener below
        // undoes it.
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);

        commenListPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper helper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), commenListPopup);
        helper.setCancelAndOutSideOnClick(true, true);
        helper.showInCenter(getActivity().getWindow().getDecorView(), 8);
        commenListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Flies a locally sent gift by show_type, like animateGift. Type 4 differs here: it rises from
     * height + 200 to 0 instead of from height to -200. The view is removed from rootLayout when
     * the 5 second run ends.
     */
    public final void showBigGift(GiftsBean.DataBean model, final ImageView giftView) {
        XLog.e(TAG, "showBigGift" + model.toString());
        final float width = DensityUtil.getWidthInPx(this.getContext());
        final float height = DensityUtil.getHeightInPx(this.getContext());
        ObjectAnimator animator = null;
        if (model.getShow_type() == 1) {
            animator = ObjectAnimator.ofFloat(giftView, "translationX", 0.0f, width + 1000.0f);
        } else if (model.getShow_type() == 2) {
            animator = ObjectAnimator.ofFloat(giftView, "translationX", width, -1000.0f);
        } else if (model.getShow_type() == 3) {
            animator = ObjectAnimator.ofFloat(giftView, "translationY", 0.0f, height + 200.0f);
        } else if (model.getShow_type() == 4) {
            animator = ObjectAnimator.ofFloat(giftView, "translationY", height + 200.0f, 0.0f);
        }
        animator.setInterpolator(new DeceAcceInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play((Animator) animator);
        set.setDuration(5000L);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                XLog.e(TAG, "onAnimationEnd");
                TeachingFunctionalFragment.this.rootLayout.removeView(giftView);
            }
        });
    }

    public final void showLocalGiftBanner(GiftsBean.DataBean model) {
        // Same banner animation as showGiftBanner, but the sender is the local user, with avatar
        // and nickname from user preferences. The image paths are put through CDNUtil here.
        this.giftLayout.setVisibility(View.VISIBLE);

        RequestBuilder<Drawable> glideDrawable = Glide.with(this.getContext()).load(CDNUtil.getCdnPath(PreferencesFactory.getsUserPreferences().getUserAvatar())).transform(new GlideCircleTransform(getActivity())).placeholder(R.drawable.default_head).error(R.drawable.default_head);
        glideDrawable.into(this.senderHeadView);

        Glide.with(this.getContext()).load(CDNUtil.getCdnPath(model.getImg_small())).into(this.giftPicView);

        this.giftNameView.setText("送了 " + model.getName());
        this.senderNameView.setText(PreferencesFactory.getsUserPreferences().getUserNickname());

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.giftLayout, "translationX", new float[]{-DensityUtil.dip2px(this.getContext(), 150.0f), DensityUtil.dip2px(this.getContext(), 10.0f)});
        animator1.setDuration(300L);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.giftLayout, "alpha", new float[]{0.8f, 1.0f});
        animator2.setDuration(300L);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(this.giftLayout, "translationY", new float[]{0.0f, -50.0f});
        animator3.setStartDelay(4400L);
        animator3.setDuration(300L);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(this.giftLayout, "alpha", new float[]{1.0f, 0.8f});
        animator4.setDuration(300L);

        AnimatorSet set = new AnimatorSet();
        set.play((Animator) animator1).with((Animator) animator2);
        set.play((Animator) animator3).with((Animator) animator4);

        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                TeachingFunctionalFragment.this.giftLayout.setVisibility(View.GONE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(TeachingFunctionalFragment.this.giftLayout, "translationY", new float[]{-50.0f, 0.0f});
                animator.setDuration(300L);
                animator.start();
            }
        });
    }

    public final void showSurveyDetailPopup(final GetSurveyDetail.DataBean dataBean) {
        // Centered, non-resizing popup for one survey's details. The third constructor argument is
        // passed as null.
        PopupWindow popup = new SurveyDetailPopupWindow(getActivity(), dataBean, null);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper helper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), popup);
        helper.setCancelAndOutSideOnClick(true, true);
        helper.showInCenter(getActivity().getWindow().getDecorView(), 1);
    }

    public final void showSurveyListPopup(final List<GetSurveyList.DataBean> data) {
        // Each call builds a new popup and replaces the field, so setSurveys and requestSurveyList
        // refresh only the latest one.
        this.surveyListPopup = new SurveyListPopupWindow(getActivity(), data);
        this.surveyListPopup.setItemClickListener(new SurveyListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemSelected(GetSurveyList.DataBean dataBean) {
                // Choosing a survey closes the list and loads its details. A pull-to-refresh
                // inside the popup calls requestSurveyList(true).
                TeachingFunctionalFragment.this.surveyListPopup.dismiss();
                TeachingFunctionalFragment.this.requestSurveyDetail("" + dataBean.getId());
            }

            @Override
            public void onRefresh2() {
                TeachingFunctionalFragment.this.requestSurveyList(true);
            }
        });
        this.surveyListPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        final PopupWindowHelper helper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), this.surveyListPopup);
        helper.setCancelAndOutSideOnClick(true, true);
        helper.showInCenter(getActivity().getWindow().getDecorView(), 8);
    }

    public void syncPptLayout(final String folder_resource) {
        // Any open PPT dialog is closed first. When top aligned, nothing is sent.
        if (this.pptFileListView != null) {
            this.pptFileListView.dismissDialog();
            this.pptFileListView = null;
        }
        if (topAligned) {
            return;
        }
        DirFilesArrayBean filesarray = null;
        // Takes the first folder in the activity's list whose release flag is 1. Without one,
        // folder_id is left out of the command.
        for (int i = 0, len = this.activity.getDirFilesList().size(); i < len; i++) {
            if (this.activity.getDirFilesList().get(i).getRelease() == 1) {
                filesarray = this.activity.getDirFilesList().get(i);
                break;
            }
        }
        final JSONObject data = new JSONObject();
        data.put("type", "room");
        data.put("action", "push_layout_sync");
        data.put("room_id", RoomUserInfo.getInstance().getRoomId());

        JSONObject parma = new JSONObject();

        JSONObject command = new JSONObject();
        // Asks the room to switch to the "ppt" layout for this speaker. The "reset" entry gives
        // the "normal" layout to return to, and auto_reset is true for everyone but the anchor.
        command.put("layout", "ppt");
        JSONObject folder_speak = new JSONObject();
        if (null != filesarray) {
            folder_speak.put("folder_id", filesarray.getId());
        }
        folder_speak.put("speak_id", RoomUserInfo.getInstance().getSelfId());
        command.put("ppt_folder_speak", folder_speak);

        parma.put("raw", JSON.parseObject(command.toJSONString()));

        JSONObject reset = new JSONObject();
        reset.put("layout", "normal");
        parma.put("reset", JSON.parseObject(reset.toJSONString()));
        parma.put("auto_reset", !RoomUserInfo.getInstance().isAnchor());
        data.put("params", JSON.parseObject(parma.toJSONString()));
        TempClass.handleCommand("webscoketdata", data.toJSONString());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates without a parent. rootLayout is set before initViews because initViews
        // registers this fragment on it.
        this.fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.interaction_function_fragment, null, false);
        this.rootLayout = (RelativeLayout) fragmentView.findViewById(ANEUtils.getResourceId(this.getPackageName3(), "id", "rootView"));
        this.initViews(fragmentView);
        return this.fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels every OkGo request tagged with this fragment: gift sending, gift list, survey
        // list and survey detail.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    public void showCommentInput() {
        // Disabled comments show a toast. Otherwise the input bar is shown, the field is focused
        // and the soft keyboard is requested for it.
        if (!isCommentEnabled()) {
            ToastUtils.showLong("该直播不支持评论");
            return;
        }
        this.sendLayout.setVisibility(View.VISIBLE);
        this.sendEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.sendEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.sendEdit, 0);
    }

    public void showOnlineUsers() {
        // Each call opens a new dialog and keeps it for dismissOnlineList.
        this.onlineUsersView = new OnlineListView(this.getContext(), R.style.popupview_dialog, this.activity);
        this.onlineUsersView.show();
    }

    public final void requestHistoryMessages(long firstDetailId) {
        // Requests older history through pull_history_message, with reverse 1 and the oldest known
        // message id as first_detail_id.
        final JSONObject jsonData = new JSONObject();
        jsonData.put("type", "room");
        jsonData.put("action", "pull_history_message");
        jsonData.put("room_id", RoomUserInfo.getInstance().getRoomId());
        JSONObject parma = new JSONObject();
        parma.put("reverse", 1);
        parma.put("first_detail_id", firstDetailId);
        jsonData.put("params", JSON.parseObject(parma.toJSONString()));
        TempClass.handleCommand("webscoketdata", jsonData.toJSONString());

        // The spinner is stopped after 600 ms whether or not the history has arrived.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (TeachingFunctionalFragment.this.refreshLayout != null) {
                    TeachingFunctionalFragment.this.refreshLayout.setRefreshing(false);
                }
            }
        }, 600L);
    }

    public final void pushTextMessage(String content) {
        // Sends the text to the room as push_message_text, with the message inside params.
        JSONObject command = new JSONObject();
        command.put("type", "room");
        command.put("action", "push_message_text");
        JSONObject parma = new JSONObject();
        parma.put("message", content);
        command.put("params", JSON.parseObject(parma.toJSONString()));
        command.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", command.toJSONString());
    }

    public void refreshMenuIfShowing() {
        // true only updates a menu that is already open and never opens one.
        this.buildMoreMenu(true);
    }

    public final void sendGiftCmd(final GiftsBean.DataBean giftSelect) {
        // Broadcasts the gift to the whole room as cmd 3009. handleGiftMessage reads these same
        // keys (giftType, giftImage, avatar, giftImageSmaller, giftName, userName) from
        // data.raw.data of incoming messages.
        JSONObject userdata = new JSONObject();
        userdata.put("avatar", CDNUtil.getCdnPath(PreferencesFactory.getsUserPreferences().getUserAvatar())); // 头像
        userdata.put("userID", PreferencesFactory.getsUserPreferences().getUserId());//发送者id
        userdata.put("userName", PreferencesFactory.getsUserPreferences().getUserNickname());//用户昵称
        userdata.put("giftType", giftSelect.getShow_type());
        userdata.put("giftName", giftSelect.getName());
        userdata.put("giftImage", CDNUtil.getCdnPath(giftSelect.getThumb_img()));
        userdata.put("giftImageSmaller", CDNUtil.getCdnPath(giftSelect.getImg_small()));

        JSONObject data = new JSONObject();
        data.put("data", userdata);
        data.put("cmd", 3009);
        JSONObject parma = new JSONObject();
        parma.put("raw", data);
        JSONObject obj = new JSONObject();
        obj.put("action", "send_to_all_room_member");
        obj.put("type", "room");
        obj.put("room_id", RoomUserInfo.getInstance().getRoomId());
        obj.put("params", parma);
        XLog.e(TAG, "sendGiftCmd:" + obj.toJSONString());
        TempClass.handleCommand("webscoketdata", obj.toJSONString());
    }

    public void setVisitNum(int visitNum) {
        // The label changes at once, whatever the show type. The value is also written into the
        // video object so later getVisitNum calls return it, but not when mediaJson or the video
        // object is missing.
        this.onlineCountView.setText(visitNum + "次");

        if (this.mediaJson == null) {
            return;
        }

        JSONObject videoObject = this.mediaJson.getJSONObject("video");

        if (videoObject == null) {
            return;
        }

        videoObject.put("visitNum", visitNum);
    }

    public final void buildMoreMenu(boolean isRefresh) {
        // Always adds switch camera (id 0) and beauty (id 1). A non-anchor in mic interaction also
        // gets the camera on/off item (id 5), labelled from the screen-sharing flag.
        List<PopupItmeModel> models = new ArrayList<>();
        PopupItmeModel switchCameraItem = new PopupItmeModel();
        switchCameraItem.setId(0);
        switchCameraItem.setIconId(R.drawable.camera_change);
        switchCameraItem.setTitle("切换摄像头");
        models.add(switchCameraItem);
        PopupItmeModel beautyItem = new PopupItmeModel();
        beautyItem.setId(1);
        beautyItem.setIconId(R.drawable.face_beauty);
        beautyItem.setTitle("美颜");
        models.add(beautyItem);

        if (!RoomUserInfo.getInstance().isAnchor() && RoomUserInfo.getInstance().isMicInteract()) {
            PopupItmeModel close_camera_item = new PopupItmeModel();
            close_camera_item.setId(5);
            if (RoomUserInfo.getInstance().isScreenSharing()) {
                close_camera_item.setIconId(R.drawable.disable_camera);
                close_camera_item.setTitle("开启摄像头");
            } else {
                close_camera_item.setIconId(R.drawable.disable_camera_select);
                close_camera_item.setTitle("关闭摄像头");
            }
            models.add(close_camera_item);
        }
        // With isRefresh set, only an open popup gets the new items. Otherwise setItemsOrShow
        // swaps them into an open popup or shows a new one.
        if (isRefresh) {
            if (commenListPopup != null && commenListPopup.isShowing()) {
                commenListPopup.setItems(models);
            }
        } else {
            this.setItemsOrShow(models);
        }
    }

    public void setTopAlignedFlag(boolean b) {
        // Unlike setTopAligned, this stores the flag without moving the control bar, changing
        // margins or refreshing button visibility.
        this.topAligned = b;
    }
}

/*
 * Runs a live teaching room in which the local user either pushes camera video over RTMP (anchor
 * or co-host) or plays the room stream, while slides, page videos and shared drawings stay in step
 * with other members. Room messages arrive as JSON text in logWebSocketData, which dispatches by
 * action to handlers for joins, departures, chat, layout and media sync. Outgoing room commands
 * are built as JSON and passed to TempClass.handleCommand under the key webscoketdata. Files come
 * over HTTP through a chain: directory list, optional release, then file list, which fills the
 * inherited filesList and pendingFiles read by the pager, the thumbnail strip and every sync
 * message. Layout sync switches ppt mode, which resizes the slide area beside a small preview, and
 * each page change, stroke or page-video action is broadcast as push_media_sync. Callbacks share
 * state through public fields such as currentFile, pageMediaPlayer, drawView and isControlsBusy,
 * most of which onCreate sets up.
 */
package cn.symevia.android.talkmed.old.ane.qcloud;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.PPTRecyclerviewAdapter;
import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.ane.qcloud.meida.TKMediaButtonReceiver;
import cn.symevia.android.talkmed.old.ane.qcloud.model.DirFilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.Message;
import cn.symevia.android.talkmed.old.ane.qcloud.model.PopupItmeModel;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.Config;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.StringUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.view.TeachingFunctionalFragment;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.ImagePagerAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.view.fileimageview.HackyViewPager;
import cn.symevia.android.talkmed.old.live.widget.HeartLayout;
import cn.symevia.android.talkmed.old.model.DrawTypeLine;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.presenters.LiveInitHelper;
import cn.symevia.android.talkmed.old.utils.AnimationUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.DialogUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.listener.HideLayerListener;
import cn.symevia.android.talkmed.old.views.popuplayout.LIveWebViewLayer;
import cn.symevia.android.talkmed.old.views.popuplayout.PageMediaPopupWindow;
import cn.symevia.android.talkmed.old.widget.drawview.DrawAttribsDialog;
import cn.symevia.android.talkmed.old.widget.drawview.DrawPoint;
import cn.symevia.android.talkmed.old.widget.drawview.DrawView;
import cn.symevia.android.talkmed.old.widget.player.PageMediaPlayer;
import cn.symevia.android.talkmed.old.widget.player.PageVideoPlayCallbackImpl;
import cn.symevia.android.talkmed.widget.PopupWindowHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 视频推流
 */
@SuppressLint("NewApi")
public class TKTeachingPushMeetingActivity extends TKBasePublishRtmpLiveMeetingActivity implements ActivityCompat.OnRequestPermissionsResultCallback, SeekBar.OnSeekBarChangeListener, ITXLivePushListener {
    public static final String	TAG = "TKTeachingPushMeetingActivity";

    /**
     * Overlay fragment holding chat, the online count and the file list dialog. onCreate hands it
     * the media JSON, pusher, wake lock and chat list before adding it. Many handlers here
     * dereference it and its view without null checks, so it has to exist before socket data
     * arrives.
     */
    public TeachingFunctionalFragment	functionalFragment;				// 互动消息
    public LinearLayout				bitrateLayout;
    public RadioGroup					resolutionGroup;
    public TCAudioControl				audioControl;					// 声音控制类

    /**************************/
    public String				pushUrl = null;
    public boolean				pushEnabled = true;

    /**************************/

    public TXLivePlayerListener		livePlayerListener;
    /**
     * Player objects for members who do not push. startPlayback creates each on its first call and
     * reuses them afterwards, and stopLivePlayer stops play without discarding them.
     */
    public TXLivePlayConfig			livePlayConfig;
    public TXLivePlayer				livePlayer;

    /**
     * Both are set in onCreate. The media button component is registered in onResume and
     * unregistered in onPause, and headsetReceiver also toggles it as a headset is plugged in or
     * out.
     */
    public AudioManager				audioManager;
    public ComponentName				mediaButtonReceiver;

    /************************************/
    // Properties

    public ArrayList<Message>	mChatMsgList = new ArrayList<>();

    /**
     * Current slider values. onProgressChanged updates them and feeds mBeautyLevel and
     * mWhiteningLevel back into the pusher's beauty filter.
     */
    public int					mBeautyLevel = Config.DEFAULT_BEAUTY_LEVEL;
    public int					mWhiteningLevel = Config.DEFAULT_WHITENING_LEVEL;
    public int					mFilterIndex = Config.DEFAULT_FILTER_INDEX;

    /*****************/
    public Chronometer			pptPlayTime;
    /**
     * Width in px taken by the small preview: its layout width plus 10 for the 5 px left and right
     * margins. Set in onCreate and subtracted from the screen width when slides are laid out in
     * ppt mode or measured in updatePptDisplay.
     */
    public int					videoViewWidth;
    public RecyclerView		pptRecyclerView;
    public PPTRecyclerviewAdapter pptAdapter;
    public ImageView			openVideoIcon;
    public boolean				isTurningPage = false;
    /**
     * Last mode chosen by applyPptLayout. addDrawView refuses to open the drawing layer while it
     * is false.
     */
    public boolean				pptMode;
    /**
     * Slide whose image updatePptDisplay loads and measures. It is set from pendingFiles on page
     * selection and on file list load, or replaced by the single synced page for audience members
     * in handleMediaSync.
     */
    public FilesArrayBean		currentFile;
    /**
     * Written only by ViewPageOnPageChangeListener as pages scroll.
     */
    public int					pageIndex;
    /**
     * Filled by updatePageCounter. pptItemWidth is 120 dp expressed in pixels, e.g. 360 at density
     * 3.0.
     */
    public float				density;
    public int					pptItemWidth;
    /**
     * Player for the videos attached to a slide page. addPageMediaPlayer creates it inside
     * superVideoLayout, and it goes back to null when it is closed with cache clearing or through
     * the confirmation dialog.
     */
    public PageMediaPlayer		pageMediaPlayer;
    /*****************/

    public PageMediaPopupWindow	popupWindow;
    /**
     * While this layer is visible, toggleFunctionalView returns at once. Back press on an anchor
     * or focused device then asks to close the video before offering to leave.
     */
    public RelativeLayout		superVideoLayout;				// 用于全屏视频
    public TXCloudVideoView	pushVideoView;
    /**
     * Container for the drawing panel inflated by addDrawView. Its visibility decides whether a
     * touch on the root view toggles the file strip.
     */
    public RelativeLayout		drawViewLayout;
    public DrawView			drawView;
    public ImageView			openDrawIcon;
    public LinearLayout		openMenuLayout;					// 包含画笔、视频菜单

    public HeartLayout			mHeartLayout;

    /**
     * Likes counted since the last send. sendPraise transmits the total and resets it to zero.
     */
    public int					praiseCount = 0;				// 点赞数
    /**
     * When true, selecting a page by swiping collapses an open file strip. When false, a header
     * tap toggles the functional overlay and the strip toggle in the same tap is skipped.
     */
    public boolean				autoOpenFiles = true;
    /**
     * Debounce flag for overlay animations. It is set before a toggle starts and cleared by a
     * runnable 600 ms later, so taps inside that window are ignored.
     */
    public boolean				isControlsBusy = false;

    public LinearLayout		filesView;
    /**
     * Taken from filesView once during setup. The header click writes its height directly to
     * switch between the 110 dp strip and nearly full height.
     */
    public ViewGroup.MarginLayoutParams	filesViewParams;
    public HackyViewPager		filesPager;
    public ProgressBar			loadingBar;
    public TextView			pageCounter;
    public TextView			titleText;
    public LinearLayout		fileHeader;
    /**
     * Set when a thumbnail is tapped so the resulting onPageSelected does not collapse the strip.
     * That callback clears it at its end.
     */
    public boolean				isPageClicked;

    public ImagePagerAdapter	imagePagerAdapter;
    /**
     * Created when the test-mode notice is confirmed, and cancelled and cleared in onDestroy.
     */
    public MyCountDownTimer	countDownTimer;

    // 涂鸦显示比例
    public float				drawDiffWidth = 0.0F;
    /**
     * Offsets and scale that updatePptDisplay computes from the slide image and the free area.
     * updatePptDisplay and addDrawView copy them into drawView.
     */
    public float				drawDiffHeight = 0.0F;
    public float				pptScale = 1.0F;

    /**
     * Shown before super.onCreate. It is dismissed when the room is joined, when the check-info
     * request starts, or in onStop, and set back to null each time.
     */
    public Dialog				loadingDialog = null;

    /**
     * Headset plug broadcasts carry an int extra named state. A value of 1 registers the media
     * button receiver; any other value, including a missing extra read as 0, unregisters it.
     */
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
	    if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
		if (intent.getIntExtra("state", 0) == 1) {
		    Toast.makeText(context, "耳机检测：插入", Toast.LENGTH_SHORT).show();
		    audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
		} else {
		    Toast.makeText(context, "耳机检测：没有插入", Toast.LENGTH_SHORT).show();
		    audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
		}
	    }
	}
    };

    /**
     * Shared handler created with the activity on the main thread. onDestroy removes all its
     * callbacks, which ends the keep-alive loop and drops any delayed dialog dismissal.
     */
    public Handler				handler = new Handler();
    // 每10秒重新调度自身
    public Runnable			keepAliveRunnable = new Runnable() {
	@Override
	public void run() {
	    // Reposting itself keeps the loop going until the handler's callbacks are removed.
	    handler.postDelayed(this, 10000L);
	}
    };

    /**
     * Handles push_live_status. It reads data.push_live_status_data.device_info and stores the
     * camera and microphone names on the member whose uasid equals from_id; a missing level at any
     * depth ends quietly.
     */
    public final void updateDeviceStatus(JSONObject wsData) {
	JSONObject data = wsData.getJSONObject("data");
	int fromId = wsData.getIntValue("from_id");
	XLog.e(TAG, "fromId:" + fromId);
	if (data != null) {
	    JSONObject statusData = data.getJSONObject("push_live_status_data");
	    if (statusData != null) {
		JSONObject deviceInfo = statusData.getJSONObject("device_info");
		if (deviceInfo != null) {
		    String camInUse = deviceInfo.getString("cam_in_use");
		    String micInUse = deviceInfo.getString("mic_in_use");
		    XLog.e(TAG, "camInUse:" + camInUse + " micInUse:" + micInUse);
		    // from_id is turned into text because findUserInfo compares decimal strings.
		    UserInfo userInfo = findUserInfo("" + fromId);
		    if (userInfo != null) {
			userInfo.setCamName(camInUse);
			userInfo.setMicName(micInUse);
		    }
		}
	    }
	}
    }

    /**
     * Removes the first member whose uasid matches room_member_offline.uasid, both from
     * interaction tracking and from the user list, then refreshes the online count text and closes
     * the online list. The loop returns right after remove(i), so later entries with the same id
     * stay.
     */
    public final void removeOfflineMember(JSONObject wsData) {
	JSONObject data = wsData.getJSONObject("data");
	JSONObject room_member_offline = data.getJSONObject("room_member_offline");
	if (room_member_offline != null) {
	    int uas_id = room_member_offline.getIntValue("uasid");
	    for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
		UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
		if (userInfo.uasid == uas_id) {
		    RoomUserInfo.getInstance().removeInteractUser(userInfo.uasid);
		    RoomUserInfo.getInstance().userList.remove(i);
		    functionalFragment.onlineCountView.setText(RoomUserInfo.getInstance().userList.size() + "人在线");
		    functionalFragment.dismissOnlineList();
		    return;
		}
	    }
	}
    }

    /**
     * Decodes a drawable with inTargetDensity equal to the density of its resource folder, so
     * BitmapFactory does not scale it to the screen density. openRawResource is called here only
     * to fill the TypedValue with that density.
     */
    public final Bitmap decodeBitmapResource(Resources res, int id1) {
	TypedValue value = new TypedValue();
	res.openRawResource(id1, value);
	BitmapFactory.Options opts = new BitmapFactory.Options();
	opts.inTargetDensity = value.density;
	return BitmapFactory.decodeResource(res, id1, opts);
    }

    /**
     * With a delay above zero, the dismissal is posted on handler and checks the field again,
     * since it may already be null by then. Zero or a negative delay dismisses at once. Nothing
     * happens when no dialog is showing.
     */
    public final void dismissLoadingDialog(int delay) {
	if (loadingDialog != null && loadingDialog.isShowing()) {
	    if (delay > 0) {
		handler.postDelayed(new Runnable() {
		    @Override
		    public void run() {
			if (loadingDialog != null) {
			    loadingDialog.dismiss();
			    loadingDialog = null;
			}
		    }
		}, delay);
	    } else {
		loadingDialog.dismiss();
		loadingDialog = null;
	    }
	}
    }

    /**
     * Linear search of the room user list by decimal id text. "42" matches uasid 42, while "042"
     * or null matches nothing. Returns null when no member matches.
     */
    public final UserInfo findUserInfo(String id) {
	for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
	    UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
	    if (TextUtils.equals(id, "" + userInfo.uasid)) {
		return userInfo;
	    }
	}
	return null;
    }

    /**
     * Defaults to 10 when media info or its video object is absent. A zero or missing
     * auto_closetime becomes 1, e.g. 0 gives 1 and 30 gives 30.
     */
    public final int getAutoCloseMinutes() {
	int auto_closetime = 10;
	if (mediaInfo != null) {
	    JSONObject video = mediaInfo.getJSONObject("video");
	    if (video != null) {
		auto_closetime = video.getIntValue("auto_closetime") == 0 ? 1 : video.getIntValue("auto_closetime");
	    }
	}
	return auto_closetime;
    }

    /**
     * Last step of onCreate. When video.checkinfo is 1, the websocket start waits on
     * requestCheckInfo; otherwise initWebSocketAsync runs directly. Without media info or its
     * video object, neither starts.
     */
    public final void checkLiveRequired() {
	if (mediaInfo == null)
	    return;
	JSONObject video = mediaInfo.getJSONObject("video");
	if (video == null)
	    return;

	// 检查是否有强制通知
	if (video.getIntValue("checkinfo") == 1) {
	    // The live id is sent as decimal text.
	    requestCheckInfo("" + video.getIntValue("id"));
	} else {
	    initWebSocketAsync();
	}
    }

    /**
     * Announces a push_layout_sync with layout normal to the room. The nested objects are
     * serialized and parsed again, so params holds fresh JSONObject instances rather than the
     * builders.
     */
    @Override
    public void onPreInit() {
	JSONObject params = new JSONObject();
	params.put("type", "room");
	params.put("action", "push_layout_sync");
	params.put("room_id", RoomUserInfo.getInstance().getRoomId());
	JSONObject data = new JSONObject();
	JSONObject video = new JSONObject();
	video.put("layout", "normal");         // ppt | normal
	data.put("raw", JSON.parseObject(video.toJSONString()));
	params.put("params", JSON.parseObject(data.toJSONString()));
	TempClass.handleCommand("webscoketdata", params.toJSONString());
    }

    /**
     * First HTTP step of the file flow. It posts type 2 to the directory-list endpoint for this
     * live id and passes the data of a code 200 reply to logFilesDirInfo. The spinner is shown at
     * the start and hidden on error, on missing media info, and after a successful parse.
     */
    public final void loadFileDirList() {
	if (!loadingBar.isShown()) loadingBar.setVisibility(View.VISIBLE);

	if (mediaInfo == null) {
	    loadingBar.setVisibility(View.GONE);
	    return;
	}

	JSONObject video = mediaInfo.getJSONObject("video");
	if (video == null) {
	    loadingBar.setVisibility(View.GONE);
	    return;
	}

	XLog.e(TAG, "getfileDirList liveid:" + video.getIntValue("id"));
	OkGo.post(ApiUrl.FILEDIRLIST + "/" + video.getIntValue("id")).tag(this)
	    .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
	    .params("platform", "android")
	    .params("type", 2)
	    .execute(
	    new StringCallback() {
		@Override
		public void onError(Call call, Response response, Exception e) {
		    super.onError(call, response, e);
		    XLog.e(TAG, "FILEDIRLIST onError:" + response + "|" + e);
		    loadingBar.setVisibility(View.GONE);
		    ToastUtils.showShort("FILEDIRLIST onError:" + response + "|" + e);
		}

		@Override
		public void onSuccess(String s, Call call, Response response) {
		    XLog.e(TAG, "FILEDIRLIST onSuccess:" + response + "|" + s);
		    JSONObject json = JSON.parseObject(s);
		    int code = json.getIntValue("code");
		    if (code == 200) {
			XLog.e(TAG, "FilesDirListInfo:" + json.getString("data"));
			logFilesDirInfo(json.getString("data"));
			loadingBar.setVisibility(View.GONE);
		    }
		}
	    });
    }

    /**
     * Rebuilds dirFilesList from the JSON array and tags each entry with the current live id. It
     * may then auto-select the first directory for an anchor or speaker, and it refreshes the file
     * list dialog if one exists. A null parse returns before the old list is touched.
     */
    @Override
    public void logFilesDirInfo(String info) {
	logMessage(info);
	JSONArray list = JSON.parseArray(info);
	if (list == null)
	    return;
	// A fresh list replaces the previous one, so directories from an earlier response do not pile
	// up.
	dirFilesList = new ArrayList<>();
	int len = list.size();
	for (int i = 0; i < len; i++) {
	    JSONObject file = list.getJSONObject(i);
	    DirFilesArrayBean dir = new DirFilesArrayBean();
	    dir.setId(file.getIntValue("id"));
	    dir.setName(file.getString("name"));
	    dir.setOriginPath(file.getString("originpath"));
	    dir.setRelease(file.getIntValue("release"));
	    dir.setPrintStatus(file.getString("print_status"));
	    dir.setSha1Val(file.getString("sha1val"));
	    dir.setSize(file.getString("size"));
	    dir.setIsPrint(file.getIntValue("is_print"));
		// 绑定liveid
		if(mediaInfo != null){
			final JSONObject objVideo= mediaInfo.getJSONObject("video");
			if(objVideo != null){
				dir.setLiveId(""+objVideo.getIntValue("id"));
			}
		}

	    dirFilesList.add(dir);
	}

	// Auto-selection sets this user's focus to the first directory and sends a filerelease request
	// naming that directory id.
	if ((RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSpeaking()) && !dirFilesList.isEmpty()) {
	    if (functionalFragment.getPptFileListView() == null || !functionalFragment.getPptFileListView().isDialogShowing()) {
		// The first directory is auto-selected only when the file list view is not showing and
		// the server returned at least one directory.
		RoomUserInfo.getInstance().setFocus(RoomUserInfo.getInstance().getSelfId(), dirFilesList.get(0).getId());
		// 自动选择第一个文件
		TempClass.handleCommand("getAppInfo", "filerelease||" + dirFilesList.get(0).getId());
	    }
	}

	// The refresh runs for every role, so an open file list dialog shows the new directories.
	if (functionalFragment.getPptFileListView() != null) {
	    functionalFragment.getPptFileListView().refreshFileList();
	}
    }

    /**
     * Fetches released files without directories for the live id. Each originpath is rewritten to
     * its CDN path in place, and the array is wrapped as {list, unlist: []} for logFilesRelease,
     * which replaces the current files. An empty or missing list shows a toast and keeps the old
     * files.
     */
    public final void loadFileList() {
	if (!loadingBar.isShown())
	    loadingBar.setVisibility(View.VISIBLE);

	JSONObject video = mediaInfo.getJSONObject("video");
	if (video == null)
	    return;
	OkGo.post(ApiUrl.FILE_LIST + "/" + video.getIntValue("id")).tag(this)
	    .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
	    .params("platform", "android")
	    .params("hasdir", 0)
	    .params("release", 1)
	    .execute(new StringCallback() {
		@Override
		public void onError(Call call, Response response, Exception e) {
		    super.onError(call, response, e);
		    XLog.e(TAG, "FILE_LIST onError:" + response + "|" + e);
		    loadingBar.setVisibility(View.GONE);
		    ToastUtils.showShort("FILE_LIST onError:" + response + "|" + e);
		}

		@SuppressLint("LongLogTag")
		@Override
		public void onSuccess(String s, Call call, Response response) {
		    XLog.e(TAG, "FILE_LIST onSuccess:" + response + "|" + s);
		    JSONObject json = JSON.parseObject(s);
		    int code = json.getIntValue("code");
		    if (code == 200) {
			JSONArray files_array = json.getJSONObject("data").getJSONArray("list");
			if (files_array != null && files_array.size() >= 1) {
			    int len = files_array.size();
			    // Pre-decrement walks the indices from size-1 down to 0; e.g. size 3 visits 2, 1
			    // and 0.
			    while (--len > -1) {
				JSONObject file = (JSONObject) files_array.get(len);
				file.put("originpath", CDNUtil.getCdnPath(file.getString("originpath")));
			    }

			    JSONObject obj = new JSONObject();
			    obj.put("list", files_array);
			    obj.put("unlist", new JSONArray());
			    logFilesRelease(obj.toJSONString());
			} else {
			    ToastUtils.showShort("文件夹为空，请重新选择");
			    loadingBar.setVisibility(View.GONE);
			    return;
			}
		    }

		    loadingBar.setVisibility(View.GONE);
		}
	    });
    }

    /**
     * Marks a file as released on the server and, on code 200, reloads the file list. A
     * msg_file_release event therefore ends in logFilesRelease and a page sync to the room.
     */
    public final void releaseFile(String file_id) {
	JSONObject video = mediaInfo.getJSONObject("video");
	if (video == null)
	    return;
	XLog.e(TAG, "getfileDirList liveid:" + video.getIntValue("id"));
	OkGo.post(ApiUrl.FILE_RELEASE + "/" + video.getIntValue("id")).tag(this)
	    .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
	    .params("platform", "android")
	    .params("fileid", file_id)
	    .execute(
	    new StringCallback() {
		@Override
		public void onError(Call call, Response response, Exception e) {
		    super.onError(call, response, e);
		    XLog.e(TAG, "FILE_RELEASE onError:" + response + "|" + e);
		    ToastUtils.showShort("FILE_RELEASE onError:" + response + "|" + e);
		}

		@Override
		public void onSuccess(String s, Call call, Response response) {
		    XLog.e(TAG, "FILE_RELEASE onSuccess:" + response + "|" + s);
		    JSONObject json = JSON.parseObject(s);
		    int code = json.getIntValue("code");
		    if (code == 200) {
			loadFileList();
		    }
		}
	    });
    }

    /**
     * Fades the functional overlay in when it is gone and out otherwise, with animations looked up
     * by name. Callers set isControlsBusy beforehand, and the delayed runnable clears it 600 ms
     * later.
     */
    public void toggleFunctionalView() {
	if (superVideoLayout != null) {
	    if (superVideoLayout.getVisibility() == View.VISIBLE) {
		return;
	    }
	}
	new Handler().postDelayed(new Runnable() {
	    @Override
	    public void run() {
		isControlsBusy = false;
	    }
	}, 600);
	if (functionalFragment.getView().getVisibility() == View.GONE) {
	    functionalFragment.getView().setVisibility(View.VISIBLE);
            functionalFragment.getView().setAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(), ANEUtils.getResourceId(getPackageName(), "anim", "inalpha")));
        } else {
            functionalFragment.getView().setAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(), ANEUtils.getResourceId(getPackageName(), "anim", "outalpha")));
	    functionalFragment.getView().setVisibility(View.GONE);
	}
    }

    /**
     * Marks the room as entered. In test mode it shows a notice with the auto-close minutes; its
     * OK button starts the countdown, and MyCountDownTimer later forces the live to end.
     */
    public final void onRoomEntered() {
	RoomUserInfo.getInstance().roomEntered = true;
	RoomUserInfo.getInstance().isAnchor();
	if (isTestModel()) {
	    showNoticeDialog("\u8fd9\u662f\u4e00\u4e2a\u6d4b\u8bd5\u76f4\u64ad\uff0c\u4ec5\u7528\u4e8e\u529f\u80fd\u6d4b\u8bd5\uff0c"
		+ getAutoCloseMinutes() + "\u5206\u949f\u540e\u5c06\u81ea\u52a8\u5173\u95ed", false);
	}
    }

    /**
     * Turns pull_history_message records into Message objects, skipping null entries, and inserts
     * them before the existing messages in the list the fragment shares. The refresh flag is true
     * only when the list was empty before, e.g. a first load passes true and a later page with 20
     * shown passes false.
     */
    public final void handleHistoryMessages(JSONObject wsData) {
	JSONObject data = wsData.getJSONObject("data");
	if (data != null) {
	    JSONArray records = data.getJSONArray("chat_message_list");
	    if (records != null) {
		int orgCount = mChatMsgList.size();
		ArrayList<Message> arr = new ArrayList<>();
		for (int i = 0; i < records.size(); i++) {
		    JSONObject message = records.getJSONObject(i);
		    if (message != null) {
			Message msg = new Message();
			msg.avatar = message.getString("avatar");
			msg.nickname = message.getString("nickname");
			msg.content = message.getString("content");
			msg.updatedAt = message.getString("updated_at");
			msg.id = message.getIntValue("id");
			msg.topicId = message.getIntValue("topic_id");
			msg.uasid = message.getIntValue("uasid");
			arr.add(msg);
		    }
		}
		mChatMsgList.addAll(0, arr);
		if (functionalFragment != null) {
		    functionalFragment.refreshMessages(orgCount == 0);
		}
	    }
	}
    }

    /**
     * True only when video.test_model equals 1. Missing media info or video counts as false.
     */
    public final boolean isTestModel() {
	boolean test_model = false;
	if (mediaInfo != null) {
	    JSONObject video = mediaInfo.getJSONObject("video");
	    if (video != null && video.getIntValue("test_model") == 1) {
		test_model = true;
	    }
	}
	return test_model;
    }

    /**
     * With true, the player is closed and released and the video layer hidden and emptied at once,
     * without telling the room. With false, only anchors or focused users get a confirmation whose
     * OK does the same teardown and then sends a close sync; for others nothing happens.
     */
    public final void closePageMediaPlayer(boolean clearFilesCacheData) {
	XLog.e(TAG, "onClosePageMediaPlayer");
	if (clearFilesCacheData) {
	    if (pageMediaPlayer != null) {
		pageMediaPlayer.close();
		pageMediaPlayer = null;
	    }

	    if (superVideoLayout != null) {
		superVideoLayout.animate()
		    .alpha(0f)
		    .setDuration(300)
		    .start();
		superVideoLayout.setVisibility(View.GONE);
		functionalFragment.getView().setVisibility(View.VISIBLE);
		// Removing the inflated player view means the next addPageMediaPlayer inflates a new one.
		superVideoLayout.removeAllViews();
	    }
	} else {
	    if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
		new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle("温馨提示").setMessage("您确定要关闭该视频播放吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		    }
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			XLog.e(TAG, "click sure --- start baseVideoPlayer()");
			superVideoLayout.animate()
			    .alpha(0f)
			    .setDuration(300)
			    .start();
			superVideoLayout.setVisibility(View.GONE);
			isControlsBusy = false;
			functionalFragment.getView().setVisibility(View.VISIBLE);
			if (pageMediaPlayer != null) {
			    pageMediaPlayer.close();
			    pageMediaPlayer = null;
			}
			superVideoLayout.removeAllViews();
			// Runs after teardown; a close status makes sendPageMediaSync leave out the page_media
			// block.
			sendPageMediaSync("close", 0);
			dialog.dismiss();
		    }
		}).show();
	    }
	}
    }

    /**
     * Reuses a popup that is already showing by swapping its items; otherwise builds a new one
     * dropped down under openVideoIcon. Choosing an item creates the page player if needed, covers
     * the slides with the video layer, gives the seek bar only to anchor or focused users, and
     * plays the CDN path from position 0.
     */
    public final void showPageMediaPopup(List<PopupItmeModel> data) {
	if (popupWindow != null && popupWindow.isShowing()) {
	    popupWindow.setItems(data);
	} else {
	    popupWindow = new PageMediaPopupWindow(this, data);
	    popupWindow.setOnItemClickListener(new PageMediaPopupWindow.OnItemClickListener() {
		@Override
		public void onItemSelected(PopupItmeModel model) {
		    XLog.e(TAG, "onItemClick " + model.getTitle());
		    if (pageMediaPlayer == null) {
			addPageMediaPlayer();
		    }
		    if (pageMediaPlayer != null) {
			superVideoLayout.animate()
			    .alpha(1f)
			    .setDuration(300)
			    .start();
			superVideoLayout.setVisibility(View.VISIBLE);
			functionalFragment.getView().setVisibility(View.GONE);
			if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
			    pageMediaPlayer.setSeekbarIsVisible(true);
			} else {
			    pageMediaPlayer.setSeekbarIsVisible(false);
			}
			pageMediaPlayer.loadAndPlay(CDNUtil.getCdnPath(model.getValue()), 0);
		    }
		}
	    });
	    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	    PopupWindowHelper phelp = new PopupWindowHelper(getWindow().getDecorView(), popupWindow);
	    phelp.setCancelAndOutSideOnClick(true, true);
	    phelp.showAsDropDownAnimationAlphaInOut(openVideoIcon, 8);
	}
    }

    /**
     * Asks the room for chat history with reverse set to 1. The answer is handled by
     * handleHistoryMessages when its action is pull_history_message.
     */
    public final void requestHistoryMessage() {
	JSONObject params = new JSONObject();
	params.put("type", "room");
	params.put("action", "pull_history_message");
	params.put("room_id", RoomUserInfo.getInstance().getRoomId());
	JSONObject data = new JSONObject();
	data.put("reverse", 1);
	params.put("params", JSON.parseObject(data.toJSONString()));
	TempClass.handleCommand("webscoketdata", params.toJSONString());
    }

    /**
     * Sends the message only to this user's own id plus 10000000, e.g. self id 42 targets
     * 10000042. The accompanying text depends only on whether cmd is 3007.
     */
    public final void sendMicCommand(int cmd) {
	JSONObject params = new JSONObject();
	params.put("type", "room");
	params.put("room_id", RoomUserInfo.getInstance().getRoomId());
	params.put("action", "send_to_room_member");
	JSONObject data = new JSONObject();
	JSONObject video = new JSONObject();
	video.put("cmd", cmd);  // 3007 -> 上麦, 其他 -> 下麦
	video.put("msg", cmd == 3007 ? "上麦成功" : "下麦成功");
	data.put("raw", JSON.parseObject(video.toJSONString()));
	JSONArray ids = new JSONArray();
	int member_id = RoomUserInfo.getInstance().getSelfId();
	ids.add(member_id + 10000000);
	data.put("target", JSON.parseArray(ids.toJSONString()));
	params.put("params", JSON.parseObject(data.toJSONString()));
	TempClass.handleCommand("webscoketdata", params.toJSONString());
    }

    /**
     *
     * @param status :
     *            "draw"或"clear"
     * @param lines
     */
    public final void sendDrawSync(String status, List<DrawTypeLine> lines) {
	// Sends nothing without files, or unless the user is the anchor or focused. The page is
	// described by the file's JSON, the next page's CDN path (left out on the last page) and
	// page_draw. For clear, lines is never read, so callers pass null. Each stroke becomes {type,
	// size, color, line: [[x, y], ...]}.
	if (filesList == null || filesList.size() < 1) {
	    return;
	}
	if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
	    // 记录当前文件ID
	    LiveInitHelper.saveCurrentFileId(filesList.get(filesPager.getCurrentItem()).getId());
	    FilesArrayBean file = filesList.get(filesPager.getCurrentItem());
	    JSONObject obj = file.toJsonObject();
	    // 预加载文件
	    if (filesPager.getCurrentItem() + 1 <= filesList.size() - 1) {
		String next_filepath = filesList.get(filesPager.getCurrentItem() + 1).getOriginPath();
		obj.put("next_filepath", CDNUtil.getCdnPath(next_filepath));
	    }

	    // 附加画笔信息
	    JSONObject page_media = new JSONObject();
	    page_media.put("status", status);
	    if (TextUtils.equals(status, "draw")) {
		JSONArray linesArray = new JSONArray();
		for (int i = 0; i < lines.size(); i++) {
		    DrawTypeLine drawTypeLine = lines.get(i);
		    JSONObject js = new JSONObject();
		    JSONArray lineArray = new JSONArray();
		    js.put("type", "line");
		    js.put("size", drawTypeLine.getSize());
		    js.put("color", drawTypeLine.getColor());
		    for (int j = 0; j < drawTypeLine.getLine().size(); j++) {
			JSONArray point = new JSONArray();
			point.add(drawTypeLine.getLine().get(j).getX());
			point.add(drawTypeLine.getLine().get(j).getY());
			lineArray.add(point);
		    }
		    js.put("line", lineArray);
		    linesArray.add(js);
		}
		page_media.put("lines", linesArray);
	    }
	    obj.put("page_draw", page_media);

	    JSONObject params = new JSONObject();
	    params.put("type", "room");
	    params.put("action", "push_media_sync");
	    params.put("room_id", RoomUserInfo.getInstance().getRoomId());
	    JSONObject data = new JSONObject();
	    data.put("raw", obj);
	    params.put("params", JSON.parseObject(data.toJSONString()));
	    TempClass.handleCommand("webscoketdata", params.toJSONString());
	}
    }

    /**
     * Broadcasts the accumulated like count as cmd 3000 with field zan, and zeroes praiseCount
     * before handing the message on.
     */
    public final void sendPraise() {
	JSONObject params = new JSONObject();
	params.put("action", "send_to_all_room_member");
	JSONObject data = new JSONObject();
	JSONObject raw = new JSONObject();
	raw.put("cmd", 3000);
	raw.put("zan", praiseCount);
	data.put("raw", JSON.parseObject(raw.toJSONString()));
	params.put("params", JSON.parseObject(data.toJSONString()));
	params.put("room_id", RoomUserInfo.getInstance().getRoomId());
	praiseCount = 0;
	TempClass.handleCommand("webscoketdata", params.toJSONString());
    }

    /**
     * Switches between ppt mode, where slides, page video and drawing share the screen width minus
     * videoViewWidth beside a small preview, and normal mode, where the preview fills the screen
     * and page video and drawings are torn down. Only anchors and co-hosts get the file strip and
     * a running play-time chronometer; for other members both stay hidden and stopped.
     */
    public void applyPptLayout(boolean pptMode) {
	this.pptMode = pptMode;
	RoomUserInfo.getInstance().setPushing(pptMode);
	float mScreenWidth = DensityUtil.getWidthInPx(this);
	if (!RoomUserInfo.getInstance().isAnchor() && !RoomUserInfo.getInstance().isCohost()) {
	    filesView.setVisibility(View.GONE);
	    pptPlayTime.stop();
	} else {
	    // 设置文件列表
	    filesView.setVisibility(pptMode ? View.VISIBLE : View.GONE);
	    if (pptMode) {
		pptPlayTime.setBase(SystemClock.elapsedRealtime());
		pptPlayTime.start();
	    } else {
		pptPlayTime.stop();
	    }
	}

	filesPager.setVisibility(pptMode ? View.VISIBLE : View.GONE);
	functionalFragment.setTopAligned(pptMode);

	// E.g. on a 1920 px wide screen with videoViewWidth 372, the pager, file strip, video layer
	// and drawing layer each get 1548 px, and the menu sits 372 px plus 8 dp from the right edge.
	if (pptMode) {
	    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) filesPager.getLayoutParams();
	    params.width = (int) (mScreenWidth - videoViewWidth);
	    filesPager.setLayoutParams(params);
	    params = (RelativeLayout.LayoutParams) filesView.getLayoutParams();
	    params.width = (int) (mScreenWidth - videoViewWidth);
	    filesView.setLayoutParams(params);

	    params = (RelativeLayout.LayoutParams) superVideoLayout.getLayoutParams();
	    params.width = (int) (mScreenWidth - videoViewWidth);
	    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
	    superVideoLayout.setLayoutParams(params);

	    params = (RelativeLayout.LayoutParams) drawViewLayout.getLayoutParams();
	    params.width = (int) (mScreenWidth - videoViewWidth);
	    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
	    drawViewLayout.setLayoutParams(params);

	    params = (RelativeLayout.LayoutParams) openMenuLayout.getLayoutParams();
	    params.rightMargin = videoViewWidth + DensityUtil.dip2px(this, 8);
	    openMenuLayout.setLayoutParams(params);
	    if (!RoomUserInfo.getInstance().isAnchor() && !RoomUserInfo.getInstance().isSelfFocused()) {
		// 隐藏设置画笔按钮
		openDrawIcon.setVisibility(View.GONE);
		openMenuLayout.setVisibility(View.GONE);
	    } else {
		openDrawIcon.setVisibility(View.VISIBLE);
		openMenuLayout.setVisibility(View.VISIBLE);
	    }

	    // Same preview size as in onCreate: display height minus 60, integer-divided by 5, then a
	    // 16:9 width. E.g. height 1080 gives 204 px tall and 362 px wide (204 / 9 * 16 = 362.67,
	    // truncated).
	    float realMatchParentHeight = (getWindowManager().getDefaultDisplay().getHeight() - 60) / 5;
	    float pushVideoViewWidth = realMatchParentHeight / 9 * 16;
	    params = (RelativeLayout.LayoutParams) pushVideoView.getLayoutParams();
	    params.height = (int) realMatchParentHeight;
	    params.width = (int) pushVideoViewWidth;
	    params.rightMargin = 5;
	    params.leftMargin = 5;
	    pushVideoView.setLayoutParams(params);

	    // The page player is created when ppt mode starts, so later media syncs find an existing
	    // instance.
	    if (superVideoLayout != null && pageMediaPlayer == null) {
		XLog.e(TAG, "showFileModel is ppt,addPagemediaPlayer");
		addPageMediaPlayer();
	    }
	} else {
	    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) filesPager.getLayoutParams();
	    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
	    filesPager.setLayoutParams(params);
	    params = (RelativeLayout.LayoutParams) filesView.getLayoutParams();
	    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
	    filesView.setLayoutParams(params);
	    params = (RelativeLayout.LayoutParams) pushVideoView.getLayoutParams();
	    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
	    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
	    pushVideoView.setLayoutParams(params);
	    // Passing true closes any page video without sending a sync to the room.
	    closePageMediaPlayer(true);

	    // Setting drawView to null makes the next addDrawView inflate a new panel with empty
	    // history.
	    if (drawViewLayout != null) {
		// 清除所有画笔
		drawViewLayout.removeAllViews();
		drawViewLayout.setVisibility(View.GONE);
		drawView = null;
	    }
	    openDrawIcon.setVisibility(View.GONE);
	    openMenuLayout.setVisibility(View.GONE);
	}

    }

    /**
     * Shows a one-button notice. With quit false, OK starts a countdown of getAutoCloseMinutes()
     * minutes, e.g. 10 gives 600000 ms. With quit true, OK or a completed back-key release ends
     * the live, and taps outside cannot dismiss it.
     */
    public void showNoticeDialog(String message, boolean quit) {
	android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
	builder.setTitle("温馨提示");
	builder.setMessage(message);
	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (quit) {
		    // 强制结束直播
		    onLiveStateChanged(false);
		} else {
		    countDownTimer = new MyCountDownTimer(getAutoCloseMinutes() * 60 * 1000, 1000);
		    countDownTimer.start();
		}
	    }
	});
	if (quit) {
	    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
			dialog.cancel();
			// 强制结束直播
			onLiveStateChanged(false);
			return true;
		    }
		    return false;
		}
	    });
	}
	if (quit)
	    builder.show().setCanceledOnTouchOutside(false);
	else
	    builder.show();
    }

    /**
     * Creates the player, config and listener on the first call and reuses them afterwards.
     * Playback starts only when playUrl is non-empty: it acquires the wake lock and renders into
     * pushVideoView with hardware decoding and a cache that adjusts between 1 and 5 seconds.
     */
    public final void startPlayback() {
	if (livePlayer == null) {
	    livePlayer = new TXLivePlayer(this);
	}

	if (livePlayConfig == null) {
	    livePlayConfig = new TXLivePlayConfig();
	}

	if (livePlayerListener == null) {
	    livePlayerListener = new TXLivePlayerListener(playUrl);
	}

	if (!TextUtils.isEmpty(playUrl)) {
	    if (wakeLock != null)
		wakeLock.acquire();

	    pushVideoView.setVisibility(View.VISIBLE);
	    livePlayer.setPlayerView(pushVideoView);
	    livePlayer.enableHardwareDecode(true);
	    livePlayer.setRenderRotation(0);
	    livePlayer.setRenderMode(1);
	    // 自适应模式
	    livePlayConfig.setAutoAdjustCacheTime(true);
	    livePlayConfig.setMaxAutoAdjustCacheTime(5.0F);
	    livePlayConfig.setMinAutoAdjustCacheTime(1.0F);
	    livePlayer.setConfig(livePlayConfig);

	    livePlayer.setPlayListener(livePlayerListener);
	    livePlayer.startPlay(playUrl, 0);
	}
    }

    /**
     * Stores the page being scrolled from in pageIndex; the selected and state callbacks do
     * nothing.
     */
    public class ViewPageOnPageChangeListener implements ViewPager.OnPageChangeListener {
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    pageIndex = position;

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
    }

    /**
     * Reads the display density to size thumbnails, then resets the counter to page 1 of
     * filesList's size. onPageSelected writes the real position when pages change.
     */
    public final void updatePageCounter() {
	int realCnt = filesList.size();
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	density = dm.density;
	pptItemWidth = (int) (120 * density);
	pageCounter.setText(StringUtils.padNumber(1, realCnt) + "/" + realCnt);
    }

    public final boolean startPush() {
	if (wakeLock != null)
	    wakeLock.acquire();

	String url = pushUrl;
	if (url == null) {
	    url = "rtmp://BIZID.livepush.myqcloud.com/live/STREAM_ID?bizid=BIZID&txSecret=TX_SECRET&txTime=TX_TIME";
	}
	String[] pushArr;
	String pushAddress;
	if (!TextUtils.isEmpty(url) && (pushArr = url.split("###")).length > 0) {
	    pushAddress = pushArr[0];
	} else {
	    pushAddress = "";
	}
	if (TextUtils.isEmpty(pushAddress) || !pushAddress.trim().toLowerCase().startsWith("rtmp://")) {
	    Toast.makeText(getApplicationContext(), "推流地址有误", Toast.LENGTH_SHORT).show();
	    return false;
	}

	pushVideoView.setVisibility(View.VISIBLE);

	/**************************/
	pushConfig.setCustomModeType(0);
	pushConfig.setPauseImg(300, 10);
	Bitmap bitmap = decodeBitmapResource(getResources(), ANEUtils.getResourceId(getPackageName(), "drawable", "pause_publish"));
	pushConfig.setPauseImg(bitmap);
	pushConfig.setPauseFlag(3);
	livePusher.setRenderRotation(0);
	pushConfig.setHomeOrientation(0);
	livePusher.setConfig(pushConfig);

	livePusher.setPushListener(this);
	livePusher.startCameraPreview(pushVideoView);
	livePusher.startPusher(pushAddress.trim());
	return true;
    }

    /**
     * Stops playback; the player object is kept for reuse by startPlayback.
     */
    public final void stopLivePlayer() {
	if (livePlayer != null) {
	    livePlayer.stopPlay(true);
	}
    }

    /**
     * Counterpart to startPush. It releases the wake lock, marks publishing as stopped, stops
     * preview, screen capture and the pusher with the listener detached first, hides the preview
     * and clears the pause image. Called from onDestroy and from several push error events.
     */
    public final void stopPush() {
	if (wakeLock != null)
	    wakeLock.release();

	publishStarted = false;
	livePusher.stopCameraPreview(true);
	livePusher.stopScreenCapture();
	livePusher.setPushListener(null);
	livePusher.stopPusher();
	pushVideoView.setVisibility(View.GONE);

	if (pushConfig != null) { // 关闭暂停画
	    pushConfig.setPauseImg(null);
	}
    }

    /**
     * Ignores the flag and finishes the activity; every caller in this class passes false.
     */
    @Override
    public void onLiveStateChanged(boolean isLive) {
	finish();
    }

    /**
     * Loads currentFile's image with Glide. Once it is ready, the code compares it with the free
     * area, which is the screen width minus videoViewWidth by the full screen height, copies the
     * results into drawView and replays any remote strokes. Does nothing without currentFile.
     */
    public final void updatePptDisplay(final JSONObject page_draw) {
	CustomTarget<Drawable> imgTarget = new CustomTarget<Drawable>() {
	    @Override
	    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
		Bitmap img = ImageUtils.drawable2Bitmap(resource);
		float pptWidth = img.getWidth();
		float pptHeight = img.getHeight();
		float w1 = DensityUtil.getWidthInPx(TKTeachingPushMeetingActivity.this) - videoViewWidth;
		float h1 = DensityUtil.getHeightInPx(TKTeachingPushMeetingActivity.this);
		XLog.e(TAG, "updateCurrentPptWH pptWidth:" + pptWidth + " pptHeight:" + pptHeight);
		XLog.e(TAG, "updateCurrentPptWH img width:" + w1 + " img height:" + h1);
		float w2, h2;
		float scaleW = pptWidth / w1;
		float scaleH = pptHeight / h1;
		XLog.e(TAG, "updateCurrentPptWH scaleW:" + scaleW + " scaleH:" + scaleH);
		// pptScale is the larger of the two image-to-area ratios. E.g. area 1548 x 1080 and a 1024
		// x 768 image give scaleW 0.661 and scaleH 0.711, so the height branch runs: w2 = 1548 *
		// 0.711 = 1100.8, drawDiffWidth = (1100.8 - 1024) / 2 = 38.4, drawDiffHeight = 0.
		pptScale = scaleW > scaleH ? scaleW : scaleH;
		if (scaleW > scaleH) {
		    // 缩放到宽度贴边
		    w2 = w1;
		    h2 = h1 * pptScale;
		    drawDiffWidth = 0f;
		    drawDiffHeight = (h2 - pptHeight) / 2;
		} else {
		    // 缩放到高度贴边
		    w2 = w1 * pptScale;
		    h2 = h1;
		    drawDiffWidth = (w2 - pptWidth) / 2;
		    drawDiffHeight = 0f;
		}
		XLog.e(TAG, "updateCurrentPptWH pptScale:" + pptScale);
		XLog.e(TAG, "updateCurrentPptWH pptDisplayWidth:" + w2 + " pptDisplayHeight:" + h2);
		XLog.e(TAG, "updateCurrentPptWH drawViewDiffWidth:" + drawDiffWidth + " drawViewDiffHeight:" + drawDiffHeight);

		// 同步显示比例
		if (drawView != null) {
		    drawView.setDiffWidth(drawDiffWidth);
		    drawView.setDiffHeight(drawDiffHeight);
		    drawView.setPptDisplayRatio(pptScale);
		}
		// Remote strokes are replayed only here, after the scale is known, inside the image
		// callback.
		if (page_draw != null) {
		    applyRemoteDraw(page_draw);
		}

	    }

	    @Override
	    public void onLoadCleared(@Nullable Drawable placeholder) {
	    }
	};
	if (currentFile == null) {
	    return;
	}
	RequestBuilder requestBuilder = (RequestBuilder) Glide.with(this).asDrawable().load(currentFile.getOriginPath()).dontAnimate();
	requestBuilder.into(imgTarget);
    }

    /**
     * Runs the base exit first, then finishes the activity.
     */
    @Override
    public void exitActivity() {
	super.exitActivity();
	// 关闭直播
	onLiveStateChanged(false);
    }

    /**
     * Appends one push_message_text message to the shared list and asks the fragment to refresh
     * with true.
     */
    public final void handleChatMessage(JSONObject wsData) {
	JSONObject data = wsData.getJSONObject("data");
	if (data != null) {
	    JSONObject message = data.getJSONObject("chat_message");
	    if (message != null) {
		Message msg = new Message();
		msg.avatar = message.getString("avatar");
		msg.nickname = message.getString("nickname");
		msg.content = message.getString("content");
		msg.updatedAt = message.getString("updated_at");
		msg.id = message.getIntValue("id");
		msg.topicId = message.getIntValue("topic_id");
		msg.uasid = message.getIntValue("uasid");
		mChatMsgList.add(msg);
		if (functionalFragment != null) {
		    functionalFragment.refreshMessages(true);
		}
	    }
	}
    }

    /**
     * Only the anchor or a focused user broadcasts. The page's id is saved, and next_filepath is
     * added except on the last page; no page_media or page_draw is included.
     */
    public final void pushCurrentPageSync() {
	if (filesList == null || filesList.size() < 1) {
	    return;
	}
	if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
	    // 记录当前文件ID
	    int idx = 0;
	    // Uses the pager's current item when it fits in filesList, otherwise 0; e.g. 3 files and
	    // current item 5 give index 0.
	    if (filesList.size() >= filesPager.getCurrentItem() + 1)
		idx = filesPager.getCurrentItem();
	    LiveInitHelper.saveCurrentFileId(filesList.get(idx).getId());
	    FilesArrayBean file = filesList.get(idx);
	    JSONObject obj = file.toJsonObject();
	    // 预加载文件
	    if (idx + 1 <= filesList.size() - 1) {
		String next_filepath = filesList.get(idx + 1).getOriginPath();
		obj.put("next_filepath", CDNUtil.getCdnPath(next_filepath));
	    }

	    JSONObject params = new JSONObject();
	    params.put("type", "room");
	    params.put("action", "push_media_sync");
	    params.put("room_id", RoomUserInfo.getInstance().getRoomId());
	    JSONObject data = new JSONObject();
	    data.put("raw", obj);
	    params.put("params", JSON.parseObject(data.toJSONString()));
	    TempClass.handleCommand("webscoketdata", params.toJSONString());
	}
    }

    /**
     *
     * 发送当前页指令
     */
    public final void sendPageMediaSync(String status, int seek) {
	// Builds the same page description as pushCurrentPageSync and adds a page_media block with the
	// page player's URL (empty when there is no player), the status and the seek. A close status
	// leaves the block out.
	if (filesList == null || filesList.size() < 1) {
	    return;
	}
	if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
	    // 记录当前文件ID
	    int idx = 0;
	    if (filesList.size() >= filesPager.getCurrentItem() + 1)
		idx = filesPager.getCurrentItem();
	    LiveInitHelper.saveCurrentFileId(filesList.get(idx).getId());
	    FilesArrayBean file = filesList.get(idx);
	    JSONObject obj = file.toJsonObject();
	    // 预加载文件
	    if (idx + 1 <= filesList.size() - 1) {
		String next_filepath = filesList.get(idx + 1).getOriginPath();
		obj.put("next_filepath", CDNUtil.getCdnPath(next_filepath));
	    }

	    // 附加媒体信息
	    if (!TextUtils.equals("close", status)) {
		JSONObject page_media = new JSONObject();
		String toSeekUrl = pageMediaPlayer == null ? "" : pageMediaPlayer.getUrl();
		page_media.put("url", toSeekUrl);
		page_media.put("status", status);
		page_media.put("seek", seek);
		obj.put("page_media", page_media);
	    }

	    JSONObject params = new JSONObject();
	    params.put("type", "room");
	    params.put("action", "push_media_sync");
	    params.put("room_id", RoomUserInfo.getInstance().getRoomId());
	    JSONObject data = new JSONObject();
	    data.put("raw", obj);
	    params.put("params", JSON.parseObject(data.toJSONString()));
	    TempClass.handleCommand("webscoketdata", params.toJSONString());
	}
    }

    /**
     * Appends every file in list to both filesList and pendingFiles, copying page_media strings
     * when present. It keeps currentFile if set, otherwise takes the first pending file, then
     * syncs the page to the room, redraws the slide, toggles the video icon and refreshes the
     * counter and adapters. A null parse or an empty list returns before anything changes.
     */
    @Override
    public void logFilesListInfo(String info) {
	logMessage("FilesListInfo:" + info);
	JSONObject json = JSON.parseObject(info);
	if (json == null) {
	    return;
	}
	JSONArray arr = json.getJSONArray("list");
	JSONArray unlist = json.getJSONArray("unlist");
	if (arr == null || arr.size() <= 0) {
	    return;
	}
	int len = arr.size();
	for (int i = 0; i < len; i++) {
	    JSONObject file = arr.getJSONObject(i);
	    String origin_path = file.getString("originpath");
	    int file_id = file.getIntValue("id");
	    String file_type = file.getString("type");
	    String file_name = file.getString("name");
	    List<String> pageMedias = null;
	    if (file.containsKey("page_media")) {
		JSONArray pageMediasJSONArray = file.getJSONArray("page_media");
		pageMedias = new ArrayList<>();
		for (int j = 0; j < pageMediasJSONArray.size(); j++) {
		    // The cast requires each page_media entry to be a JSON string.
		    pageMedias.add((String) pageMediasJSONArray.get(j));
		}
	    }
	    FilesArrayBean fileInfo = new FilesArrayBean();
	    fileInfo.setId(file_id);
	    fileInfo.setType(file_type);
	    fileInfo.setName(file_name);
	    fileInfo.setOriginPath(origin_path);
	    fileInfo.setPageMedia(pageMedias);

	    filesList.add(fileInfo);
	    pendingFiles.add(fileInfo);
	}
	// pendingFiles is non-empty here because the list had at least one entry and each one was
	// added.
	if (currentFile == null) {
	    currentFile = pendingFiles.get(0);
	}
	// 发送当前文件信息到客户端
	pushCurrentPageSync();
	// 通知渲染白板
	updatePptDisplay(null);
	if (currentFile != null) {
	    List<String> mediaList = currentFile.getPageMedia();
	    if (mediaList != null && mediaList.size() > 0) {
		openVideoIcon.setVisibility(View.VISIBLE);
	    } else {
		openVideoIcon.setVisibility(View.GONE);
	    }
	}
	// 刷新页码
	updatePageCounter();
	imagePagerAdapter.notifyDataSetChanged();
	pptAdapter.notifyDataSetChanged();
    }

    /**
     * Empties filesList and pendingFiles and clears currentFile before refilling, so the first new
     * file becomes current. The fragment then syncs its ppt layout from the same JSON.
     */
    @Override
    public void logFilesRelease(String info) {
	filesList.removeAll(filesList);
	pendingFiles.removeAll(pendingFiles);
	currentFile = null;
	logFilesListInfo(info);
	functionalFragment.syncPptLayout(info);
    }

    /**
     * Back first closes the chat input. For anchor or focused users it next offers to close an
     * open page video, and otherwise asks to leave; leaving closes the page player without a sync
     * and finishes.
     */
    @Override
    public void onBackPressed() {
	logMessage("back--------------");
	if (functionalFragment.getSendLayout().getVisibility() != View.GONE) {
	    functionalFragment.getSendLayout().setVisibility(View.GONE);
	    return;
	}

	if (superVideoLayout.getVisibility() == View.VISIBLE) {
	    if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
		closePageMediaPlayer(false);
		return;
	    }
	}
	new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle("温馨提示").setMessage("您确定要退出直播间吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	    }
	}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		XLog.e(TAG, "click sure --- start onCloseLive()");
		closePageMediaPlayer(true);
		onLiveStateChanged(false);
		dialog.dismiss();
	    }
	}).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	int orientation = newConfig.orientation;
    }

    /**
     * Shows the loading dialog before the base onCreate, picks the push line, wires the fragment
     * and views, sizes the preview, then starts pushing for anchors and co-hosts or playback for
     * others, and finally runs checkLiveRequired. Missing camera or audio permission returns
     * early, which skips push or playback, the resolution picker and the websocket start.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(Bundle savedInstanceState) {
	pusherInitialized = false;
	loadingDialog = DialogUtil.createLoadingDialog(this);
	loadingDialog.show();
	
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_teaching_live);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	mediaButtonReceiver = new ComponentName(getPackageName(), TKMediaButtonReceiver.class.getName());
	// 获取指定直播流
	if (pushInfo != null) {
	    // Uses the first push line whose description contains 2d in any case, e.g. "Live 2D"
	    // matches. With no match, pushUrl stays null and startPush falls back to its fixed URL.
	    JSONArray lines = pushInfo.getJSONArray("pushline");
	    for (int i = 0; i < lines.size(); i++) {
		JSONObject pushline = lines.getJSONObject(i);
		if (pushline.getString("description").toLowerCase().indexOf("2d") == -1) // 取2D直播流
		    continue;
		pushUrl = pushline.getString("publishpushurl");
		break;
	    }

	    XLog.e(TAG, "**********" + pushInfo.toJSONString());
	}

	View rootView = getWindow().getDecorView();
	EventBus.getDefault().register(this);
	// loadingBar is looked up before loadFileDirList, which shows it right away.
	loadingBar = (ProgressBar) findViewById(R.id.loading);

	functionalFragment = new TeachingFunctionalFragment();
	functionalFragment.mediaJson = mediaInfo;
	functionalFragment.cachedJson = userInfo;
	functionalFragment.activity = this;
	functionalFragment.livePusher = livePusher;
	functionalFragment.pushConfig = pushConfig;
	functionalFragment.wakeLock = wakeLock;
	// Assigns the same list object as mChatMsgList, so history and chat handlers here change what
	// the fragment shows.
	functionalFragment.messages = mChatMsgList;

	loadFileDirList();

	FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
	fragmentTransaction.add(ANEUtils.getResourceId(getPackageName(), "id", "root"), functionalFragment);
	fragmentTransaction.commit();

	/***************************** 播放器初始化 ****************************************/

	mHeartLayout = (HeartLayout) rootView.findViewById(R.id.heart_layout);
	// The subtraction and division are integer arithmetic before the value widens to float; e.g. a
	// height of 1081 gives 204.
	float realMatchParentHeight = (getWindowManager().getDefaultDisplay().getHeight() - 60) / 5;

	// Without cached user info, the id text defaults to 1060; it is used only for logging here.
	String user_id = userInfo == null ? "1060" : "" + userInfo.getJSONObject("user_detail").getIntValue("id");
	XLog.e(TAG, "userId before room" + PreferencesFactory.getsUserPreferences().getUserId());
	logMessage("userid=" + user_id);

	// The watermark is a square 15% of the screen width, e.g. 288 px on a 1920 px screen.
	if (RoomUserInfo.getInstance().getUseWatermark() == 1) {
	    String coverUrl = CDNUtil.getCdnPath(RoomUserInfo.getInstance().getWatermarkUrl());
	    ImageView watermark = (ImageView) rootView.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "useWatermark"));
	    watermark.setVisibility(View.VISIBLE);
	    int width = (int) DensityUtil.getWidthInPx(this);
	    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) watermark.getLayoutParams();
	    layoutParams.width = (int) (width * 0.15);
	    layoutParams.height = layoutParams.width;
	    watermark.setLayoutParams(layoutParams);
	    Glide.with(this).load(coverUrl).into(watermark);
	}

	TempClass.handleCommand("getAppInfo", "webscoketconnect");
	/**************/

	pptRecyclerView = (RecyclerView) rootView.findViewById(R.id.ppt_recyclerView);
	pptPlayTime = (Chronometer) rootView.findViewById(R.id.tv_ppt_play_time);
	LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
	gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	pptRecyclerView.setLayoutManager(gridLayoutManager);
	pptAdapter = new PPTRecyclerviewAdapter(this);
	// A thumbnail tap sets isPageClicked so the resulting onPageSelected skips auto-collapse.
	pptAdapter.setOnItemClickListener(new PPTRecyclerviewAdapter.OnItemClickListener() {
	    @Override
	    public void onItemClick(View view, int page, int position) {
		isPageClicked = true;
		filesPager.setCurrentItem(page);
	    }

	    @Override
	    public void onItemLongClick(View view, int page, int position) {}
	});
	pptRecyclerView.setAdapter(pptAdapter);
	pptAdapter.setDatas(filesList);

	pageCounter = (TextView) rootView.findViewById(R.id.filespagertext);
	titleText = (TextView) rootView.findViewById(R.id.filetitletext);
	fileHeader = (LinearLayout) rootView.findViewById(R.id.fileHeader);
	filesView = (LinearLayout) rootView.findViewById(R.id.filesView);
	filesViewParams = (ViewGroup.MarginLayoutParams) filesView.getLayoutParams();
	// With autoOpenFiles false and nothing busy, the first block toggles the overlay and sets
	// busy, so the strip toggle below is skipped in the same tap. With the default true, only the
	// strip toggle runs.
	fileHeader.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		if (!autoOpenFiles && !isControlsBusy) {
		    isControlsBusy = true;
		    toggleFunctionalView();
		}
		if (!isControlsBusy) {
		    isControlsBusy = true;
		    // Collapsing sets the height to the screen height minus the header height; expanding
		    // sets it to 110 dp and shows the thumbnails.
		    final boolean isFlies = filesView.getVisibility() != View.GONE;
		    if (isFlies) {
			filesView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), ANEUtils.getResourceId(getPackageName(), "anim", "cutto_bottom")));
			filesViewParams.height = (int) (DensityUtil.getHeightInPx(TKTeachingPushMeetingActivity.this) - fileHeader.getLayoutParams().height);
			pptRecyclerView.setVisibility(View.GONE);
		    } else {
			filesView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), ANEUtils.getResourceId(getPackageName(), "anim", "cutto_top")));
			filesViewParams.height = DensityUtil.dip2px(TKTeachingPushMeetingActivity.this, 110);
			pptRecyclerView.setVisibility(View.VISIBLE);
		    }

		    // The visibility change waits 600 ms for the animation, and the same runnable clears
		    // the busy flag.
		    new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			    filesView.setVisibility(isFlies ? View.GONE : View.VISIBLE);
			    isControlsBusy = false;
			}
		    }, 600);
		}
	    }
	});

	if (mediaInfo != null) {
	    titleText.setText(mediaInfo.getJSONObject("video").getString("title"));
	} else {
	    titleText.setText("演讲资料");
	}
	updatePageCounter();
	// The pager shows pendingFiles. For presenters this mirrors filesList; for audience members
	// media sync may reduce it to the single pushed page.
	imagePagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(), pendingFiles);
	filesPager = (HackyViewPager) rootView.findViewById(R.id.filespager);
	filesPager.setAdapter(imagePagerAdapter);
	// Each selection updates currentFile and the video icon, writes the x/y counter, broadcasts
	// the page, scrolls and highlights the thumbnail, may collapse the strip, and redraws the
	// slide.
	filesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	    @Override
	    public void onPageSelected(int position) {
		XLog.e(TAG, "mFilesPager onPageSelected" + position);

		// pendingFiles is indexed by pager position, so it must hold as many entries as the
		// adapter shows.
		currentFile = pendingFiles.get(position);
		List<String> mediaList = currentFile.getPageMedia();
		if (mediaList != null && mediaList.size() > 0) {
		    openVideoIcon.setVisibility(View.VISIBLE);
		} else {
		    openVideoIcon.setVisibility(View.GONE);
		}

		// 刷新页码：x/y
		pageCounter.setText(StringUtils.padNumber(position + 1, filesList.size()) + "/" + filesList.size());
		// 通知观众切换
		pushCurrentPageSync();

		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) pptRecyclerView.getLayoutManager();
		linearLayoutManager.scrollToPositionWithOffset(position, 0);

		// 标记选中项
		if (pptAdapter != null && pptAdapter.getItemCount() > 0) {
		    for (int i = 0; i < pptAdapter.getItemCount(); i++) {
			pptAdapter.getFile(i).setSelected(false);
		    }
		    pptAdapter.getFile(position).setSelected(true);
		    pptAdapter.notifyDataSetChanged();
		}

		// Only a swipe-driven selection collapses a visible strip; a thumbnail tap leaves it open.
		if (autoOpenFiles && !isPageClicked) {
		    if (filesView.getVisibility() == View.VISIBLE) {
			fileHeader.callOnClick();
		    }
		}

		isPageClicked = false;

		// 刷新画笔
		updatePptDisplay(null);

	    }

	    @Override
	    public void onPageScrollStateChanged(int state) {}

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	});
	// The root view consumes every touch. A press outside drawing mode toggles the file strip
	// through the header's click handler, unless an animation is still busy.
	rootView.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN && drawViewLayout != null && drawViewLayout.getVisibility() != View.VISIBLE) {
		    if (!isControlsBusy) {
			fileHeader.callOnClick();
		    }
		}
		return true;
	    }
	});

	openMenuLayout = (LinearLayout) rootView.findViewById(R.id.ll_open_menu);
	openVideoIcon = (ImageView) rootView.findViewById(R.id.iv_open_pptvideo);
	// Each page video URL becomes a popup item titled 视频1, 视频2 and so on, with an id equal to its
	// index.
	openVideoIcon.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (currentFile == null) {
		    return;
		}

		List<PopupItmeModel> pageMedias = new ArrayList<>();
		XLog.e(TAG, "mCurrentFileInfo:" + currentFile.toString());
		List<String> mediaList = currentFile.getPageMedia();
		if (mediaList != null && mediaList.size() > 0) {
		    for (int i = 0; i < mediaList.size(); i++) {
			PopupItmeModel model = new PopupItmeModel();
			model.setId(i);
			model.setTitle("视频" + (i + 1));
			XLog.e(TAG, "pageMedias " + i + ":" + mediaList.get(i));
			model.setValue(mediaList.get(i));
			pageMedias.add(model);
		    }

		    showPageMediaPopup(pageMedias);
		}
	    }
	});

	superVideoLayout = (RelativeLayout) rootView.findViewById(R.id.fl_super_video_player);
	drawViewLayout = (RelativeLayout) rootView.findViewById(R.id.fl_draw_view);
	openDrawIcon = (ImageView) rootView.findViewById(R.id.iv_open_drawview);
	// Opens the drawing layer; addDrawView ignores the tap outside ppt mode.
	openDrawIcon.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		addDrawView();
	    }
	});

	/*****************************/
	pushVideoView = (TXCloudVideoView) rootView.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "video_view"));
	pushVideoView.disableLog(true);
	publishStarted = false;
	audioControl = (TCAudioControl) rootView.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "layoutAudioControlContainer"));
	// 声音控制类
	audioControl.setPusher(livePusher);
	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pushVideoView.getLayoutParams();
	params.height = (int) realMatchParentHeight;
	params.width = (int) (realMatchParentHeight / 9 * 16);
	params.rightMargin = 5;
	params.leftMargin = 5;
	pushVideoView.setLayoutParams(params);
	// E.g. a 204 px tall preview is 362 px wide, giving videoViewWidth 372.
	videoViewWidth = params.width + 10;

	if (!checkCameraAndAudioPermissions()) {
	    return;
	}
	// Anchors and co-hosts push their camera, and everyone else plays playUrl into the same view.
	if (publishStarted) {
	    stopPush();
	} else {
	    updateVideoBitrate();
	    if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isCohost()) {
		publishStarted = startPush();
	    } else {
		startPlayback();
	    }
	}
	/********************************/
	bitrateLayout = (LinearLayout) rootView.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "layoutBitrate"));
	resolutionGroup = (RadioGroup) rootView.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "resolutionRadioGroup"));
	// Changing resolution reapplies the bitrate settings and hides the bitrate panel.
	resolutionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(RadioGroup group, int checkedId) {
		updateVideoBitrate();
		bitrateLayout.setVisibility(View.GONE);
	    }
	});

	// 默认选中第一页
	new Handler().postDelayed(new Runnable() {
	    @Override
	    public void run() {
		// Runs 100 ms after setup and marks the first thumbnail selected only if the adapter
		// already has items by then.
		if (pptAdapter != null && pptAdapter.getItemCount() > 0) {
		    for (int i = 0; i < pptAdapter.getItemCount(); i++) {
			pptAdapter.getFile(i).setSelected(false);
		    }
		    pptAdapter.getFile(0).setSelected(true);
		    pptAdapter.notifyDataSetChanged();
		}
	    }
	}, 100);
	// Runs after push or playback has started.
	checkLiveRequired();
    }

    /**
     * Cancels the test countdown, leaves the event bus and drops queued handler work before
     * closing the page player, the preview view, the pusher and the player.
     */
    @Override
    public void onDestroy() {
	super.onDestroy();
	if (countDownTimer != null) {
	    countDownTimer.cancel();
	    countDownTimer = null;
	}
	EventBus.getDefault().unregister(this);
	handler.removeCallbacksAndMessages(null);

	if (pageMediaPlayer != null) {
	    pageMediaPlayer.close();
	}
	pushVideoView.onDestroy();
	stopPush();
	stopLivePlayer();
    }

    /**
     * Messages are either msg_exit_live or a command optionally followed by || and one argument,
     * e.g. "msg_file_release||57" calls releaseFile("57").
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent e) {
	String msg = e.getMessage();
	XLog.e(TAG, "onEvent  msg:" + msg);
	if (msg.equals("msg_exit_live")) {
	    // 强制结束直播
	    onLiveStateChanged(false);
	} else {
	    // The pipes are escaped because split takes a regular expression.
	    String[] cmds = msg.split("\\|\\|");
	    String cmdType = cmds[0];
	    switch (cmdType) {
	    case "msg_file_dir_list":
		loadFileDirList();
		break;
	    case "msg_file_release":
		releaseFile(cmds[1]);
		break;
	    // Every tap is counted, but the count is sent only when ClickUtil.isValidClick() returns
	    // true; e.g. if it returns false for the second of three taps, the first sends 1 and the
	    // third sends 2.
	    case "msg_praise":
		praiseCount++;
		if (ClickUtil.isValidClick()) {
		    sendPraise();
		}
		break;
	    }
	}
    }

    /**
     * Pauses page video and undoes onResume's registrations. unregisterReceiver throws for a
     * receiver that is not registered, so it relies on the onResume/onPause pairing.
     */
    @Override
    public void onPause() {
	super.onPause();
	if (pageMediaPlayer != null) {
	    pageMediaPlayer.pausePlay();
	}

	audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
	unregisterReceiver(headsetReceiver);
    }

    /**
     * The beauty slider stores its level and reapplies the filter with it and the stored whitening
     * level. The whitening slider stores its value and maps it to exposure as (i - 10) / 10, e.g.
     * 0 gives -1.0, 10 gives 0 and 20 gives 1.0.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
	if (seekBar.getId() == ANEUtils.getResourceId(getPackageName(), "id", "beauty_seekbar")) {
	    mBeautyLevel = i;
	    livePusher.setBeautyFilter(3, mBeautyLevel, mWhiteningLevel, mBeautyLevel);
	} else if (seekBar.getId() == ANEUtils.getResourceId(getPackageName(), "id", "whitening_seekbar")) {
	    mWhiteningLevel = i;
	    livePusher.setExposureCompensation((i - 10.0f) / 10);
	}
    }

    /**
     * Any negative event shows its EVT_MSG as a toast. Events -1301, -1307, -1308 and -1309 stop
     * pushing, with -1301 handled in the first block. Event 1103 shows the message and reapplies
     * pushConfig.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onPushEvent(int event, Bundle bundle) {
	bundle.getString("EVT_MSG");
	if (event < 0) {
	    Toast.makeText(getApplicationContext(), bundle.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
	    if (event == -1301) {
		stopPush();
	    }
	}
	if (event == -1307) {
	    stopPush();
	} else if (event == 1103) {
	    Toast.makeText(getApplicationContext(), bundle.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
	    livePusher.setConfig(pushConfig);
	} else if (event == -1309) {
	    stopPush();
	} else if (event == -1308) {
	    stopPush();
	} else if (event == 1005) {
	    new StringBuilder().append("change resolution to ").append(bundle.getInt("EVT_PARAM2")).append(", bitrate to").append(bundle.getInt("EVT_PARAM1"));
	} else if (event == 1006) {
	    new StringBuilder().append("change bitrate to").append(bundle.getInt("EVT_PARAM1"));
	}
    }

    /**
     * Registers the media button component and the headset receiver each time the screen resumes;
     * onPause undoes both.
     */
    @Override
    public void onResume() {
	super.onResume();

	audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
	registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    /**
     * Dismisses the loading dialog at once when the screen is no longer visible.
     */
    @Override
    public void onStop() {
	super.onStop();
	dismissLoadingDialog(0);
    }

    /**
     * Brings the overlay back only when both the file strip and the overlay are hidden.
     */
    @Override
    public void onMessageReceived() {
	if (filesView.getVisibility() == View.GONE && functionalFragment.getView().getVisibility() == View.GONE) {
	    toggleFunctionalView();
	}
    }

    /**
     * Entry point for room messages. It returns once the activity is finishing or destroyed,
     * parses the text, then handles error codes before dispatching by action. Actions with empty
     * branches are accepted and ignored.
     */
    @Override
    public void logWebSocketData(String info) {

	if (isFinishing() || isDestroyed())
	    return;

	logMessage("WebSocketData=" + info);
	JSONObject json = JSON.parseObject(info);
	if (json == null)
	    return;
	String action = json.getString("action");
	logMessage("action=" + action + "====");

	// Codes 301 and 403 offer to leave the live. Codes 401 and 404 show the message as a toast,
	// unless it contains the fixed phrase checked here, in which case nothing is shown.
	if (json.getIntValue("code") == 301 || json.getIntValue("code") == 403) {
	    new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle("温馨提示").setMessage(json.getString("message")).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		    dialog.dismiss();
		}
	    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		    onLiveStateChanged(false);
		    dialog.dismiss();
		}
	    }).show();
	    return;
	} else if (json.getIntValue("code") == 401 || json.getIntValue("code") == 404) {
	    if (json.getString("message").contains("定向用户不存在")) {
		return;
	    }
	    Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
	    return;
	}

	if (action.equals("join_room")) {
	    handleJoinRoom(json);
	} else if (action.equals("room_member_offline")) {
	    removeOfflineMember(json);
	} else if (action.equals("grab_mic_members")) {
	} else if (action.equals("grab_mic")) {
	} else if (action.equals("grab_mic_cancel")) {
	} else if (action.equals("hold_mic_members")) {
	} else if (action.equals("hold_mic")) {
	} else if (action.equals("hold_mic_cancel")) {
	} else if (action.equals("invite_mic_members")) {
	} else if (action.equals("invite_mic")) {
	} else if (action.equals("invite_mic_cancel")) {
	} else if (action.equals("push_layout_sync") || action.equals("pull_layout_sync")) {
	    handleLayoutSync(json);
	} else if (action.equals("pull_media_sync") || action.equals("push_media_sync")) {
	    handleMediaSync(json, action);
	} else if (action.equals("push_speaker_sync")) {
	} else if (action.equals("pull_history_message")) {
	    XLog.e("initHistoryMessage", info);
	    handleHistoryMessages(json);
	} else if (action.equals("push_message_text")) {
	    handleChatMessage(json);
	} else if (action.equals("send_to_room_member")) {
	    logMessage("send_to_room_member");
	} else if (action.equals("send_to_all_room_member")) {
	} else if (action.equals("push_live_status")) {
	    updateDeviceStatus(json);
	} else if (action.equals("hold_mic_recovery")) {
	}

    }

    /**
     * Opens the drawing layer in ppt mode only, hiding the icons, file strip and overlay, and
     * announces drawing mode on the event bus. The panel is inflated once and reused until it is
     * closed. The current offsets and scale are applied on every call.
     */
    public final void addDrawView() {
	if (!pptMode) {
	    XLog.e(TAG, "addDrawView,not isPPTModel,return");
	    return;
	}
	XLog.e(TAG, "addDrawView,drawView == null:" + (drawView == null));
	openDrawIcon.setVisibility(View.GONE);
	openVideoIcon.setVisibility(View.GONE);
	drawViewLayout.setVisibility(View.VISIBLE);
	functionalFragment.getView().setVisibility(View.GONE);
	openDrawIcon.setVisibility(View.GONE);
	filesView.setVisibility(View.GONE);

	// Subscribers receive ppt_in_draw_model true when the layer opens and false when it closes or
	// is cleared remotely.
	EventBus.getDefault().post(new MessageEvent("ppt_in_draw_model", true));
	View.OnClickListener listener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		int id = v.getId();
		// Clear empties the history and syncs a clear. Close also removes the panel, nulls
		// drawView so a later open inflates a new one, and restores the icons and file strip.
		if (id == R.id.iv_clean_drawview) {
		    drawView.clearHistory();
		    sendDrawSync("clear", null);
		} else if (id == R.id.iv_close_drawview) {
		    drawViewLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outalpha));
		    drawViewLayout.setVisibility(View.GONE);
		    drawViewLayout.removeAllViews();
		    sendDrawSync("clear", null);
		    drawView = null;
		    if (openDrawIcon != null) {
			openDrawIcon.setVisibility(View.VISIBLE);
		    }
		    filesView.setVisibility(View.VISIBLE);

		    if (currentFile != null) {
			List<String> mediaList = currentFile.getPageMedia();
			if (mediaList != null && mediaList.size() > 0) {
			    openVideoIcon.setVisibility(View.VISIBLE);
			} else {
			    openVideoIcon.setVisibility(View.GONE);
			}
			EventBus.getDefault().post(new MessageEvent("ppt_in_draw_model", false));
		    }
		} else if (id == R.id.iv_draw_setting) {
		    showDrawAttribsDialog();
		}

	    }
	};
	if (drawView == null) {
	    // With attachToRoot true, inflate returns drawViewLayout itself, so the lookups below
	    // search the newly attached panel.
	    View drawPanel = LayoutInflater.from(this).inflate(R.layout.inflate_drawview_layout, drawViewLayout, true);
	    drawView = (DrawView) drawPanel.findViewById(R.id.draw_view);
	    drawView.setOnDrawViewListener(new DrawView.OnDrawViewListener() {
		@Override
		public void onStartDrawing() {
		}

		@Override
		public void onClearDrawing() {
		}

		// After each stroke, the whole current list of lines is sent, not only the new stroke.
		@Override
		public void onEndDrawing() {
		    // 同步画笔数据
		    if (drawView != null) {
			XLog.e(TAG, "onEndDrawing");
			sendDrawSync("draw", drawView.getmDrawTypeLines());
		    }

		}

		@Override
		public void onRequestText() {
		}

		@Override
		public void onAllMovesPainted() {
		}
	    });

	    ImageView ivClose = (ImageView) drawPanel.findViewById(R.id.iv_close_drawview);
	    ImageView ivSetting = (ImageView) drawPanel.findViewById(R.id.iv_draw_setting);
	    ImageView ivClean = (ImageView) drawPanel.findViewById(R.id.iv_clean_drawview);
	    View drawTool = drawPanel.findViewById(R.id.ll_draw_menu);
	    // Only the anchor or a focused user gets the close, settings and clean buttons and the
	    // tool menu, and only they keep drawing history.
	    if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
		ivClose.setOnClickListener(listener);
		ivClose.setVisibility(View.VISIBLE);
		ivSetting.setOnClickListener(listener);
		ivSetting.setVisibility(View.VISIBLE);
		ivClean.setOnClickListener(listener);
		ivClean.setVisibility(View.VISIBLE);

		drawTool.setVisibility(View.VISIBLE);
		drawView.setHistorySwitch(true);
	    } else {
		ivClose.setVisibility(View.GONE);
		ivSetting.setVisibility(View.GONE);
		ivClean.setVisibility(View.GONE);
		drawTool.setVisibility(View.GONE);
		drawView.setHistorySwitch(false);
	    }

	}
	// 同步显示比例
	drawView.setDiffWidth(drawDiffWidth);
	drawView.setDiffHeight(drawDiffHeight);
	drawView.setPptDisplayRatio(pptScale);
    }

    /**
     * Inflates the page player into superVideoLayout and hooks its callbacks. Closing asks for
     * confirmation through closePageMediaPlayer(false), showing or hiding controls toggles the
     * overlay under the busy guard, and play or pause sends a page_media sync with the seek
     * position.
     */
    public final void addPageMediaPlayer() {
	XLog.e(TAG, "addPagemediaPlayer");
	LayoutInflater inflater = LayoutInflater.from(TKTeachingPushMeetingActivity.this);
	View pageMedia = inflater.inflate(R.layout.inflate_pagemediaplayer_layout, superVideoLayout, true);
	pageMediaPlayer = (PageMediaPlayer) pageMedia.findViewById(R.id.page_media_player);
	pageMediaPlayer.setOnCloseListener(new PageMediaPlayer.OnCloseListener() {
	    @Override
	    public void onClose() {
		closePageMediaPlayer(false);
	    }
	});
	pageMediaPlayer.setVideoPlayCallback(new PageVideoPlayCallbackImpl() {
	    @Override
	    public void onSwitchPageType() {

	    }

	    @Override
	    public void onControllerShowHide(boolean show) {
		if (!isControlsBusy) {
		    isControlsBusy = true;
		    toggleFunctionalView();
		}
	    }

	    @Override
	    public void onShowTopLayer(boolean isShow) {

	    }

	    @Override
	    public void onPlayProgress() { // 播放回调
	    }

	    @Override
	    public void onPlayFinish() {}

	    @Override
	    public void onPlayPause(int seek) { // 暂停播放
		sendPageMediaSync("pause", seek);
	    }

	    @Override
	    public void onPlayStart(int seek) { // 开始播放
		sendPageMediaSync("play", seek);
	    }

	    @Override
	    public void onPPTChangeVideo(int url) {
	    }

	    @Override
	    public void onDisconnect(int code) {
	    }
	});

	if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
	    pageMediaPlayer.setSeekbarIsVisible(true);
	} else {
	    pageMediaPlayer.setSeekbarIsVisible(false);
	}
    }

    /**
     * Replays a remote page_draw. Status draw opens the drawing layer and redraws each non-null
     * line with its index; any other status leaves drawing mode and clears the history. Outside
     * ppt mode addDrawView does nothing and drawView may be null, so lines are then skipped.
     */
    public final void applyRemoteDraw(JSONObject page_draw) {
	if (page_draw != null) {
	    String status = page_draw.getString("status");
	    if (TextUtils.equals(status, "draw")) {
		addDrawView();

		JSONArray lines = page_draw.getJSONArray("lines");
		for (int i = 0; i < lines.size(); i++) {
		    JSONObject line = lines.getJSONObject(i);
		    if (line == null) {
			continue;
		    }
		    DrawTypeLine typeLine = new DrawTypeLine();
		    String type = line.getString("type");
		    int size = line.getIntValue("size");
		    String color = line.getString("color");
		    typeLine.setType(type);
		    typeLine.setSize(size);
		    typeLine.setColor(color);
		    if (TextUtils.equals(type, "line")) {
			JSONArray lineArray = line.getJSONArray("line");
			List<DrawPoint> points = new ArrayList<>();
			for (int j = 0; j < lineArray.size(); j++) {
			    JSONArray point = lineArray.getJSONArray(j);
			    // Points arrive as [x, y] pairs and are read as doubles, matching what
			    // sendDrawSync writes.
			    DrawPoint drawPoint = new DrawPoint(point.getDouble(0), point.getDouble(1));
			    points.add(drawPoint);
			}
			typeLine.setLine(points);
		    }

		    if (drawView != null) {
			drawView.drawPathFromServer(typeLine, i);
		    }
		}

	    } else {
		XLog.e(TAG, "clear");
		EventBus.getDefault().post(new MessageEvent("ppt_in_draw_model", false));
		if (drawView != null) {
		    drawView.clearHistory();
		}

	    }
	}
    }

    /**
     * Seeds the dialog with drawView's current paint and copies every attribute of the returned
     * paint back onto drawView. It is reached only from the panel's settings button, when drawView
     * exists.
     */
    public final void showDrawAttribsDialog() {
	DrawAttribsDialog dialog = DrawAttribsDialog.newInstance();
	dialog.setPaint(drawView.getCurrentPaintParams());
	dialog.setOnCustomViewDialogListener(new DrawAttribsDialog.OnCustomViewDialogListener() {
	    @Override
	    public void onRefreshPaint(Paint paint) {
		drawView.setDrawColor(paint.getColor())
		    .setPaintStyle(paint.getStyle())
		    .setDither(paint.isDither())
		    .setDrawWidth((int) paint.getStrokeWidth())
		    .setDrawAlpha(paint.getAlpha())
		    .setAntiAlias(paint.isAntiAlias())
		    .setLineCap(paint.getStrokeCap())
		    .setFontFamily(paint.getTypeface())
		    .setFontSize(paint.getTextSize());
	    }
	});
	dialog.show(getSupportFragmentManager(), "drawAttribs");
    }

    /**
     * Shows the status text in the slide title bar.
     */
    @Override
    public void onStatusUpdate(String status) {
	titleText.setText(status);
    }

    /**
     * Sends the 3007 mic command when mic interaction is on and the member's uasid equals this
     * user's id plus 10000000, e.g. own id 42 and uasid 10000042.
     */
    public final void grantMicIfSelf(UserInfo userInfo) {
	if (RoomUserInfo.getInstance().isMicInteract() && userInfo.uasid == RoomUserInfo.getInstance().getSelfId() + 10000000) {
	    // 上麦直接发送上麦通知
	    sendMicCommand(3007);
	}
    }

    /**
     * Applies the checked resolution button's numeric tag to pushConfig. Tag 1 uses resolution 0
     * with automatic bitrate between 400 and 1000 starting at 700; 2 uses resolution 0 at a fixed
     * 700; 3 uses resolution 1 at 1000; 4 uses resolution 2 at 1500; any other tag changes
     * nothing. It returns early until the picker and pusher exist.
     */
    @SuppressLint("LongLogTag")
    public void updateVideoBitrate() {
	if (resolutionGroup == null || pushConfig == null || livePusher == null) {
	    return;
	}

	// The tag must be decimal text, or parseInt throws.
	RadioButton resolutionRadioButton = (RadioButton) findViewById(resolutionGroup.getCheckedRadioButtonId());
	String resolution = (String) resolutionRadioButton.getTag();
	int mModel = Integer.parseInt(resolution);

	new StringBuilder().append("Model==").append(mModel);
	switch (mModel) {
	case 1:
	    // 自动调整码率
	    if (livePusher != null) {
		pushConfig.setVideoResolution(0);
		pushConfig.setAutoAdjustBitrate(true);
		pushConfig.setAutoAdjustStrategy(0);
		pushConfig.setMaxVideoBitrate(1000); // 最大码率
		pushConfig.setMinVideoBitrate(400); // 最小码率
		pushConfig.setVideoBitrate(700); // 默认码率
		livePusher.setConfig(pushConfig);
	    }
	    break;
	case 2:
	    if (livePusher != null) {
		pushConfig.setVideoResolution(0);
		pushConfig.setAutoAdjustBitrate(false);
		pushConfig.setVideoBitrate(700); // 默认码率
		livePusher.setConfig(pushConfig);
	    }
	    break;
	case 3:
	    if (livePusher != null) {
		pushConfig.setVideoResolution(1);
		pushConfig.setAutoAdjustBitrate(false);
		pushConfig.setVideoBitrate(1000); // 默认码率
		livePusher.setConfig(pushConfig);
	    }
	    break;
	case 4:
	    if (livePusher != null) {
		pushConfig.setVideoResolution(2);
		pushConfig.setAutoAdjustBitrate(false);
		pushConfig.setVideoBitrate(1500); // 默认码率
		livePusher.setConfig(pushConfig);
	    }
	    break;
	default:
	    break;
	}
    }

    /**
     * Dismisses the loading dialog, then asks the server whether a notice is required for the
     * live. A required notice is shown in a web layer and the websocket starts once the layer is
     * hidden; a non-required reply or a request error starts the websocket at once.
     */
    public void requestCheckInfo(String liveId) {
	dismissLoadingDialog(0);
	OkGo.post(ApiUrl.CHECKINFO).tag(this)
	    .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
	    .params("platform", "android")
	    .params("live_id", liveId)
	    .execute(
	    new StringCallback() {
		@Override
		public void onError(Call call, Response response, Exception e) {
		    super.onError(call, response, e);
		    XLog.e(TAG, "CHECKINFO onError:" + e);
		    ToastUtils.showShort("CHECKINFO onError:" + response + "|" + e);
		    initWebSocketAsync();
		}

		@Override
		public void onSuccess(String s, Call call, Response response) {
		    XLog.e(TAG, "CHECKINFO onSuccess:" + s);
		    JSONObject json = JSON.parseObject(s);
		    int code = json.getIntValue("code");
		    if (code == 200) {
			JSONObject data = json.getJSONObject("data");
			if (data != null && data.getIntValue("required") == 1) {
			    LIveWebViewLayer webViewLayer = (LIveWebViewLayer) findViewById(R.id.layout_webviewlayer);
			    webViewLayer.setVisibility(View.VISIBLE);
			    webViewLayer.showLayer("test", data, new HideLayerListener() {
				@Override
				public void onHideLayer() {
				    initWebSocketAsync();
				}
			    });
			    AnimationUtil.show(webViewLayer);
			} else {
			    initWebSocketAsync();
			}
		    }
		}
	    });
    }

    /**
     * Handles join_room. A room_member_list marks a full member snapshot: history is requested,
     * online members not yet listed are added, and layout and media state are pulled, plus
     * grab_mic_members for co-hosts. A single joiner or this user's own info is then added if new.
     * The online list closes and the loading dialog goes away in every case.
     */
    public final void handleJoinRoom(JSONObject wsData) {
	XLog.e(TAG, "<==join_room==> wsData:" + wsData.toJSONString());
	JSONArray lastRoomMemberList = wsData.getJSONObject("data").getJSONArray("room_member_list");
	if (lastRoomMemberList != null) {
	    requestHistoryMessage();

	    for (int i = 0; i < lastRoomMemberList.size(); i++) {
		JSONObject jsonObject = lastRoomMemberList.getJSONObject(i);
		// A member is added only when is_online is true and isUserInList finds no match.
		if (jsonObject.getBoolean("is_online") && !isUserInList(RoomUserInfo.getInstance().userList, jsonObject)) {
		    UserInfo userInfo = new UserInfo();
		    userInfo.avatar = jsonObject.getString("avatar");
		    userInfo.nickname = jsonObject.getString("nickname");
		    userInfo.platform = jsonObject.getString("platform");
		    userInfo.uasid = jsonObject.getIntValue("uasid");
		    userInfo.setMe(userInfo.uasid == RoomUserInfo.getInstance().getSelfId());
		    userInfo.isAdmin = jsonObject.getBoolean("is_admin");
		    userInfo.isOnline = jsonObject.getBoolean("is_online");
		    userInfo.isAnchor = userInfo.uasid == RoomUserInfo.getInstance().getZhuboId();

		    userInfo.camName = jsonObject.getString("cam_name");
		    userInfo.micName = jsonObject.getString("mic_name");

		    Set<Integer> speakerIds = RoomUserInfo.getInstance().getSpeakerIds();
		    if (speakerIds != null) {
			for (int j = 0; j < speakerIds.size(); j++) {
			    if (speakerIds.contains(userInfo.uasid)) {
				userInfo.setSupportsInteract(true);
			    }
			}
		    }

		    RoomUserInfo.getInstance().userList.add(userInfo);
		    grantMicIfSelf(userInfo);
		}
	    }

	    JSONObject data = new JSONObject();
	    data.put("type", "room");
	    data.put("action", "pull_layout_sync");
	    data.put("room_id", RoomUserInfo.getInstance().getRoomId());
	    TempClass.handleCommand("webscoketdata", data.toJSONString());

	    JSONObject pushMediaSyncParams = new JSONObject();
	    pushMediaSyncParams.put("type", "room");
	    pushMediaSyncParams.put("action", "pull_media_sync");
	    pushMediaSyncParams.put("room_id", RoomUserInfo.getInstance().getRoomId());
	    TempClass.handleCommand("webscoketdata", pushMediaSyncParams.toJSONString());

	    if (!wsReconnected || System.currentTimeMillis() - reconnectStartTime >= 60 * 1000) {
		XLog.e(TAG, "websocket first connect, do nothing");
	    }

	    if (RoomUserInfo.getInstance().isCohost()) {
		JSONObject activeCohostParams = new JSONObject();
		activeCohostParams.put("type", "room");
		activeCohostParams.put("action", "grab_mic_members");
		activeCohostParams.put("room_id", RoomUserInfo.getInstance().getRoomId());
		TempClass.handleCommand("webscoketdata", activeCohostParams.toJSONString());
	    }
	}

	JSONObject jsonObject = wsData.getJSONObject("data").getJSONObject("room_member_join");
	JSONObject joinSelfInfo = wsData.getJSONObject("data").getJSONObject("room_member_info");
	// room_member_join wins when both objects are present.
	if (jsonObject == null && joinSelfInfo != null)
	    jsonObject = joinSelfInfo;

	if (jsonObject != null && !isUserInList(RoomUserInfo.getInstance().userList, jsonObject)) {
	    UserInfo userInfo = new UserInfo();
	    userInfo.avatar = jsonObject.getString("avatar");
	    userInfo.nickname = jsonObject.getString("nickname");
	    userInfo.platform = jsonObject.getString("platform");
	    userInfo.uasid = jsonObject.getIntValue("uasid");
	    userInfo.setMe(userInfo.uasid == RoomUserInfo.getInstance().getSelfId());
	    userInfo.isAdmin = jsonObject.getBoolean("is_admin");
	    userInfo.isOnline = true;
	    userInfo.isAnchor = userInfo.uasid == RoomUserInfo.getInstance().getZhuboId();

	    userInfo.camName = jsonObject.getString("cam_name");
	    userInfo.micName = jsonObject.getString("mic_name");

	    Set<Integer> speakerIds = RoomUserInfo.getInstance().getSpeakerIds();
	    if (speakerIds != null) {
		for (int j = 0; j < speakerIds.size(); j++) {
		    if (speakerIds.contains(userInfo.uasid)) {
			userInfo.setSupportsInteract(true);
		    }
		}
	    }

	    RoomUserInfo.getInstance().userList.add(userInfo);

	    // The count is rewritten only when someone was added.
	    functionalFragment.onlineCountView.setText(RoomUserInfo.getInstance().userList.size() + "人在线");
	}
	functionalFragment.dismissOnlineList();
	dismissLoadingDialog(0);
    }

    /**
     * Applies a media_sync_data snapshot. The sender becomes the focus, the next page is
     * preloaded, page video is played, paused or closed, drawing is cleared when there is no
     * page_draw, and the shown page follows page_fileid. A snapshot without media_sync_data
     * changes nothing.
     */
    public final void handleMediaSync(JSONObject wsData, String action) {
	JSONObject data = wsData.getJSONObject("data").getJSONObject("media_sync_data");
	if (data != null) {
	    RoomUserInfo.getInstance().setFocusId(wsData.getIntValue("from_id"));
	    int page_fileid = data.getIntValue("page_fileid");
	    String pageFilePath = data.getString("page_filepath");
	    String next_filepath = data.getString("next_filepath");
	    LiveInitHelper.saveCurrentFileId(data.getIntValue("page_fileid")); // 记录当前播放文件ID

	    // 预载下一页
	    if (!TextUtils.isEmpty(next_filepath)) {
		// Preloads into Glide's disk cache with the RESOURCE strategy, so the next page can be
		// read from disk.
		XLog.e(TAG, "preload :" + next_filepath);
		Glide.with(this).load(CDNUtil.getCdnPath(next_filepath)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload();
	    }

	    // 音视频同步
	    JSONObject page_media = data.getJSONObject("page_media");
	    if (page_media != null) {
		String url = page_media.getString("url");
		String status = page_media.getString("status");
		int seek = page_media.getIntValue("seek");

		// A seek of 0 becomes 1, e.g. a video at its start is treated as position 1.
		seek = seek == 0 ? 1 : seek;
		if (pageMediaPlayer == null) {
		    addPageMediaPlayer();
		}

		if (pageMediaPlayer != null) {
		    if (TextUtils.equals("play", status)) {
			superVideoLayout.animate()
			    .alpha(1f)
			    .setDuration(300)
			    .start();
			superVideoLayout.setVisibility(View.VISIBLE);
			functionalFragment.getView().setVisibility(View.GONE);
			if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
			    pageMediaPlayer.setSeekbarIsVisible(true);
			} else {
			    pageMediaPlayer.setSeekbarIsVisible(false);
			}
			// The same URL resumes at the seek position; a different URL is loaded from that
			// position.
			if (TextUtils.equals(pageMediaPlayer.getUrl(), url)) {
			    pageMediaPlayer.goOnPlay(seek);
			} else {
			    pageMediaPlayer.loadAndPlay(url, seek);
			}
		    } else if (TextUtils.equals("pause", status)) {
			pageMediaPlayer.pausePlay();
			// A pause with a position jumps there and pauses again, so the frame matches the
			// sender's.
			if (seek > 0) {
			    pageMediaPlayer.goOnPlay(seek);
			    pageMediaPlayer.pausePlay();
			}
		    }
		}

		// For pull_media_sync with a URL, the video is reloaded at the seek position and, 800 ms
		// later, resumed or paused to match the status.
		if (action.equals("pull_media_sync")) {
		    if (!TextUtils.isEmpty(url)) {
			superVideoLayout.animate()
			    .alpha(1f)
			    .setDuration(300)
			    .start();
			superVideoLayout.setVisibility(View.VISIBLE);
			functionalFragment.getView().setVisibility(View.GONE);
			if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
			    pageMediaPlayer.setSeekbarIsVisible(true);
			} else {
			    pageMediaPlayer.setSeekbarIsVisible(false);
			}
			pageMediaPlayer.loadAndPlay(url, seek);

			// 延迟同步
			final int playSeek = seek;
			if (TextUtils.equals("play", status)) {
			    new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				    pageMediaPlayer.goOnPlay(playSeek);
				}
			    }, 800);
			} else if (TextUtils.equals("pause", status)) {
			    new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				    pageMediaPlayer.pausePlay();
				}
			    }, 800);
			}
		    }
		}
	    } else {
		// A snapshot without page_media closes any page video at once, without sending a sync.
		closePageMediaPlayer(true);
	    }

	    // pdf涂鸦数据同步
	    JSONObject page_draw = data.getJSONObject("page_draw");
	    if (page_draw == null) {
		XLog.e(TAG, "clear");
		EventBus.getDefault().post(new MessageEvent("ppt_in_draw_model", false));
		if (drawView != null) {
		    drawView.clearHistory();
		}
	    }
	    // Only push_media_sync redraws here; pull_media_sync relies on the page handling below.
	    if (action.equals("push_media_sync")) {
		updatePptDisplay(page_draw);

	    }

	    // A page path with role 1, or a page path for a user who is not focused, takes the
	    // audience path. The pager is reduced to the single synced page, unless that page is
	    // already the lone entry. Otherwise the pager moves to the local file with the same id, if
	    // one exists.
	    if (pageFilePath != null && RoomUserInfo.getInstance().getRole() == 1 || pageFilePath != null && !RoomUserInfo.getInstance().isSelfFocused()) {

		// 如果只有一个item且进入的文件是头部
		if (pendingFiles.size() == 1 && pendingFiles.get(0).getId() == page_fileid) {
		    return;
		}

		pendingFiles.removeAll(pendingFiles);
		FilesArrayBean pendingFile = new FilesArrayBean();
		pendingFile.setId(page_fileid);
		pendingFile.setOriginPath(pageFilePath);
		pendingFile.setType(data.getString("page_type"));
		pendingFile.setName(data.getString("page_name"));
		pendingFiles.add(pendingFile);
		imagePagerAdapter.notifyDataSetChanged();

		XLog.e(TAG, "观众 will updateCurrentPptWH");
		// The new page becomes current before its image is measured and the strokes are replayed.
		currentFile = pendingFile;
		updatePptDisplay(page_draw);
	    } else {
		// Moving the pager fires onPageSelected, which also broadcasts the page when this user is
		// anchor or focused.
		if (filesList != null && filesList.size() > 0) {
		    for (int i = 0; i < filesList.size(); i++) {
			if (filesList.get(i).getId() == page_fileid) {
			    filesPager.setCurrentItem(i);
			    XLog.e(TAG, "非观众 will updateCurrentPptWH");
			    updatePptDisplay(page_draw);
			    break;
			}
		    }
		}
	    }

	}
    }

    /**
     * Applies a layout sync, taking layout_sync_data or else layout_sync_success. A ppt layout
     * focuses the sender, and any other layout sets the focus to -1. A folder change spoken by
     * this user reloads the files. Then the layout is applied and, in ppt mode, the current page
     * is broadcast.
     */
    public final void handleLayoutSync(JSONObject wsData) {
	JSONObject data = wsData.getJSONObject("data").getJSONObject("layout_sync_data");
	int fromId = wsData.getIntValue("from_id");
	if (data == null) {
	    data = wsData.getJSONObject("data").getJSONObject("layout_sync_success");
	}
	if (data != null) {
	    boolean isPpt = TextUtils.equals("ppt", data.getString("layout"));
	    if (isPpt) {
		RoomUserInfo.getInstance().setFocusId(fromId);
	    } else {
		RoomUserInfo.getInstance().setFocusId(-1);
	    }
	    JSONObject folderSpeak = data.getJSONObject("ppt_folder_speak");
	    // The folder comparison reads getPptFolderId before setFocus is called with the new
	    // speaker and folder ids.
	    if (folderSpeak != null) {
		// 自己主讲且文件夹变化时重新加载文件
		if (folderSpeak.getIntValue("folder_id") != RoomUserInfo.getInstance().getPptFolderId()
			&& folderSpeak.getIntValue("speak_id") == RoomUserInfo.getInstance().getSelfId()) {
		    loadFileList();
		}
		RoomUserInfo.getInstance().setFocus(folderSpeak.getIntValue("speak_id"), folderSpeak.getIntValue("folder_id"));
	    }
	    logMessage("layout====ppt===" + isPpt);
	    logMessage("layout====getPpt_speak_id===" + RoomUserInfo.getInstance().getPptSpeakId());
	    logMessage("layout====getPpt_folder_id===" + RoomUserInfo.getInstance().getPptFolderId());
	    // pushCurrentPageSync sends only for the anchor or a focused user.
	    applyPptLayout(isPpt);
	    if (isPpt) {
		pushCurrentPageSync();
	    }
	}
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    /**
     * Stops the player on events -2301 and 2006; other events and network status are ignored. The
     * URL passed to the constructor is not stored.
     */
    public class TXLivePlayerListener implements ITXLivePlayListener {
	public TXLivePlayerListener(String playUrl) {
	}

	@Override
	public void onPlayEvent(int event, Bundle param) {
	    // 断开或播放结束时停止拉流
	    if (event == -2301 || event == 2006) {
		stopLivePlayer();
	    }
	}

	@Override
	public void onNetStatus(Bundle status) {
	}
    }

    /**
     * Ticks do nothing. When the test countdown ends, a quit notice appears whose OK button or
     * back key finishes the activity.
     */
    public class MyCountDownTimer extends CountDownTimer {
	public MyCountDownTimer(long millisInFuture, long countDownInterval) {
	    super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
	    showNoticeDialog("直播测试已经结束！", true);
	}

	@Override
	public void onTick(long millisUntilFinished) {}
    }

}

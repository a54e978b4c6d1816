/*
 * Builds the on-screen controls for a live camera broadcast: chat list and input bar, online-user
 * count, floating hearts, beauty seek bars, camera switch, resolution choice, sharing, and
 * starting or stopping the stream through a TXLivePusher. Most state lives in public fields that
 * other code fills in. initViews reads activity, so it must be set before onCreateView. The push
 * buttons use livePusher, pushConfig, cloudVideoView and wakeLock. Room events arrive as JSON
 * strings in handleMessage, which updates the RoomUserInfo singleton's user list and the count
 * label. Layout changes on rootView show or hide the send-message bar depending on whether the
 * soft keyboard is up.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.TCAudioControl;
import cn.symevia.android.talkmed.old.ane.qcloud.TKVideoPublishLiveMeetingActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.Message;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.StringUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.MessageAdapter;
import cn.symevia.android.talkmed.old.live.widget.HeartLayout;
import cn.symevia.android.talkmed.old.model.Video;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.views.popuplayout.SharePopupWindow;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.util.ClickUtil;
import cn.symevia.android.talkmed.widget.PopupWindowHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 *视频直播功能Fragment
 */
public class VideoFunctionalFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,View.OnLayoutChangeListener
{
	public static final String TAG ="TKVideoFunctionalFragment";
	public ListView messageList;
	public EditText sendEdit;
	public MessageAdapter messageAdapter;
	public TextView onlineCountView;
	public int onlineUserCount =0;
	/**
	 * Set in initViews to one third of the display height, e.g. 640 on a 1920-pixel-high display;
	 * onLayoutChange treats a bottom shift larger than this as the keyboard opening or closing.
	 */
	public int keyboardThreshold;                          // 判断键盘高度阈值
	/**
	 * Must be non-null before onCreateView, because initViews reads its beauty levels, and the
	 * click handlers read its publishStarted flag and permission check.
	 */
	public TKVideoPublishLiveMeetingActivity activity;
	public View contentView;
	public HeartLayout heartLayout;
	public View sendMessageLayout;
	/**
	 * initViews fills the nickname and avatar header only when this is non-null, and
	 * showShareWindow returns early without it.
	 */
	public JSONObject videoInfo =null;
	/**
	 * Read only inside initViews' videoInfo branch, through its user_detail object.
	 */
	public JSONObject userJson =null;
	/**
	 * Acquired in startPushing and released in stopPushing; when null, both steps are skipped.
	 */
	public PowerManager.WakeLock wakeLock;

	/**
	 * Shared with the adapter in initViews and created there if still null; after changing it,
	 * scrollToLatestMessage refreshes the list.
	 */
	public ArrayList<Message> messages;


	public List<FilesArrayBean> files = new ArrayList<>();

	/**
	 * @描述  加载点阵图
	 */
	public final Bitmap loadDensityBitmap(Resources res, int resId)
	{
		// Opening the raw resource fills value.density with the density of the drawable's resource
		// bucket.
		TypedValue value = new TypedValue();
		res.openRawResource(resId, value);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Targeting the source density stops BitmapFactory from scaling to the screen density, so
		// the bitmap keeps the drawable file's pixel size.
		opts.inTargetDensity = value.density;
		return BitmapFactory.decodeResource(res, resId, opts);
	}
	/**
	 * 获取上下文
	 */
	public final Context getAppContext(){
		// Valid only while the fragment is attached, since getContext() returns null otherwise.
		return getContext().getApplicationContext();
	}
	/**
	 * 获取包名
	 */
	public final String getPackageNameText(){
		return getContext().getPackageName();
	}
	/**
	 * Runs every 3 seconds. On each tick, with a chance of about one half and only while
	 * activity.currentPageIndex is 1, it schedules a burst of hearts. The loop ends only when
	 * onDestroy clears the handler.
	 */
	public Runnable heartRunnable =new Runnable() {
		@Override
		public void run() {
			heartLayout.post(new Runnable() {
				@Override
				public void run() {
					if(Math.random()>0.5 && activity.currentPageIndex==1){
						// The bound is drawn again on every pass. The first pass always runs (0 <
						// at least 1), and pass k runs only while a fresh draw clears (k-1)/6, so
						// a burst has between one and seven hearts.
						for (int i = 0; i < Math.random() * 6 + 1; i++) {
							// Each heart is delayed i*300 ms on a new Handler, e.g. the fourth at
							// 900 ms; these are not on the fragment's handler.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// Needed because onDestroy nulls heartLayout but does not
									// cancel these separate handlers' pending posts.
									if(null!=heartLayout)
										heartLayout.addHeart(StringUtils.randomColor());
								}
							}, i * 300);
						}
					}
				}
			});
			// Reposts on the fragment's handler, so removeCallbacksAndMessages(null) in onDestroy
			// breaks the loop.
			handler.postDelayed(this,3000);
		}
	};
	/**
	 * Declared after heartRunnable, but the runnable reads it only when it runs, by which time it
	 * is assigned.
	 */
	public Handler handler =new Handler();
	public LinearLayout bitrateLayout;
	public TXLivePusher livePusher;
	public TXLivePushConfig pushConfig;
	public TXLivePlayer livePlayer;
	public TXLivePlayer backupPlayer;                      // 备播的播放器
	public TXCloudVideoView cloudVideoView;
	public LinearLayout faceBeautyLayout;
	public SeekBar beautySeekBar;
	public SeekBar whiteningSeekBar;
	public SeekBar exposureSeekBar;
	public Button faceBeautyButton;
	public Button playButton;
	public Button bitrateButton;
	public RadioGroup resolutionGroup;
	public View rootView;
	/**
	 * Flipped by the camera button; its value reaches pushConfig only when not pushing.
	 */
	public Boolean frontCamera =true;
	public TCAudioControl audioControl;
	/**
	 * 初始化所有视图
	 */
	public final void initViews(View view){
		// Kept so applyResolution can find the checked radio button by id.
		this.contentView=view;
		keyboardThreshold = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
		// 聊天消息部分
		messageList = (ListView) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","list_message"));
		// Messages added to the shared list appear after the adapter is notified.
		messageAdapter =new MessageAdapter(activity);
		messageList.setAdapter(messageAdapter);
		if(messages==null){
			messages=new ArrayList<Message>();
		}
		messageAdapter.setMessages(messages);
		((Button)view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","close_publish_live_view"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

		heartLayout = (HeartLayout) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","heart_layout"));
		// Starts the heart loop half a second after the views are built.
		handler.postDelayed(heartRunnable,500);

		onlineCountView = (TextView) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","onlineLength"));
		// Shows onlineUserCount (0 unless set earlier); handleMessage later replaces this text
		// with the room user list size.
		onlineCountView.setText(onlineUserCount+"人在线");

		if(videoInfo!=null){
			((TextView)view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","nickname"))).setText(userJson.getJSONObject("user_detail").getString("nickname"));
			ImageView img  = (ImageView)view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","myphoto"));

			GlideCircleTransform circleTransform=new GlideCircleTransform(getActivity());

			// The avatar path is routed through CDNUtil, shows default_head while loading, and is
			// cropped into a circle.
			Glide.with(getContext()).load(CDNUtil.getCdnPath(userJson.getJSONObject("user_detail").getString("avatar"))).placeholder(ANEUtils.getResourceId(getPackageNameText(),"drawable","default_head")).transform(circleTransform)
					.into(img);
		}

		((Button)view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","shareBtn"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				invokeShare(VideoFunctionalFragment.this);
			}
		});

		// 美颜相关
		//BEGIN

		faceBeautyLayout = (LinearLayout) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","layoutFaceBeauty"));
		exposureSeekBar = (SeekBar) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","exposure_seekbar"));
		// Each seek bar starts from the activity's stored level and reports changes to the
		// activity, which acts as the listener.
		exposureSeekBar.setProgress(activity.exposureLevel);
		exposureSeekBar.setOnSeekBarChangeListener(activity);
		beautySeekBar = (SeekBar) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","beauty_seekbar"));
		beautySeekBar.setProgress(activity.beautyLevel);
		beautySeekBar.setOnSeekBarChangeListener(activity);
		whiteningSeekBar = (SeekBar) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","whitening_seekbar"));
		whiteningSeekBar.setProgress(activity.whiteningLevel);
		whiteningSeekBar.setOnSeekBarChangeListener(activity);

		faceBeautyButton = (Button) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","btnFaceBeauty"));
		faceBeautyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the beauty panel between visible and gone.
				getFaceBeautyLayout(VideoFunctionalFragment.this).setVisibility(getFaceBeautyLayout(VideoFunctionalFragment.this).getVisibility() == View.VISIBLE? View.GONE:View.VISIBLE);
			}
		});

		playButton = (Button) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","btnPlay"));
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without camera and audio permission, the click does nothing further.
				if (!activity.checkCameraAndAudioPermissions()) {
					return;
				}
				// publishStarted chooses stop or start. It takes startPushing's result, so a
				// rejected URL leaves it false.
				if (activity.publishStarted) {
					stopPushing();
				} else {
					// Applied first so the pusher's config holds the chosen resolution before the
					// stream starts.
					applyResolution();
					activity.publishStarted = startPushing();
				}
			}
		});

		final Button cameraChangeButton = (Button) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","btnCameraChange"));
		cameraChangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While pushing, switchCamera flips the live camera; otherwise only the config
				// changes, and startPushing applies it through setConfig. The icon follows the new
				// value either way.
				frontCamera = !frontCamera;
				if (livePusher.isPushing()) {
					livePusher.switchCamera();
				} else {
					pushConfig.setFrontCamera(frontCamera);
				}
				cameraChangeButton.setBackgroundResource(frontCamera ?ANEUtils.getResourceId(getPackageNameOf(VideoFunctionalFragment.this),"drawable","camera_change") : ANEUtils.getResourceId(getPackageNameOf(VideoFunctionalFragment.this),"drawable","camera_change2") );
			}
		});

		//END
		bitrateLayout = (LinearLayout) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","layoutBitrate"));
		resolutionGroup = (RadioGroup) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","resolutionRadioGroup"));
		// Changing resolution takes effect at once and closes the bitrate panel.
		resolutionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				applyResolution();
				getBitrateLayout(VideoFunctionalFragment.this).setVisibility(View.GONE);
			}
		});

		sendMessageLayout = view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","layout_send_message"));
		sendEdit = (EditText) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","send_edit"));

		((TextView) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","sendTopicMsg"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard first, then sends non-empty text, appended after a fixed
				// prefix, through TempClass.handleCommand, and clears the field; empty input is
				// not sent.
				InputMethodManager imm = (InputMethodManager) getSendEdit(VideoFunctionalFragment.this).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getSendEdit(VideoFunctionalFragment.this).getWindowToken(), 0);


				if(getSendEdit(VideoFunctionalFragment.this).getText().toString().length()>0) {
					TempClass.handleCommand("sendinfo","chatmeeage|======|"+getSendEdit(VideoFunctionalFragment.this).getText().toString());
					getSendEdit(VideoFunctionalFragment.this).setText("");
				}
			}
		});

		((Button) view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","sendChatBtn"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the input bar, focuses the field and raises the keyboard. onLayoutChange
				// then keeps the bar shown while the keyboard stays up.
				getSendMessageLayout(VideoFunctionalFragment.this).setVisibility(View.VISIBLE);

				getSendEdit(VideoFunctionalFragment.this).requestFocus();
				InputMethodManager inputManager = (InputMethodManager) getSendEdit(VideoFunctionalFragment.this).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(getSendEdit(VideoFunctionalFragment.this), 0);
			}
		});

		//用于检测键盘高度
		rootView.addOnLayoutChangeListener(this);
	}
	/**
	 * 检测软键盘是否显示
	 */
	public final boolean isKeyboardVisible(View rootView) {
		// Compares rootView's bottom with the visible window frame's bottom. A gap over 100 dp
		// counts as the keyboard, e.g. density 3 gives 300 px, so an 800 px keyboard returns true.
		final int softKeyboardHeight = 100;
		Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);
		DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
		int heightDiff = rootView.getBottom() - r.bottom;
		return heightDiff > softKeyboardHeight * dm.density;
	}

	/**
	 * ClickUtil throttles repeated taps. The dialog shows only once videoInfo exists, and its
	 * fields are copied into a Video model for SharePopupWindow, centered over this fragment's
	 * view.
	 */
	public final void showShareWindow(){
		if (!ClickUtil.canClick())
		{
			return;
		}
		if(videoInfo ==null){
			return;
		}
		XLog.e("TKVideoFunctionalFragment",videoInfo.toJSONString());
		Video video =new Video();
		video.setId(videoInfo.getIntValue("id"));
		video.setTitle(videoInfo.getString("title"));
		video.setShare_url(videoInfo.getString("share_url"));
		video.setQrcode(videoInfo.getString("qrcode"));
		video.setImg_thumb(videoInfo.getString("img_thumb"));
		video.setIntroduction(videoInfo.getString("introduction"));
		PopupWindow popupWindow = new SharePopupWindow(getActivity(),video,true);
		// ADJUST_NOTHING keeps the keyboard from resizing or moving the popup.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		PopupWindowHelper popupWindowHelper = new PopupWindowHelper(getView(),popupWindow);
		popupWindowHelper.setCancelAndOutSideOnClick(true,true);
		popupWindowHelper.showInCenter(getView(), 1);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}


	/**
	 * Returns true only when the stream was started, and false with a toast when the URL check
	 * fails.
	 */
	public boolean startPushing() {
		if (wakeLock != null) {
			wakeLock.acquire();
		}

		String url = activity.pushUrl;//如果已获取到推流地址，则直接赋值；否则，使用疑似地址
		if (url == null) {
			url="rtmp://YOUR_BIZID.livepush.myqcloud.com/live/YOUR_STREAM_ID?bizid=YOUR_BIZID&txSecret=YOUR_TX_SECRET&txTime=YOUR_TX_TIME";//疑似的推流地址
		}
		String rtmpURL = "";
		// 推流地址通过###分割，最少需要1个
		if (!TextUtils.isEmpty(url)) {
			String[] points = url.split("###");
			if (points.length > 0) {
				rtmpURL = points[0];
			}
		}

		if (TextUtils.isEmpty(rtmpURL) || !rtmpURL.trim().toLowerCase().startsWith("rtmp://")) {
			Toast.makeText(getAppContext(), "推流地址有误", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The preview view is shown before the camera preview is bound to it.
		cloudVideoView.setVisibility(View.VISIBLE);
		pushConfig.setCustomModeType(0);
		pushConfig.setPauseImg(300, 10);
		// Loaded at the drawable's own density through loadDensityBitmap, then stored as the pause
		// image; stopPushing clears it again.
		Bitmap bitmap = loadDensityBitmap(getResources(), ANEUtils.getResourceId(getPackageNameText(),"drawable","pause_publish"));
		pushConfig.setPauseImg(bitmap);
		pushConfig.setPauseFlag(3);
		// The config is applied before the listener, preview and push start, so the stream starts
		// with these settings.
		livePusher.setConfig(pushConfig);

		livePusher.setPushListener(activity);
		livePusher.startCameraPreview(cloudVideoView);
		// Pushes to the trimmed URL; the unsplit, untrimmed string is never sent.
		livePusher.startPusher(rtmpURL.trim());

		playButton.setBackgroundResource(ANEUtils.getResourceId(getPackageNameText(),"drawable","play_pause"));

		return true;
	}

	/**
	 * 将最新一条消息滚到屏幕可见的位置
	 */
	public void scrollToLatestMessage(){
		// 跳转到最新消息处
		messageAdapter.notifyDataSetChanged();
		// Called after notifyDataSetChanged so getCount reflects the newly added messages.
		messageList.setSelection(messageAdapter.getCount()-1);
	}

	@SuppressLint("LongLogTag")
	public void applyResolution() {
		// Returns silently if the views or pusher are not ready yet, e.g. when a radio change
		// fires before the pusher is assigned.
		if (null==resolutionGroup) {
			return;
		}

		if (null==pushConfig){
			return;
		}

		if (null==livePusher){
			return;
		}

		int id = resolutionGroup.getCheckedRadioButtonId();
		RadioButton radioButton = (RadioButton) contentView.findViewById(id);
		// Each radio button's tag holds a mode number from 1 to 4; any other number changes
		// nothing.
		int model = Integer.parseInt((String)radioButton.getTag());

		switch (model){

			// Mode 1 uses resolution 0 with automatic bitrate between 400 and 1000, starting at
			// 700.
			case 1:
				if (livePusher!=null){
					pushConfig.setVideoResolution(0);
					pushConfig.setAutoAdjustBitrate(true);
					pushConfig.setAutoAdjustStrategy(0);
					pushConfig.setMaxVideoBitrate(1000);
					pushConfig.setMinVideoBitrate(400);
					pushConfig.setVideoBitrate(700);
					livePusher.setConfig(pushConfig);
				}

				break;

			// Mode 2 uses resolution 0 with a fixed bitrate of 700.
			case 2:

				if (livePusher!=null){
					pushConfig.setVideoResolution(0);
					pushConfig.setAutoAdjustBitrate(false);
					pushConfig.setVideoBitrate(700);
					livePusher.setConfig(pushConfig);
				}

				break;

			// Mode 3 uses resolution 1 with a fixed bitrate of 1000.
			case 3:

				if (livePusher!=null){
					pushConfig.setVideoResolution(1);
					pushConfig.setAutoAdjustBitrate(false);
					pushConfig.setVideoBitrate(1000);
					livePusher.setConfig(pushConfig);
				}

				break;

			// Mode 4 uses resolution 2 with a fixed bitrate of 1500.
			case 4:
				if (livePusher!=null){
					pushConfig.setVideoResolution(2);
					pushConfig.setAutoAdjustBitrate(false);
					pushConfig.setVideoBitrate(1500);
					livePusher.setConfig(pushConfig);
				}

				break;
		}
	}

	/**
	 * Also called from onDestroy. The listener is detached before stopPusher so that later push
	 * events do not reach the activity. The view is hidden and the play icon is reset.
	 */
	public void stopPushing() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		activity.publishStarted = false;
		livePusher.stopCameraPreview(true);
		livePusher.stopScreenCapture();
		livePusher.setPushListener(null);
		livePusher.stopPusher();
		cloudVideoView.setVisibility(View.GONE);
		playButton.setBackgroundResource(ANEUtils.getResourceId(getPackageNameText(),"drawable","play_start"));

		if (pushConfig != null) {
			// Drops the pause bitmap that startPushing stored.
			pushConfig.setPauseImg(null);
		}
	}

	/**
	 * 处理聊天消息
	 */
	public void handleMessage(String data){

		// Input that does not parse to an object is ignored.
		JSONObject jsonObject = JSON.parseObject(data);
		if(null == jsonObject)
			return;
		String action = jsonObject.getString("action");
		// Codes 401 and 404 only show the server message; 403 is ignored; anything else is
		// dispatched by action.
		if(jsonObject.getIntValue("code")==401||jsonObject.getIntValue("code")==404){
			Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
		}else if(jsonObject.getIntValue("code")==403){//不做处理

		}else{
			if(action.equals("join_room")){//进入房间

				// Snapshot so the count label changes only when the list size actually changed.
				int oldUserCount = RoomUserInfo.getInstance().userList.size();
				// Members from room_member_list are added only if online and not already listed,
				// as checked by activity.isUserInList.
				JSONArray arr = jsonObject.getJSONObject("data").getJSONArray("room_member_list");
				if(null !=arr) {

					for(int i=0;i<arr.size();i++){
						JSONObject _join_room = arr.getJSONObject(i);

						//当前在线才加入
						if (!_join_room.getBoolean("is_online")) {
							continue;
						}



						if(!activity.isUserInList(RoomUserInfo.getInstance().userList,_join_room)) {
							UserInfo u = new UserInfo();
							u.avatar = _join_room.getString("avatar");
							u.nickname = _join_room.getString("nickname");
							u.platform = _join_room.getString("platform");
							u.uasid = _join_room.getIntValue("uasid");


							// Marked as self when the id equals the room's self id, and as anchor
							// when it equals getZhuboId.
							u.setMe(u.uasid == RoomUserInfo.getInstance().getSelfId());

							u.isAdmin = _join_room.getBoolean("is_admin");
							u.isOnline = _join_room.getBoolean("is_online");
							u.isAnchor = u.uasid == RoomUserInfo.getInstance().getZhuboId();

							RoomUserInfo.getInstance().userList.add(u);
						}
					}
				}
				// A single joining member is taken from room_member_join, or from room_member_info
				// when that is absent. It is added as online.
				JSONObject join_room = jsonObject.getJSONObject("data").getJSONObject("room_member_join");
				JSONObject room_member_info = jsonObject.getJSONObject("data").getJSONObject("room_member_info");
				if (join_room == null) {
					if (room_member_info != null) {
						join_room = room_member_info;
					}
				}

				if(join_room !=null){
					if(!activity.isUserInList(RoomUserInfo.getInstance().userList,join_room)) {
						UserInfo u = new UserInfo();
						u.avatar = join_room.getString("avatar");
						u.nickname = join_room.getString("nickname");
						u.platform = join_room.getString("platform");
						u.uasid = join_room.getIntValue("uasid");
						u.setMe(u.uasid == RoomUserInfo.getInstance().getSelfId());
						u.isAdmin = join_room.getBoolean("is_admin");
						u.isOnline = true;
						u.isAnchor = u.uasid == RoomUserInfo.getInstance().getZhuboId();

						RoomUserInfo.getInstance().userList.add(u);

					}
				}

				//刷新在线人数
				if(oldUserCount!=RoomUserInfo.getInstance().userList.size() && onlineCountView!=null ){
					onlineCountView.setText(RoomUserInfo.getInstance().userList.size()+"人在线");
				}

			}else if(action.equals("room_member_offline")){
				JSONObject room_member_offline = jsonObject.getJSONObject("data").getJSONObject("room_member_offline");

				if(null !=room_member_offline){
					// Removes the first user with this uasid from both the interact list and the
					// user list, then stops; the index is not advanced after removal.
					int offline_uasid = room_member_offline.getIntValue("uasid");

					for(int ii=0;ii< RoomUserInfo.getInstance().userList.size();ii++){
						UserInfo u2 = RoomUserInfo.getInstance().userList.get(ii);
						if(u2.uasid==offline_uasid){
							//从连麦用户中移除该用户
							RoomUserInfo.getInstance().removeInteractUser(u2.uasid);

							RoomUserInfo.getInstance().userList.remove(ii);
							onlineCountView.setText(RoomUserInfo.getInstance().userList.size()+"人在线");
							break;
						}
					}


				}
			}else if(action.equals("send_to_all_room_member")){
				JSONObject jsonObjectRaw = jsonObject.getJSONObject("data").getJSONObject("raw");
				int type = jsonObjectRaw.getIntValue("cmd");
			}
		}
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is looked up by name through ANEUtils.
		View view = LayoutInflater.from(getActivity()).inflate(ANEUtils.getResourceId(getActivity().getPackageName(),"layout","video_functional_fragment"), null,false);
		// Must be found before initViews, which registers the keyboard layout listener on it.
		rootView = view.findViewById(ANEUtils.getResourceId(getPackageNameText(),"id","rootView"));
		initViews(view);

		return view;
	}
	@Override
	public void onDestroy() {
		// After stopping the stream, heartLayout is nulled so pending heart posts skip. Clearing
		// the handler ends the three-second heart loop.
		stopPushing();
		if(null!=heartLayout) {
			heartLayout.clearAnimation();
			heartLayout = null;
		}

		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		// In full screen the window does not resize for the keyboard, so the visible-frame check
		// is used instead of bottom changes.
		if (StringUtils.isFullScreen(getActivity())) {
			// 根据键盘是否出现决定是否需要显示发送消息的输入框
			if (isKeyboardVisible(rootView)) {
				sendMessageLayout.setVisibility(View.VISIBLE);
			}
			else {
				sendMessageLayout.setVisibility(View.GONE);

			}
		} else {
			// Zero bottoms are ignored. Otherwise, shrinking by more than the threshold means the
			// keyboard opened, e.g. bottom 1920 to 1100 with threshold 640.
			if(oldBottom!=0 &&bottom!=0 && oldBottom-bottom > keyboardThreshold){
				// 键盘弹起
				sendMessageLayout.setVisibility(View.VISIBLE);

			}else if(oldBottom!=0 &&bottom!=0 && bottom-oldBottom >keyboardThreshold){
				// 键盘收起
				sendMessageLayout.setVisibility(View.GONE);


			}
		}
	}

	/**
	 * These static helpers give the anonymous listeners in initViews access to the fragment's
	 * fields.
	 */
	public static void invokeShare(VideoFunctionalFragment fragment){
		fragment.showShareWindow();
	}

	public static LinearLayout getFaceBeautyLayout(VideoFunctionalFragment fragment) {
		return fragment.faceBeautyLayout;
	}

	public static LinearLayout getBitrateLayout(VideoFunctionalFragment fragment) {
		return fragment.bitrateLayout;
	}

	public static EditText getSendEdit(VideoFunctionalFragment fragment) {
		return fragment.sendEdit;
	}

	public static View getSendMessageLayout(VideoFunctionalFragment fragment) {
		return fragment.sendMessageLayout;
	}

	public static HeartLayout getHeartLayout(VideoFunctionalFragment fragment) {
		return fragment.heartLayout;
	}

	public static String getPackageNameOf(VideoFunctionalFragment fragment){
		return fragment.getPackageNameText();
	}
}

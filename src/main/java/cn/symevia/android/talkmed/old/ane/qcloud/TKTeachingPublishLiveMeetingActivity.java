/*
 * Runs the presenter side of a live teaching room: a camera preview and RTMP pusher, a swipeable
 * pager of presentation files with a thumbnail strip in a collapsible panel, a chat list refreshed
 * by polling a topic endpoint, and a member list kept from WebSocket messages. onCreate wires
 * every view, starts the 10-second poll and asks TempClass to open the socket. The play button
 * switches between startPush and stopPush. While liveStarted and publishStarted both hold, page
 * changes are sent to the room, and incoming media sync messages move the pager. Flags such as
 * filesExpanded, itemClicked and publishStarted are shared with the listener classes through the
 * static accessors at the end.
 */
package cn.symevia.android.talkmed.old.ane.qcloud;

import android.annotation.SuppressLint;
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
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.meida.TKMediaButtonReceiver;
import cn.symevia.android.talkmed.old.ane.qcloud.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.Message;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.Config;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.StringUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.view.VideoCleaninterFragment;
import cn.symevia.android.talkmed.old.ane.qcloud.view.VideoFunctionalFragment;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.FilesGridViewAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.ImagePagerAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.MessageAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.view.fileimageview.HackyViewPager;
import cn.symevia.android.talkmed.old.model.Video;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.popuplayout.SharePopupWindow;
import cn.symevia.android.talkmed.widget.PopupWindowHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * RTMP推流的逻辑处理部分
 */
@SuppressLint("NewApi")
public class TKTeachingPublishLiveMeetingActivity extends TKBasePublishRtmpLiveMeetingActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        ITXLivePushListener, SeekBar.OnSeekBarChangeListener {
    public static final String LOG_TAG = "TKTeachingPublishLiveMeetingActivity";
    public static final String RTMP_PATH_KEY = "RTMP_PATH";
    public MessageAdapter messageAdapter;

    public SeekBar exposureSeekBar;
    public LinearLayout faceBeautyLayout;
    public SeekBar beautySeekBar;
    public SeekBar whiteningSeekBar;

    public Button faceBeautyButton;
    public Button playButton;
    /**
     * Defaults to 0. Only the value 4 makes onCreate look up the two play views.
     */
    public int playMode;
    public LinearLayout bitrateLayout;
    public RadioGroup resolutionRadioGroup;
    /**
     * Set by startPlayers and cleared by stopPlayers, which only calls stopPlay on the players
     * while it is true.
     */
    public boolean playing;
    public Button shareButton;
    public TCAudioControl audioControl;
    public GridView filesGridView;
    public HorizontalScrollView bottomFileScrollView;
    public HackyViewPager filesPager;
    public TextView filesPageText;
    public TextView fileTitleText;
    public LinearLayout fileHeader;
    public LinearLayout filesView;
    public ImagePagerAdapter imagePagerAdapter;
    public FilesGridViewAdapter filesGridViewAdapter;
    public float density;
    /**
     * Thumbnail width in pixels (120dp at the screen density), set by updateFilesLayout and used
     * to scroll the strip to the selected page.
     */
    public int itemWidth = 0;
    /**
     * Marks that the next page change came from a thumbnail tap, so onPageSelected leaves the
     * panel open; onPageSelected resets it.
     */
    public boolean itemClicked = false;
    public ArrayList<Fragment> fragments;
    public VideoCleaninterFragment cleanInterfaceFragment;
    public VideoFunctionalFragment functionalFragment;
    public ViewPager viewPager;

    public TextView onlineCountText;

    /**
     * Taken in onCreate from the first pushline entry whose description contains "2d". startPush
     * pushes only the part before any "###".
     */
    public String pushUrl = null;
    /**
     * Cleared in onPushEvent when hardware acceleration fails.
     */
    public boolean bitrateAdjustable = true;
    public boolean cameraFlag = false;
    /**
     * Which camera is in use; the camera button toggles it and passes it to the pusher or the
     * config.
     */
    public boolean frontCamera = true;

    public TXCloudVideoView pushVideoView;
    public TXCloudVideoView playVideoView1;
    public TXCloudVideoView playVideoView2;
    public TXLivePlayer livePlayer1;
    public TXLivePlayer livePlayer2;
    public TXLivePlayConfig playConfig1;
    public TXLivePlayConfig playConfig2;


    public TXLivePlayerListener playerListener1;
    public TXLivePlayerListener playerListener2;
    /**
     * Starting seek bar positions; onProgressChanged stores later values in these three fields.
     */
    public int beautyLevel = Config.InitialRetryCount;
    public int whiteningLevel = Config.MaxConnectRetries;
    public int exposureLevel = Config.MaxUserCount;

    public ListView messageListView;
    /**
     * Starts true. FileHeaderClickListener flips it as each slide begins, so it holds the state
     * the panel is heading to, not the one on screen.
     */
    public boolean filesExpanded = true;
    /**
     * onWebSocketLog clears and refills this same list and then notifies messageAdapter, which was
     * given the list in onCreate.
     */
    public ArrayList<Message> messages = new ArrayList<Message>();
    /**
     * Created with the activity, so pollTask runs on that thread's looper; onDestroy removes
     * pollTask from this handler.
     */
    public Handler handler2 = new Handler();

    // 话题消息轮询
    public Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // The load is skipped if messages is null, but the task re-posts itself in either
            // case, so polling continues every 10 seconds until onDestroy removes it.
            if (messages != null) {
                loadTopicMessages();
            }
            // 10秒后再次执行
            handler2.postDelayed(this, 10000);
        }
    };

    /**
     * 按资源的密度加载图片
     */
    public final Bitmap loadDensityBitmap(Resources res, int resId) {
        // 获取资源图片
        TypedValue v = new TypedValue();
        // Only the TypedValue output is used: it receives the density of the resource folder the
        // image was picked from.
        res.openRawResource(resId, v);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Setting the target density to the source density stops the decoder from scaling, so the
        // bitmap keeps its stored pixel size; an image from a 320dpi folder stays 1:1 on a 480dpi
        // screen.
        opts.inTargetDensity = v.density;
        return BitmapFactory.decodeResource(res, resId, opts);
    }

    /**
     * Requests up to 1000 messages of the topic named in mediaInfo and, on code 200, passes the
     * raw body to onWebSocketLog, which replaces the chat list. No request is made while mediaInfo
     * is null.
     */
    public final void loadTopicMessages() {
        if (mediaInfo == null) return;
        int topicId = mediaInfo.getIntValue("topics_id");
        // The request is tagged with the activity, so it can be cancelled by that tag.
        PostRequest _postRequest = OkGo.<String>post(ApiUrl.TOPIC_LIST).tag(this);
        _postRequest.headers("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .headers("platform", "android")
                .params("last_id", 0)
                .params("topic_id", topicId)
                .params("prev", 0)
                .params("page_count", 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        XLog.e(LOG_TAG, "TOPIC_LIST onSuccess:" + response + "|" + body);
                        // Only the code field is checked; any other code leaves the current chat
                        // list unchanged.
                        if (JSON.parseObject(body).getIntValue("code") == 200) {
                            onWebSocketLog(body);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(LOG_TAG, "TOPIC_LIST onError:" + e);
                    }
                });
    }

    @Override
    public void onWebSocketLog(String body) {
        // Rebuilds messages from the data array of a topic-list reply: the list is cleared, each
        // entry becomes one Message, and the view jumps to the last row.
        JSONObject parseObject = JSON.parseObject(body);
        JSONArray jsonArray = parseObject.getJSONArray("data");
        messages.clear();
        for (int i = 0; i < jsonArray.size(); i++) {
            Message m = new Message();
            JSONObject eachDataJsonObject = jsonArray.getJSONObject(i);
            m.avatar = eachDataJsonObject.getString("avatar");
            m.nickname = eachDataJsonObject.getString("nickname");
            // size() is read before add, so ids are 1-based positions in reply order: the first
            // entry gets 1 and the third gets 3.
            m.id = messages.size() + 1;
            m.content = eachDataJsonObject.getString("content");
            m.updatedAt = eachDataJsonObject.getString("updated_at");
            m.topicId = eachDataJsonObject.getIntValue("topic_id");
            m.uasid = eachDataJsonObject.getIntValue("uasid");
            messages.add(m);
        }
        messageAdapter.notifyDataSetChanged();
        // Selecting the last row keeps the newest message in view after each refresh.
        messageListView.setSelection(messageAdapter.getCount() - 1);
    }

    @Override
    public void logFilesListInfo(String s) {
        logMessage(s);
    }

    /**
     * Points at TKMediaButtonReceiver. It is registered with AudioManager in onResume and on
     * headset plug-in, and unregistered in onPause and on unplug.
     */
    public ComponentName mediaButtonReceiver;

    @Override
    public void onBackPressed() {
        // Back does not leave at once. It asks for confirmation, and only the positive button
        // finishes the activity; the close button also comes through here.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, cn.symevia.android.talkmed.R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
        builder.setTitle("温馨提示")
                .setMessage("您确定要退出直播间吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish leads to onDestroy, which stops the poll, the push and the
                        // players.
                        TKTeachingPublishLiveMeetingActivity.this.finish();
                        dialog.dismiss();
                    }
                }).show();
    }

    public AudioManager audioManager;

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        int i = paramConfiguration.orientation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, ids and drawables are looked up by name through ANEUtils, so every name used in
        // this class must exist in the packaged resources.
        setContentView(ANEUtils.getResourceId(getPackageName(), "layout",
                "activity_teaching_publish_live"));
        // Keeps the screen on for the whole session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        // Only built here; it is registered with AudioManager in onResume.
        mediaButtonReceiver = new ComponentName(getPackageName(), TKMediaButtonReceiver.class.getName());


        // Chooses the push address. The first pushline entry whose lower-cased description
        // contains "2d" wins; if none matches, pushUrl stays null and startPush uses its fixed
        // fallback.
        if (null != mediaInfo) {
            JSONArray _pushlines = mediaInfo.getJSONArray("pushline");
            for (int i = 0; i < _pushlines.size(); i++) {
                JSONObject _item = _pushlines.getJSONObject(i);
                String _description = _item.getString("description").toLowerCase();
                if (_description.indexOf("2d") != -1) {//2d
                    pushUrl = _item.getString("publishpushurl");
                    break;
                }
            }

            XLog.e(LOG_TAG, mediaInfo.toJSONString());
        }
        View decor = this.getWindow().getDecorView();

        //聊天消息 ListView
        messageListView = decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "list_message"));
        messageAdapter = new MessageAdapter(this);
        messageListView.setAdapter(messageAdapter);
        messageAdapter.setData(messages);

        Button close_btn = decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "close_publish_live_view"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // 用户总数
        onlineCountText = decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "onlineLength"));
        // onlineCount is the starting figure. Later join and offline messages replace this text
        // with the size of userList.
        onlineCountText.setText(onlineCount + "人在线");

        filesGridView = decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "layoutfilesGridview"));
        bottomFileScrollView = decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "bottomFileListScrollBar"));
        filesPageText = decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "filespagertext"));
        fileTitleText = decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "filetitletext"));
        fileHeader = decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "fileHeader"));
        filesView = decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "filesView"));
        // The live params object of filesView is kept, so FileHeaderAnimationListener can change
        // bottomMargin on it and set the same object back.
        filesLayoutParams = (ViewGroup.MarginLayoutParams) filesView.getLayoutParams();

        fileHeader.setOnClickListener(new FileHeaderClickListener(this));

        // Two seconds after opening, a panel that is still expanded is collapsed by simulating a
        // header tap, which runs the normal slide.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (filesExpanded) {
                    fileHeader.callOnClick();
                }
            }
        }, 2000);


        if (null != mediaInfo) {

            // With mediaInfo present, the title and the presenter's nickname are shown, so
            // userInfo must then hold a user_detail object.
            fileTitleText.setText(mediaInfo.getString("title"));
            TextView _nick = decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "nickname"));
            _nick.setText(userInfo.getJSONObject("user_detail").getString("nickname"));
        } else {
            fileTitleText.setText("演讲资料演讲资料演讲资料演讲资料");
        }

        // Must run after filesGridView and filesPageText are found above, and it reads filesList
        // to size the strip.
        updateFilesLayout();

        filesGridViewAdapter = new FilesGridViewAdapter(this.getApplicationContext(), filesList);
        filesGridView.setAdapter(filesGridViewAdapter);
        filesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before setCurrentItem, because the pager reports the new page to
                // onPageSelected during that call and the flag must already be there to keep the
                // panel open.
                TKTeachingPublishLiveMeetingActivity.this.itemClicked = true;
                filesPager.setCurrentItem(position);
            }
        });

        // Delayed 100 ms because highlightFileItem only changes child views the grid has already
        // laid out; earlier, getChildAt would return null and nothing would be marked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                highlightFileItem(0);
            }
        }, 100);


        // The pager adapter and the grid adapter are built on the same filesList, so strip
        // positions and pager pages match one to one.
        imagePagerAdapter = new ImagePagerAdapter(this,
                getSupportFragmentManager(), filesList);


        // Assigned after the grid click listener is set; that listener uses filesPager only on a
        // tap, and by then the pager exists.
        filesPager = (HackyViewPager) findViewById(ANEUtils.getResourceId(getPackageName(), "id", "filespager"));
        filesPager.setAdapter(imagePagerAdapter);
        // Keeps three pages on each side of the current one alive, so nearby pages are ready when
        // the user swipes.
        filesPager.setOffscreenPageLimit(3);
        filesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The label is 1-based: position 4 in a list of 12 shows the padded form of 5
                // followed by "/12".
                filesPageText.setText(StringUtils.padNumber(position + 1, filesList.size()) + "/"
                        + filesList.size());
                // The page is sent to the room only once this client has joined (liveStarted, set
                // on join_room) and is pushing (publishStarted).
                if (liveStarted && publishStarted) {
                    JSONObject data = filesList.get(filesPager.getCurrentItem()).toJsonObject();
                    // The next page's CDN path is added only if such a page exists. With 10 files,
                    // index 8 adds index 9, and index 9 adds nothing.
                    if (filesPager.getCurrentItem() + 1 <= filesList.size() - 1) {
                        data.put("next_filepath", CDNUtil.getCdnPath(filesList.get(filesPager.getCurrentItem() + 1).getOriginPath()));
                    }

                    JSONObject aJSONObject = new JSONObject();
                    aJSONObject.put("type", "room");
                    aJSONObject.put("action", "push_media_sync");
                    aJSONObject.put("room_id", RoomUserInfo.getInstance().getRoomId());
                    JSONObject jsonobjectRow = new JSONObject();
                    jsonobjectRow.put("raw", data);
                    // Serialising and parsing again turns the payload into a fresh JSONObject tree
                    // before it goes under params.
                    aJSONObject.put("params", JSON.parseObject(jsonobjectRow.toJSONString()));
                    TempClass.handleCommand("webscoketdata", aJSONObject.toJSONString());
                }
                // Scrolls the strip by itemWidth per page. Page 3 with 120dp items at density 2
                // scrolls to 720px.
                bottomFileScrollView.smoothScrollTo(itemWidth * position, 0);
                highlightFileItem(position);
                // A swipe or a remote sync collapses an expanded panel, but a thumbnail tap leaves
                // it open. The flag is then reset, so it affects only this one change.
                if (filesExpanded && !itemClicked) {
                    fileHeader.callOnClick();
                }
                itemClicked = false;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pushVideoView = (TXCloudVideoView) decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "video_view"));
        pushVideoView.disableLog(true);

        // Starts stopped. The play button chooses startPublish or stopPublish by this flag, and
        // stopPush clears it again.
        publishStarted = false;
        this.audioControl = ((TCAudioControl) this.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "layoutAudioControlContainer")));
        // Passes the inherited livePusher to the audio control panel.
        this.audioControl.setPusher(this.livePusher);

        ((Button) findViewById(ANEUtils.getResourceId(getPackageName(), "id", "shareBtn")))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                showShare(TKTeachingPublishLiveMeetingActivity.this);
            }
        });

        // Each seek bar starts at its stored level and reports to onProgressChanged, which tells
        // the bars apart by view id.
        exposureSeekBar = (SeekBar) decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "exposure_seekbar"));
        exposureSeekBar.setProgress(exposureLevel);
        exposureSeekBar.setOnSeekBarChangeListener(this);

        faceBeautyLayout = (LinearLayout) decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "layoutFaceBeauty"));

        beautySeekBar = (SeekBar) decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "beauty_seekbar"));
        beautySeekBar.setProgress(beautyLevel);
        beautySeekBar.setOnSeekBarChangeListener(this);

        whiteningSeekBar = (SeekBar) decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "whitening_seekbar"));
        whiteningSeekBar.setProgress(whiteningLevel);
        whiteningSeekBar.setOnSeekBarChangeListener(this);

        faceBeautyButton = (Button) decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "btnFaceBeauty"));
        faceBeautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceBeautyLayout.setVisibility(faceBeautyLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        playButton = (Button) decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "btnPlay"));

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the permission check returns false, the tap ends with no change.
                if (!checkCameraAndAudioPermissions()) {
                    return;
                }
                if (publishStarted) {
                    stopPublish(TKTeachingPublishLiveMeetingActivity.this);
                } else {
                    // The chosen resolution is applied before starting, so the push begins with
                    // it. publishStarted takes startPush's result, so a rejected address leaves it
                    // false.
                    applyResolutionSetting();
                    publishStarted = startPublish(TKTeachingPublishLiveMeetingActivity.this);
                }
            }
        });

        final Button cameraChangeButton = (Button) decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "btnCameraChange"));
        cameraChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first. A running push switches camera at once; otherwise only
                // pushConfig changes, and the next push opens that camera.
                setFrontCamera(TKTeachingPublishLiveMeetingActivity.this, !isFrontCamera(TKTeachingPublishLiveMeetingActivity.this));
                if (livePusher.isPushing()) {
                    livePusher.switchCamera();
                } else {
                    pushConfig.setFrontCamera(isFrontCamera(TKTeachingPublishLiveMeetingActivity.this));
                }
                // The button image follows the camera now in use.
                cameraChangeButton.setBackgroundResource(isFrontCamera(TKTeachingPublishLiveMeetingActivity.this)
                        ? ANEUtils.getResourceId(getPackageName(), "drawable", "camera_change")
                        : ANEUtils.getResourceId(getPackageName(), "drawable", "camera_change2"));
            }
        });
        if (playMode == 4
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bitrateAdjustable = true;
        }

        bitrateLayout = (LinearLayout) decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "layoutBitrate"));

        resolutionRadioGroup = ((RadioGroup) decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "resolutionRadioGroup")));
        resolutionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new choice is applied to the pusher at once, and the bitrate panel is hidden.
                applyResolutionSetting();
                getBitrateLayout(TKTeachingPublishLiveMeetingActivity.this).setVisibility(View.GONE);
            }
        });

        // The play views are only looked up in mode 4; otherwise they stay null, which onDestroy
        // checks before destroying them.
        if (playMode == 4) {
            playing = false;

            playVideoView1 = (TXCloudVideoView) decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "video_view_play1"));
            playVideoView2 = (TXCloudVideoView) decor.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "video_view_play2"));
            playVideoView1.disableLog(true);
            playVideoView2.disableLog(true);
        }

        //打开webSocket链接
        TempClass.handleCommand("getAppInfo", "webscoketconnect");
        // The first poll runs after 500 ms; pollTask then repeats every 10 s.
        handler2.postDelayed(pollTask, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The poll is removed before teardown, so no load or re-post happens once the views are
        // going away.
        handler2.removeCallbacks(pollTask);
        // stopPush also runs if no push was started; it releases the wake lock, stops preview and
        // pusher, and resets the play button.
        stopPush();
        if (pushVideoView != null) {
            pushVideoView.onDestroy();
        }
        stopPlayers();
        if (playVideoView1 != null) {
            playVideoView1.onDestroy();
        }
        if (playVideoView2 != null) {
            playVideoView2.onDestroy();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only stores the new level in the field for that bar; ids are resolved by name on each
        // call.
        if (seekBar.getId() == ANEUtils.getResourceId(getPackageName(), "id", "exposure_seekbar")) {
            exposureLevel = progress;
        } else if (seekBar.getId() == ANEUtils.getResourceId(getPackageName(), "id", "beauty_seekbar")) {
            beautyLevel = progress;

        } else if (seekBar.getId() == ANEUtils.getResourceId(getPackageName(), "id", "whitening_seekbar")) {
            whiteningLevel = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onPause() {
        // Reverses onResume. The media button receiver and the headset receiver are registered
        // only while the activity is resumed, so each unregister matches a registration made in
        // onResume.
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        unregisterReceiver(headsetReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        super.onResume();
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onPushEvent(int event, Bundle param) {
        // A negative event is shown as a toast, and a camera open failure also stops the push. The
        // chain below then handles specific events, so an event can both show a toast and stop the
        // push.
        String msg = param.getString("EVT_MSG");
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            if (event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL) {
                stopPush();
            }
        }
        if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
            stopPush();
        } else if (event == TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            livePusher.setConfig(pushConfig);
            bitrateAdjustable = false;
        } else if (event == -1309) {
            stopPush();
        } else if (event == -1308) {
            stopPush();
        } else if (event == TXLiveConstants.PUSH_EVT_CHANGE_RESOLUTION) {
            msg = "change resolution to " + param.getInt("EVT_PARAM2") + ", bitrate to" + param.getInt("EVT_PARAM1");
        } else if (event == TXLiveConstants.PUSH_EVT_CHANGE_BITRATE) {
            msg = "change bitrate to" + param.getInt("EVT_PARAM1");
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    /**
     * RTMP推流
     */
    public final boolean startPush() {
        // The inherited wake lock is held while pushing; stopPush releases it.
        if (this.wakeLock != null) {
            this.wakeLock.acquire();
        }
        boolean bool = false;


        String url = pushUrl;
        if (url == null) {
            url = "rtmp://YOUR_BIZID.livepush.myqcloud.com/live/YOUR_STREAM_ID?bizid=YOUR_BIZID&txSecret=YOUR_TX_SECRET&txTime=58AFC985";
        }
        String str = "";

        // Only the text before the first "###" is used as the address, so "A###B" gives "A".
        if ((!TextUtils.isEmpty(url)) && (url.split("###").length > 0)) {
            str = url.split("###")[0];
        }

        if ((!TextUtils.isEmpty(str)) && (str.trim().toLowerCase().startsWith("rtmp://"))) {
            pushVideoView.setVisibility(View.VISIBLE);

            // Sets up what the pusher shows while paused: the pause_publish image, decoded at its
            // own density by loadDensityBitmap.
            pushConfig.setCustomModeType(0);
            pushConfig.setPauseImg(300, 10);
            Bitmap bitmap = loadDensityBitmap(getResources(), ANEUtils.getResourceId(getPackageName(), "drawable", "pause_publish"));

            pushConfig.setPauseImg(bitmap);
            pushConfig.setPauseFlag(3);

            // Orientation settings go into the config before setConfig, so the push starts with
            // them.
            livePusher.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            pushConfig.setHomeOrientation(0);

            livePusher.setConfig(pushConfig);
            // This activity becomes the push listener, so onPushEvent receives this push's events;
            // stopPush removes it again.
            livePusher.setPushListener(TKTeachingPublishLiveMeetingActivity.this);

            // The preview starts on pushVideoView before the pusher starts sending.
            livePusher.startCameraPreview(this.pushVideoView);
            livePusher.startPusher(str.trim());
            // While pushing, the play button shows the pause image; stopPush restores the start
            // image.
            playButton.setBackgroundResource(ANEUtils.getResourceId(getPackageName(), "drawable", "play_pause"));
            bool = true;

        } else {
            Toast.makeText(getApplicationContext(), "推流地址有误", Toast.LENGTH_SHORT).show();
        }
        return bool;
    }

    public final void stopPlayers() {

        // The players are stopped only while playing is true, but the flag is cleared in every
        // case, so repeated calls are harmless.
        if (playing) {
            if (livePlayer1 != null) {
                livePlayer1.stopPlay(true);
            }
            if (livePlayer2 != null) {
                livePlayer2.stopPlay(true);
            }
        }
        playing = false;
    }

    public final void startPlayers() {

        String playUrl1 = "";
        String playUrl2 = "";
        String playStr = "";
        if (!TextUtils.isEmpty(playStr)) {
            String[] splits = playStr.split("###");
            if (splits.length > 1) {
                playUrl1 = splits[1];
            }
            if (splits.length > 2) {
                playUrl2 = splits[2];
            }
        }

        if (playUrl1.length() == 0) {
            playUrl1 = "rtmp://live.hkstv.hk.lxdns.com/live/hks?param=1";
        }
        if (playUrl2.length() == 0) {
            playUrl2 = "rtmp://live.hkstv.hk.lxdns.com/live/hks?param=234";
        }

        // Players, configs and listeners are created once and reused on later calls; a listener
        // keeps the url it was first created with.
        if (livePlayer1 == null) {
            livePlayer1 = new TXLivePlayer(this);
        }
        if (livePlayer2 == null) {
            livePlayer2 = new TXLivePlayer(this);
        }
        if (playConfig1 == null) {
            playConfig1 = new TXLivePlayConfig();
        }
        if (playConfig2 == null) {
            playConfig2 = new TXLivePlayConfig();
        }
        if (playerListener1 == null) {
            playerListener1 = new TXLivePlayerListener(playUrl1);
        }
        if (playerListener2 == null) {
            playerListener2 = new TXLivePlayerListener(playUrl2);
        }

        if (!TextUtils.isEmpty(playUrl1)) {
            playVideoView1.disableLog(true);
            livePlayer1.setPlayerView(playVideoView1);
            livePlayer1.enableHardwareDecode(true);
            livePlayer1.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            livePlayer1.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

            playConfig1.setAutoAdjustCacheTime(true);
            // Equal minimum and maximum pin the auto-adjusted cache time to one value.
            playConfig1.setMinAutoAdjustCacheTime(1);
            playConfig1.setMaxAutoAdjustCacheTime(1);
            livePlayer1.setConfig(playConfig1);

            livePlayer1.setPlayListener(playerListener1);
            livePlayer1.startPlay(playUrl1, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        }

        if (!TextUtils.isEmpty(playUrl2)) {
            playVideoView2.disableLog(true);

            livePlayer2.setPlayerView(playVideoView2);
            livePlayer2.enableHardwareDecode(true);
            livePlayer2.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            livePlayer2.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

            playConfig2.setAutoAdjustCacheTime(true);
            playConfig2.setMinAutoAdjustCacheTime(1);
            playConfig2.setMaxAutoAdjustCacheTime(1);
            livePlayer2.setConfig(playConfig2);

            livePlayer2.setPlayListener(playerListener2);
            livePlayer2.startPlay(playUrl2, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        }

        // Set after both starts, so stopPlayers knows there is something to stop.
        playing = true;
    }

    /**
     * Listener for one player, keeping the url it was made for. A disconnect or end on either
     * player stops both through stopPlayers.
     */
    public class TXLivePlayerListener implements ITXLivePlayListener {
        public String playUrl;

        public TXLivePlayerListener(String url) {
            this.playUrl = url;
        }

        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                stopPlayers();
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    }

    public final void stopPush() {
        // Reverses startPush: releases the wake lock, clears publishStarted, stops preview, screen
        // capture and pusher, hides the view and restores the start image. onDestroy and push
        // errors also call it, so it can run when no push is active.
        if (this.wakeLock != null) {
            this.wakeLock.release();
        }
        publishStarted = false;
        livePusher.stopCameraPreview(true);
        livePusher.stopScreenCapture();
        // The listener is removed before stopPusher, so later events from the pusher no longer
        // reach onPushEvent.
        livePusher.setPushListener(null);
        livePusher.stopPusher();
        pushVideoView.setVisibility(View.GONE);
        playButton.setBackgroundResource(ANEUtils.getResourceId(getPackageName(), "drawable", "play_start"));
        if (pushConfig != null) {
            // Clears the pause bitmap that startPush put into pushConfig.
            pushConfig.setPauseImg(null);
        }
    }

    /**
     * Registered in onResume and unregistered in onPause. On plug-in (state 1) it registers the
     * media button receiver; any other state unregisters it.
     */
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // The extra defaults to 0, so a plug intent without a state counts as unplugged.
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {
                    Toast.makeText(context, "耳机检测：插入", Toast.LENGTH_SHORT).show();
                    getAudioManager(TKTeachingPublishLiveMeetingActivity.this).registerMediaButtonEventReceiver(getMediaButtonReceiver(TKTeachingPublishLiveMeetingActivity.this));
                } else {
                    Toast.makeText(context, "耳机检测：没有插入", Toast.LENGTH_SHORT).show();
                    getAudioManager(TKTeachingPublishLiveMeetingActivity.this).unregisterMediaButtonEventReceiver(getMediaButtonReceiver(TKTeachingPublishLiveMeetingActivity.this));
                }
            }
        }
    };

    public final void showSharePopup() {
        // ClickUtil drops repeated taps; without mediaInfo there is nothing to share.
        if (!ClickUtil.isValidClick()) {
            return;
        }
        if (mediaInfo == null) return;
        XLog.e(LOG_TAG, mediaInfo.toJSONString());

        // Copies the share fields from mediaInfo into a Video, which SharePopupWindow shows.
        Video video = new Video();
        video.setId(mediaInfo.getIntValue("id"));
        video.setTitle(mediaInfo.getString("title"));
        video.setShare_url(mediaInfo.getString("share_url"));
        video.setQrcode(mediaInfo.getString("qrcode"));
        video.setImg_thumb(mediaInfo.getString("img_thumb"));
        video.setIntroduction(mediaInfo.getString("introduction"));
        final PopupWindow popupWindow = new SharePopupWindow(this, video, true);
        // Adjust-nothing stops the soft keyboard from resizing the layout behind the popup.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        PopupWindowHelper popupWindowHelper = new PopupWindowHelper(
                getWindow().getDecorView(),
                popupWindow
        );
        popupWindowHelper.setCancelAndOutSideOnClick(true, true);
        popupWindowHelper.showInCenter(getWindow().getDecorView(), 1);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void onMessageReceived() {
        // Any incoming message hides the beauty and bitrate panels.
        faceBeautyLayout.setVisibility(View.GONE);
        bitrateLayout.setVisibility(View.GONE);
    }

    @Override
    public void logWebSocketData(String text) {
        // Handles one WebSocket text frame by its action. join_room adds members and sends a
        // pull_media_sync request, room_member_offline removes a member, and pull/push_media_sync
        // move the pager to the synced file. Codes 401 and 404 show a toast and 403 is only
        // logged, and all three return before the action is read.
        JSONObject jsonObject = JSON.parseObject(text);
        // Text that parses to null is ignored.
        if (jsonObject == null) return;
        String action = jsonObject.getString("action");
        if (jsonObject.getIntValue("code") == 401 || jsonObject.getIntValue("code") == 404) {
            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            return;
        } else if (jsonObject.getIntValue("code") == 403) {
            logMessage("WebSocketData--403-操作失敗");
            return;
        }

        logMessage("action=" + action + "====");

        // Marks the room as joined, which lets onPageSelected send page changes.
        if (action.equals("join_room")) {
            setLiveStarted(true);
            // Counted before merging, so the online label changes only when users were actually
            // added.
            int userCount = RoomUserInfo.getInstance().userList.size();

            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("room_member_list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // Only online members are added, and isUserInList skips those already present,
                    // so repeated joins add no duplicates.
                    if (jsonObject1.getBoolean("is_online")) {
                        if (!isUserInList(RoomUserInfo.getInstance().userList, jsonObject1)) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.avatar = jsonObject1.getString("avatar");
                            userInfo.nickname = jsonObject1.getString("nickname");
                            userInfo.platform = jsonObject1.getString("platform");
                            userInfo.uasid = jsonObject1.getIntValue("uasid");
                            // setMe and isAnchor compare uasid with the self id and the anchor id
                            // held by RoomUserInfo.
                            userInfo.setMe(userInfo.uasid == RoomUserInfo.getInstance().getSelfId());
                            userInfo.isAdmin = jsonObject1.getBoolean("is_admin");
                            userInfo.isOnline = jsonObject1.getBoolean("is_online");
                            userInfo.isAnchor = userInfo.uasid == RoomUserInfo.getInstance().getZhuboId();
                            RoomUserInfo.getInstance().userList.add(userInfo);
                        }
                    }

                }

                JSONObject aJSONObject = new JSONObject();
                aJSONObject.put("type", "room");
                aJSONObject.put("action", "pull_media_sync");
                aJSONObject.put("room_id", RoomUserInfo.getInstance().getRoomId());
                // Sent once a member list has been read, as a pull_media_sync room command with
                // the room id.
                TempClass.handleCommand("webscoketdata", aJSONObject.toJSONString());

            }

            JSONObject aMember = jsonObject.getJSONObject("data").getJSONObject("room_member_join");
            JSONObject aInfo = jsonObject.getJSONObject("data").getJSONObject("room_member_info");

            // room_member_join is used first; room_member_info takes its place when join is
            // missing.
            if (aMember == null && aInfo != null) {
                aMember = aInfo;
            }
            if (aMember != null) {
                if (!isUserInList(RoomUserInfo.getInstance().userList, aMember)) {

                    UserInfo userInfo = new UserInfo();
                    userInfo.avatar = aMember.getString("avatar");
                    userInfo.nickname = aMember.getString("nickname");
                    userInfo.platform = aMember.getString("platform");
                    userInfo.uasid = aMember.getIntValue("uasid");
                    userInfo.setMe(userInfo.uasid == RoomUserInfo.getInstance().getSelfId());
                    userInfo.isAdmin = aMember.getBoolean("is_admin");
                    // A joining member counts as online without reading is_online.
                    userInfo.isOnline = true;
                    userInfo.isAnchor = userInfo.uasid == RoomUserInfo.getInstance().getZhuboId();
                    RoomUserInfo.getInstance().userList.add(userInfo);

                }
            }

            // The label is refreshed only if the list grew, e.g. from 5 to 7 after two new
            // members.
            if (userCount != RoomUserInfo.getInstance().userList.size()) {
                onlineCountText.setText(RoomUserInfo.getInstance().userList.size() + "人在线");
            }

        } else if (action.equals("room_member_offline")) {
            // Removes the first user with this uasid from the interact list and from userList. The
            // label is refreshed only if such a user was found.
            JSONObject aMember = jsonObject.getJSONObject("data").getJSONObject("room_member_offline");
            if (aMember != null) {
                int uasid = aMember.getIntValue("uasid");
                boolean isExist = false;
                for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
                    UserInfo info = RoomUserInfo.getInstance().userList.get(i);
                    if (info.uasid == uasid) {
                        isExist = true;
                        RoomUserInfo.getInstance().removeInteractUser(info.uasid);
                        // The break right after remove stops the index loop before the shifted
                        // list could be misread.
                        RoomUserInfo.getInstance().userList.remove(i);
                        break;
                    }
                }
                if (isExist) {//在线人数减少了则刷新在线人数
                    onlineCountText.setText(RoomUserInfo.getInstance().userList.size() + "人在线");

                }
            }
        } else if (action.equals("pull_media_sync") || action.equals("push_media_sync")) {
            // Moves the pager to the first file whose id equals page_fileid. An unknown id or an
            // empty filesList leaves the page as it is.
            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
            JSONObject media_sync_data = jsonObjectData.getJSONObject("media_sync_data");
            if (media_sync_data != null) {
                int fileid = media_sync_data.getIntValue("page_fileid");
                String filepath = media_sync_data.getString("page_filepath");
                if (filesList != null) {
                    if (filesList.size() > 0) {//查找此ID
                        for (int i = 0, j = filesList.size(); i < j; i++) {
                            FilesArrayBean filesArrayBean = filesList.get(i);
                            if (filesArrayBean.getId() == fileid) {
                                // setCurrentItem triggers onPageSelected, which sends the page
                                // again when this client is live and pushing, and may collapse the
                                // panel.
                                filesPager.setCurrentItem(i);

                                break;
                            }
                        }
                    }
                }
            }

        } else if (action.equals("send_to_all_room_member")) {
            JSONObject rspData = jsonObject.getJSONObject("data");
            JSONObject rspRawData = rspData.getJSONObject("raw");
            int cmd = rspRawData.getIntValue("cmd");
        }
    }

    @SuppressLint("LongLogTag")
    public void applyResolutionSetting() {
        // Reads the checked radio button's tag as a mode number, writes the matching resolution
        // and bitrate into pushConfig and applies it to the pusher. It does nothing until the
        // group, the config and the pusher all exist.
        if (resolutionRadioGroup != null && pushConfig != null && livePusher != null) {

            RadioButton rb = findViewById(resolutionRadioGroup.getCheckedRadioButtonId());
            // Tags must be numeric strings; a mode outside 1 to 4 leaves the config unchanged.
            int Model = Integer.parseInt((String) rb.getTag());

            switch (Model) {
                // Mode 1: 360x640 with auto-adjusted bitrate between 400 and 1000, starting at
                // 700.
                case 1://自动调整
                    if (livePusher != null) {

                        pushConfig.setVideoResolution(TXLiveConstants.VIDEO_RESOLUTION_TYPE_360_640);
                        pushConfig.setAutoAdjustBitrate(true);
                        pushConfig.setAutoAdjustStrategy(0);
                        pushConfig.setMaxVideoBitrate(1000);
                        pushConfig.setMinVideoBitrate(400);
                        pushConfig.setVideoBitrate(700);
                        livePusher.setConfig(pushConfig);
                    }
                    break;
                // Modes 2 to 4 fix the bitrate: 700 at 360x640, 1000 at 540x960, and 1500 at
                // 720x1280.
                case 2://标清
                    if (livePusher != null) {

                        pushConfig.setVideoResolution(TXLiveConstants.VIDEO_RESOLUTION_TYPE_360_640);
                        pushConfig.setAutoAdjustBitrate(false);
                        pushConfig.setVideoBitrate(700);
                        livePusher.setConfig(pushConfig);
                    }
                    break;
                case 3://高清
                    if (livePusher != null) {

                        pushConfig.setVideoResolution(TXLiveConstants.VIDEO_RESOLUTION_TYPE_540_960);
                        pushConfig.setAutoAdjustBitrate(false);
                        pushConfig.setVideoBitrate(1000);
                        livePusher.setConfig(pushConfig);
                    }
                    break;
                case 4://超清
                    if (livePusher != null) {

                        pushConfig.setVideoResolution(TXLiveConstants.VIDEO_RESOLUTION_TYPE_720_1280);
                        pushConfig.setAutoAdjustBitrate(false);
                        pushConfig.setVideoBitrate(1500);
                        livePusher.setConfig(pushConfig);
                    }
                    break;
            }
        }
    }

    /**
     * 高亮当前选中的文件缩略图
     */
    public void highlightFileItem(int position) {
        // Walks the grid's child views and swaps the triangle image and mask background: selected
        // drawables for the item at position, normal ones for all others. Children not yet created
        // come back null and are skipped.
        for (int i = 0; i < filesGridView.getCount(); i++) {
            View v = filesGridView.getChildAt(i);
            if (v != null) {
                ImageView fileItemTriangle = v.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "filepageback"));
                LinearLayout fileItemMaskView = v.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "maskview"));
                if (position == i) {
                    fileItemTriangle.setImageDrawable(
                            getApplicationContext().getResources()
                                    .getDrawable(ANEUtils.getResourceId(getPackageName(), "drawable",
                                            "tk_fileitem_select_triangle_select")));
                    fileItemMaskView.setBackground(
                            getApplicationContext().getResources()
                                    .getDrawable(ANEUtils.getResourceId(getPackageName(), "drawable",
                                            "tk_fileitem_select_tk_shape")));
                } else {
                    fileItemTriangle.setImageDrawable(
                            getApplicationContext().getResources()
                                    .getDrawable(ANEUtils.getResourceId(getPackageName(), "drawable",
                                            "tk_fileitem_select_triangle")));
                    fileItemMaskView.setBackground(
                            getApplicationContext().getResources()
                                    .getDrawable(ANEUtils.getResourceId(getPackageName(), "drawable",
                                            "tk_fileitem_select_shape")));
                }
            }
        }
    }

    public final void updateFilesLayout() {
        // Sizes the thumbnail strip as one row wide enough for every file, so the surrounding
        // scroll view scrolls it sideways.
        int itemCount = filesList.size();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;
        itemWidth = (int) (120 * density);
        // Counts a 10px gap between items but none after the last: 5 files at density 2 give
        // (240+10)*5-10 = 1240px.
        int fileBarWidth = (itemWidth + 10) * itemCount - 10;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                fileBarWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        filesGridView.setLayoutParams(params);
        filesGridView.setColumnWidth(itemWidth);
        filesGridView.setHorizontalSpacing(10);
        filesGridView.setStretchMode(GridView.NO_STRETCH);
        // One column per file keeps every thumbnail in a single row.
        filesGridView.setNumColumns(itemCount);
        filesPageText.setText(StringUtils.padNumber(1, itemCount) + "/" + itemCount);


    }

    public class ViewPageOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }
    }


    /**
     * Static accessors that let the listener classes and anonymous callbacks reach this activity's
     * fields and methods.
     */
    public static void stopPublish(TKTeachingPublishLiveMeetingActivity paramTKTeachingPublishLiveMeetingActivity) {
        paramTKTeachingPublishLiveMeetingActivity.stopPush();
    }

    public static boolean startPublish(TKTeachingPublishLiveMeetingActivity paramTKTeachingPublishLiveMeetingActivity) {
        return paramTKTeachingPublishLiveMeetingActivity.startPush();
    }

    public static boolean isFrontCamera(TKTeachingPublishLiveMeetingActivity paramTKTeachingPublishLiveMeetingActivity) {
        return paramTKTeachingPublishLiveMeetingActivity.frontCamera;
    }

    public static boolean setFrontCamera(TKTeachingPublishLiveMeetingActivity paramTKTeachingPublishLiveMeetingActivity, boolean paramBoolean) {
        paramTKTeachingPublishLiveMeetingActivity.frontCamera = paramBoolean;
        return paramBoolean;
    }

    public static LinearLayout getBitrateLayout(TKTeachingPublishLiveMeetingActivity paramTKTeachingPublishLiveMeetingActivity) {
        return paramTKTeachingPublishLiveMeetingActivity.bitrateLayout;
    }

    public static void stopPlay(TKTeachingPublishLiveMeetingActivity paramTKTeachingPublishLiveMeetingActivity) {
        paramTKTeachingPublishLiveMeetingActivity.stopPlayers();
    }

    public static ArrayList getMessages(TKTeachingPublishLiveMeetingActivity paramTKTeachingPublishLiveMeetingActivity) {
        return paramTKTeachingPublishLiveMeetingActivity.messages;
    }

    public static void loadTopic(TKTeachingPublishLiveMeetingActivity paramTKTeachingPublishLiveMeetingActivity) {
        paramTKTeachingPublishLiveMeetingActivity.loadTopicMessages();
    }

    public static ComponentName getMediaButtonReceiver(TKTeachingPublishLiveMeetingActivity m) {
        return m.mediaButtonReceiver;
    }

    public static AudioManager getAudioManager(TKTeachingPublishLiveMeetingActivity m) {
        return m.audioManager;
    }

    public static boolean isFilesExpanded(TKTeachingPublishLiveMeetingActivity m) {
        return m.filesExpanded;
    }

    /**
     * The same object as filesView's layout params, captured in onCreate and changed by
     * FileHeaderAnimationListener.
     */
    public ViewGroup.MarginLayoutParams filesLayoutParams;

    public static ViewGroup.MarginLayoutParams getFilesLayoutParams(TKTeachingPublishLiveMeetingActivity m) {
        return m.filesLayoutParams;
    }

    public static HackyViewPager getFilesPager(TKTeachingPublishLiveMeetingActivity m) {
        return m.filesPager;
    }

    public static TextView getFilesPageText(TKTeachingPublishLiveMeetingActivity m) {
        return m.filesPageText;
    }

    public static int getItemWidth(TKTeachingPublishLiveMeetingActivity m) {
        return m.itemWidth;
    }

    public static HorizontalScrollView getBottomFileScrollView(TKTeachingPublishLiveMeetingActivity m) {
        return m.bottomFileScrollView;
    }

    public static void showShare(TKTeachingPublishLiveMeetingActivity m) {
        m.showSharePopup();
    }

    /**
     * Returns the value it stored, in the same way as setFrontCamera and
     * FileHeaderClickListener.setAnimating.
     */
    public static boolean setFilesExpanded(TKTeachingPublishLiveMeetingActivity m, boolean b) {
        m.filesExpanded = b;
        return b;
    }

    public static LinearLayout getFilesView(TKTeachingPublishLiveMeetingActivity m) {
        return m.filesView;
    }

    public static LinearLayout getFileHeader(TKTeachingPublishLiveMeetingActivity m) {
        return m.fileHeader;
    }

    public static LinearLayout getFaceBeautyLayout(TKTeachingPublishLiveMeetingActivity m) {
        return m.faceBeautyLayout;
    }
}

/*
 * Base activity for pushing a live stream. onCreate creates the TXLivePusher and its config unless
 * skipPusherInit is set. It then reads the media, user and file-list JSON and the sigkey from
 * intent extras, copies user and media details into RoomUserInfo, and checks permissions when
 * autoStartPush is true. The permission checks run one at a time, camera first and then
 * microphone; each grant in onRequestPermissionsResult runs checkPermissions again until both are
 * granted. onDestroy stops preview and pushing, detaches the push listener, clears the static
 * instance and releases the wake lock.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.symevia.android.talkmed.old.live.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.live.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播推流基础Activity
 */
public class BasePushLiveActivity extends AppCompatActivity {

    public static final String TAG = "TKBPRtmpActivity";

    /**
     * Intent extra keys read in onCreate. The starting code must put each value under exactly
     * these strings, with the three info keys holding JSON text.
     */
    public static final String USER_INFO_KEY = "user_inof";

    public static final String MEDIA_INFO_KEY = "media_inof";

    public static final String FILE_INFO_KEY = "file_inof";

    public static final String SIGKEY_EXTRA = "sigkey";

    public static Context appContext;

    public String sigKey;

    /**
     * Rolling text log that appendLog trims from the front to roughly MAX_LOG_LENGTH characters.
     */
    public StringBuffer logBuffer  = new StringBuffer("");

    /**
     * The length is checked before each append, so the buffer can exceed this limit by at most one
     * new entry.
     */
    public final int MAX_LOG_LENGTH = 3000; //log length

    public TXLivePusher pusher;

    public TXLivePushConfig pushConfig;

    public JSONObject mediaInfo = null;

    public JSONObject userInfo = null;

    public List<FilesArrayBean> files = new ArrayList<>();

    /************************************************************************
     * 电源管理锁，屏幕常亮
     ************************************************************************/
    public PowerManager powerManager = null;
    public PowerManager.WakeLock wakeLock = null;

    public boolean isRoomJoined = false;

    public static final int REQUEST_RECORD_AUDIO = 2;
    /**
     * Read in onCreate, so a subclass must set this (or skipPusherInit) in a field initializer or
     * before calling super.onCreate.
     */
    public boolean autoStartPush = true;

    public boolean isPushing;
    public int streamState;
    public int counter = 0;
    /**
     * When true, pusher and pushConfig stay null; onDestroy checks pusher for null for this
     * reason.
     */
    public boolean skipPusherInit = false;

    public static final int REQUEST_CAMERA = 1;

    /**
     * Holds the most recently created instance; set in onCreate and set back to null in onDestroy.
     */
    public static BasePushLiveActivity instance;

    /****************************************************************************************************************************
     * 初始化
     ****************************************************************************************************************************/
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance    = this;

        powerManager    = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // The screen stays bright while the lock is held and remains on briefly after release.
            // Because reference counting is off, one release undoes any number of acquires.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
            wakeLock.setReferenceCounted(false);
        }

        if (!skipPusherInit) {
            pusher      = new TXLivePusher(this);
            pushConfig  = new TXLivePushConfig();
        }


        String mediaInfoTmp =  getIntent().getStringExtra(MEDIA_INFO_KEY);
        String userInfoTmp =  getIntent().getStringExtra(USER_INFO_KEY);
        String fileTmp =  getIntent().getStringExtra(FILE_INFO_KEY);

        sigKey =  getIntent().getStringExtra(SIGKEY_EXTRA);

        // A missing or empty extra leaves the matching field null, and getRoomId then returns -1.
        if (mediaInfoTmp != null && !mediaInfoTmp.isEmpty()) {
            mediaInfo = JSON.parseObject(mediaInfoTmp);
        }

        if (userInfoTmp != null && !userInfoTmp.isEmpty()) {
            userInfo = JSON.parseObject(userInfoTmp);
        }

        // RoomUserInfo is updated only when both objects are present, using the nested
        // "user_detail" object from the user info.
        if (userInfo != null && mediaInfo != null) {
            RoomUserInfo.getInstance().updateRoomInfo(userInfo.getJSONObject("user_detail"), mediaInfo);
        }


        // Runs even when the extra is missing; parseFileList then keeps the empty list created at
        // field initialisation.
        parseFileList(fileTmp);
        if (autoStartPush) {

            // On API 23 and later this may show a dialog or a system prompt; the user's answer
            // arrives in onRequestPermissionsResult.
            checkPermissions();
        }



    }

    @SuppressLint("Wakelock")
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pusher != null) {
            // Preview is stopped before pushing stops. The listener is then cleared so no push
            // callback reaches the destroyed activity.
            pusher.stopCameraPreview(true);
            pusher.stopPusher();
            pusher.setPushListener(null);
        }

        instance    = null;
        // Because the lock is not reference counted, this single call releases it no matter how
        // often it was acquired.
        if (wakeLock != null) wakeLock.release();
    }



    @SuppressLint({"Override", "MissingSuperCall"})
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request asks for a single permission, so only grantResults[0] is checked. A grant
        // runs checkPermissions again: after the camera is granted, this moves on to the
        // microphone. A denial shows a toast and ends the chain.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissions();
                } else {
                    Toast.makeText(this, "您拒绝了相机权限无法直播", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_RECORD_AUDIO :
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissions();
                } else {
                    Toast.makeText(this, "您拒绝了麦克风权限无法直播", Toast.LENGTH_SHORT).show();
                }
                break;

            default:break;
        }
    }

    /**
     * Default returns an empty title; subclasses override this and the no-op event hooks below.
     */
    public String getLiveTitle(Bundle param) { return ""; }

    public void onPushEvent(String message) {
    }

    public void onRoomEvent(String message) {
    }

    public void onFileEvent(String message) {
    }

    public void onUserEvent(String message) {
    }

    public void onLiveStop() {
    }

    /**
     * Records whether the room was joined and shows a success or failure toast to match.
     */
    public void onJoinRoomResult(boolean status) {
        isRoomJoined = status;

        Toast.makeText(this, status ? "进入直播间成功" : "进入直播间异常，请重新进入", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("SimpleDateFormat")
    public void appendLog(int level, String str) {
        // Each entry gets a millisecond timestamp, becoming "\n[14:03:07.125]text" when appended
        // below.
        String time = new SimpleDateFormat("HH:mm:ss.SSS").format(System.currentTimeMillis());

        // Deletes whole entries from the front until the buffer is at most MAX_LOG_LENGTH
        // characters. Every entry begins with "\n", so the first search returns 0; that is bumped
        // to 1, which removes only the leading newline. The next pass then finds the second
        // entry's newline and removes the first entry's text. If no newline is left, the whole
        // buffer is cleared.
        while ( logBuffer.length() > MAX_LOG_LENGTH )
        {
            int index = logBuffer.indexOf("\n");
            if (index == 0) index++;
            if (index < 0) index = logBuffer.length();

            logBuffer   = logBuffer.delete(0, index);
        }


        logBuffer  = logBuffer.append("\n[" + time + "]" + str);
    }

    public boolean checkPermissions() {
        // Runtime permissions exist only above API 22; on older systems they are granted at
        // install, so the method returns true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // The rationale flag is true after an earlier denial without "don't ask again". In
                // that case a dialog explains the request first, and choosing cancel sends no
                // request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    new android.app.AlertDialog.Builder(this)
                            .setMessage("应用需要获取您的摄像头权限,是否授权？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(BasePushLiveActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                                }
                            })
                            .setNegativeButton("取消",null)
                            .create()
                            .show();
                } else {
                    ActivityCompat.requestPermissions(BasePushLiveActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }

                // false means a request is pending. The microphone is not checked until the camera
                // is granted.
                return false;
            }

            permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    new android.app.AlertDialog.Builder(this)
                            .setMessage("应用需要获取您的麦克风权限,是否授权？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(BasePushLiveActivity.this, new String[] {Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                                }
                            })
                            .setNegativeButton("取消",null)
                            .create()
                            .show();
                } else {
                    ActivityCompat.requestPermissions(BasePushLiveActivity.this, new String[] {Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                }

                return false;
            }
        }

        return true;
    }

    /**
     * Takes room_id from the nested "video" object when present, otherwise from the top level.
     * getIntValue yields 0 for a missing key, so -1 comes only from a missing mediaInfo.
     */
    public int getRoomId() {
        if (mediaInfo != null) {
            if (mediaInfo.getJSONObject("video") != null) {
                return mediaInfo.getJSONObject("video").getIntValue("room_id");
            } else {
                return mediaInfo.getIntValue("room_id");
            }
        }

        return -1;
    }

    public void parseFileList(String fileInfo) {
        // A null or empty argument, or an unparseable array that comes back null, keeps the
        // previous list; otherwise the list is replaced entirely.
        if (fileInfo != null && !fileInfo.isEmpty()) {
            com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(fileInfo);
            if (jsonArray == null) {
                return ;
            }

            files = new ArrayList<>();

            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element must be a JSON object. A missing id becomes 0 through getIntValue,
                // and missing strings become null.
                String filePath = jsonArray.getJSONObject(i).getString("originpath");
                int fileId =  jsonArray.getJSONObject(i).getIntValue("id");
                String fileType = jsonArray.getJSONObject(i).getString("type");
                String name = jsonArray.getJSONObject(i).getString("name");
                FilesArrayBean bean  = new FilesArrayBean();
                bean.setFileId(fileId);
                bean.setType(fileType);
                bean.setName(name);
                bean.setOriginPath(filePath);

                files.add(bean);
            }
        }
    }

    public void logMessage(String message) {
        // Logs at error level under a fixed tag, whatever the subclass is.
        XLog.logError("TKBPRtmpActivity", message);
    }
}

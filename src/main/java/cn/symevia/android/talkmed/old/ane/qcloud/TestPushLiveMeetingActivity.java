/*
 * Hosts a tab strip of three text tabs that swap fragments into one content container, plus
 * buttons that open other live-meeting activities. onCreate inflates the layout and stores the
 * support FragmentManager before init, because init ends in showDefaultFragment, which needs that
 * manager to place the publisher fragment. checkPermissions then asks for the camera and the
 * microphone one at a time. onRequestPermissionsResult calls it again after each grant, so the
 * second request follows the first. Tab fragments are built on their first click and kept in
 * fields so later clicks reuse them, and updateTabColor marks the chosen tab.
 */
package cn.symevia.android.talkmed.old.ane.qcloud;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.CdnUtils;
import cn.symevia.android.talkmed.xutils.common.util.MD5;

import com.alibaba.fastjson.JSONArray;

@SuppressLint("NewApi")
public class TestPushLiveMeetingActivity extends FragmentActivity implements
		View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback,
		DialogInterface.OnKeyListener {
	/**
	 * Static, so the value is shared by every instance of this activity and outlives any single
	 * one.
	 */
	public static String rtmpPath;
	public LinearLayout tabLayout;
	public TextView playVodText;
	public TextView playAliveText;
	public TextView publishRtmpText;
	public TextView extraText;
	/**
	 * Set in onCreate before init runs; showFragment and showDefaultFragment dereference it, so
	 * calling them earlier throws a NullPointerException.
	 */
	public FragmentManager fragmentManager;
	/**
	 * Each tab fragment stays null until first needed and is then reused; publishFragment is also
	 * assigned by showDefaultFragment.
	 */
	public Fragment playVodFragment;
	public Fragment playAliveFragment;
	public Fragment publishFragment;
	public Fragment extraFragment;
	public static final String RTMP_PATH_KEY = "RTMP_PATH";
	/**
	 * Request codes that tell onRequestPermissionsResult which single permission a result belongs
	 * to.
	 */
	public static final int CAMERA_PERMISSION_REQUEST = 1;
	public static final int AUDIO_PERMISSION_REQUEST = 2;

	public final void init() {
		// Views and drawables are located through ANEUtils.getResourceId, given the package name,
		// a resource type and an entry name, instead of generated R constants.
		tabLayout = (LinearLayout) findViewById(ANEUtils.getResourceId(
				getApplicationContext().getPackageName(), "id",
				"main_tab_layout"));
		//所有的tablayout
		playVodText = (TextView) findViewById(ANEUtils.getResourceId(
				getApplicationContext().getPackageName(), "id", "text_play_vod"));
		playAliveText = (TextView) findViewById(ANEUtils.getResourceId(
				getApplicationContext().getPackageName(), "id",
				"text_play_alive"));
		publishRtmpText = (TextView) findViewById(ANEUtils.getResourceId(
				getApplicationContext().getPackageName(), "id",
				"text_publish_rtmp"));

		// Only these three tabs route to onClick; the buttons found in onCreate get their own
		// listeners.
		playVodText.setOnClickListener(this);
		playAliveText.setOnClickListener(this);
		publishRtmpText.setOnClickListener(this);
		// Called last, once the tab fields are set, and relies on fragmentManager having been
		// assigned in onCreate.
		showDefaultFragment();
	}

	public void resetState(){
		
	}
	
	public boolean checkPermissions() {
		// Runtime permission checks apply only above API 22; on older systems both checks are
		// skipped and true is returned.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			int result = ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA);
			// Camera is checked first; while it is missing the microphone is not checked, and
			// false tells the caller a request is pending.
			if (result != PackageManager.PERMISSION_GRANTED) {
				// The rationale flag is true after an earlier denial, so the user sees an
				// explanation first; choosing 取消 closes the dialog without requesting, and nothing
				// re-runs this method.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CAMERA)) {
					new AlertDialog.Builder(this)
							.setMessage("应用需要获取您的摄像头权限,是否授权？")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											ActivityCompat.requestPermissions(
													TestPushLiveMeetingActivity.this,
													new String[] { Manifest.permission.CAMERA },
													CAMERA_PERMISSION_REQUEST);
										}
									}).setNegativeButton("取消", null).create().show();
				} else {
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.CAMERA },
							CAMERA_PERMISSION_REQUEST);
				}
				return false;
			}
			// Reached only with camera granted, for example when onRequestPermissionsResult
			// re-runs this method after the camera grant.
			int result2 = ContextCompat.checkSelfPermission(this,
					Manifest.permission.RECORD_AUDIO);
			if (result2 != PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.RECORD_AUDIO)) {
					new AlertDialog.Builder(this)
							.setMessage("应用需要获取您的麦克风权限,是否授权？")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											ActivityCompat.requestPermissions(
													TestPushLiveMeetingActivity.this,
													new String[] { Manifest.permission.RECORD_AUDIO },
													AUDIO_PERMISSION_REQUEST);
										}
									}).setNegativeButton("取消", null).create().show();
				} else {
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.RECORD_AUDIO },
							AUDIO_PERMISSION_REQUEST);
				}
				return false;
			}
		}
		// True when both permissions are held, or on API 22 or lower.
		return true;
	}

	public final void showFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// A fragment not yet added replaces whatever sits in content_layout; an added one only
		// gets a show step on the transaction.
		if (!fragment.isAdded()) { // 先判断是否被add过
			fragmentTransaction.replace(
					ANEUtils.getResourceId(
							getApplicationContext().getPackageName(), "id",
							"content_layout"), fragment);
			fragmentTransaction.commit();
		} else {
			fragmentTransaction.show(fragment);
		}
	}

	public final void showDefaultFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Always builds a fresh publisher fragment, overwriting any instance already held in
		// publishFragment.
		publishFragment = new LivePublisherActivity();
		fragmentTransaction.replace(
				ANEUtils.getResourceId(
						getApplicationContext().getPackageName(), "id",
						"content_layout"), publishFragment);
		fragmentTransaction.commit();
	}

	/**
	 * type 1 highlights the publish tab, 2 the VOD tab and 3 the live-play tab, each in white with
	 * its main_tab background; any other value leaves all colours unchanged.
	 */
	public final void updateTabColor(int type) {
		if (type == 1) {
			publishRtmpText.setTextColor(Color.rgb(255, 255, 255));
			playVodText.setTextColor(Color.rgb(0, 0, 0));
			playAliveText.setTextColor(Color.rgb(0, 0, 0));
			tabLayout.setBackgroundResource(ANEUtils.getResourceId(
					getApplicationContext().getPackageName(), "drawable",
					"main_tab_1"));
		} else if (type == 2) {
			publishRtmpText.setTextColor(Color.rgb(0, 0, 0));
			playVodText.setTextColor(Color.rgb(255, 255, 255));
			playAliveText.setTextColor(Color.rgb(0, 0, 0));
			tabLayout.setBackgroundResource(ANEUtils.getResourceId(
					getApplicationContext().getPackageName(), "drawable",
					"main_tab_2"));
		} else if (type == 3) {
			publishRtmpText.setTextColor(Color.rgb(0, 0, 0));
			playVodText.setTextColor(Color.rgb(0, 0, 0));
			playAliveText.setTextColor(Color.rgb(255, 255, 255));
			tabLayout.setBackgroundResource(ANEUtils.getResourceId(
					getApplicationContext().getPackageName(), "drawable",
					"main_tab_3"));
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false leaves every dialog key event to default handling.
		return false;
	}

	@Override
	public void onClick(View v) {
		// This is the tab index for updateTabColor, not the setType value: the VOD tab passes 3 to
		// setType but sets 2 here, and the live-play tab passes 2 but sets 3.
		int type = 1;
		if (v.getId() == ANEUtils.getResourceId(
				getApplicationContext().getPackageName(), "id", "text_publish_rtmp")) {
			// setType(1) runs only on a fresh instance; the instance made by showDefaultFragment
			// is reused as it is.
			if (publishFragment == null) {
				publishFragment = new LivePublisherActivity();
				((RTMPBaseActivity) publishFragment).setType(1);
			}
			type = 1;
			showFragment(publishFragment);
		}else if (v.getId() == ANEUtils.getResourceId(getApplicationContext().getPackageName(), "id", "text_play_vod")) {
            if (playVodFragment == null) {
				playVodFragment = new LivePlayerActivity();
				((RTMPBaseActivity) playVodFragment).setType(3);
			}
			type = 2;
			showFragment(playVodFragment);
		}else if (v.getId() == ANEUtils.getResourceId(getApplicationContext().getPackageName(), "id", "text_play_alive")) {
            if (playAliveFragment == null) {
            	playAliveFragment = new LivePlayerActivity();
				((RTMPBaseActivity) playAliveFragment).setType(2);
			}
			type = 3;
			showFragment(playAliveFragment);
		}
		// Runs after every click, so a view with no matching id keeps the default type 1 and
		// highlights the publish tab.
		updateTabColor(type);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Every orientation case only breaks, so rotation gets nothing beyond the superclass
		// handling.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ANEUtils.getResourceId(
				getApplicationContext().getPackageName(), "layout",
				"push_live_view"));
		// Must come before init, which uses the manager through showDefaultFragment.
		fragmentManager = getSupportFragmentManager();
		init();
		// The result is ignored; a missing permission is followed up in
		// onRequestPermissionsResult.
		checkPermissions();
		// The layout must contain teachingbtn, videobtn, playvideo and ilivebtn, since each lookup
		// result is dereferenced without a null check.
		Button teachingBtn = (Button) (this.getWindow().getDecorView().findViewById(ANEUtils.getResourceId(this.getPackageName(), "id", "teachingbtn")));
		teachingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newActivity = new Intent(TestPushLiveMeetingActivity.this,
						TKTeachingPublishLiveMeetingActivity.class);
				startActivity(newActivity);
			}
		});

		Button videoBtn = (Button) (this.getWindow().getDecorView().findViewById(ANEUtils.getResourceId(this.getPackageName(), "id", "videobtn")));
		videoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newActivity = new Intent(TestPushLiveMeetingActivity.this,
						TKVideoPublishLiveMeetingActivity.class);
				startActivity(newActivity);
			}
		});

		Button playVideoBtn = (Button) (this.getWindow().getDecorView().findViewById(ANEUtils.getResourceId(this.getPackageName(), "id", "playvideo")));
		playVideoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newActivity = new Intent(TestPushLiveMeetingActivity.this,
						TKVideoPlayLiveMeetingActivity.class);
				startActivity(newActivity);
			}
		});


		Button iLiveBtn = (Button) (this.getWindow().getDecorView().findViewById(ANEUtils.getResourceId(this.getPackageName(), "id", "ilivebtn")));
		iLiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Builds {type, room_id, action, params:{raw:{cmd, msg}, target:[1111]}}; each nested
		// value is serialised and re-parsed before insertion, so the outer object holds parsed
		// copies rather than the builder objects.
		com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
		object.put("type","room");
		object.put("room_id",10);
		object.put("action","send_to_room_member");


		com.alibaba.fastjson.JSONObject raw = new com.alibaba.fastjson.JSONObject();

		com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject();
		info.put("cmd",2049);
		info.put("msg","111 邀请您参与视频互动");
		raw.put("raw", com.alibaba.fastjson.JSON.parseObject(info.toJSONString()));

		JSONArray targets = new JSONArray();
		targets.add(1111);
		raw.put("target", com.alibaba.fastjson.JSON.parseArray(targets.toJSONString()));


		object.put("params", com.alibaba.fastjson.JSON.parseObject(raw.toJSONString()));

		String value = object.toJSONString();

		new StringBuilder().append("===========").append(value);
		// Writes static CdnUtils fields, which changes the CDN settings seen by any code in the
		// process that reads them afterwards.
		CdnUtils.cdnPrefix="http://cdn.sandbox.media.example/";
		CdnUtils.cdnBucket="dfafdsf";
		CdnUtils.cdnDirectory = "201812121010";
		// Any exception from the MD5 call is printed and swallowed, so onCreate still completes.
		try{
			MD5.md5("2017/10/41407e63-3179-4243-bc8f-c69460d6a680-200-200-2.jpg");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint({"Override", "MissingSuperCall"})
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Each request carries one permission, so only grantResults[0] is read; an empty array, as
		// on a cancelled request, counts as a denial and shows the toast.
		switch (requestCode) {
		case CAMERA_PERMISSION_REQUEST: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Re-running the check moves on to the microphone request, or returns true once
				// both are held.
				checkPermissions();
			} else {
				Toast.makeText(this, "您拒绝了相机权限无法直播", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case AUDIO_PERMISSION_REQUEST: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				checkPermissions();
			} else {
				Toast.makeText(this, "您拒绝了麦克风权限无法直播", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

		}
	}
}

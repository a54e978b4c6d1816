/*
 * Exercises the legacy live screens under Robolectric: entering a live by its code, the own-lives
 * list and its edit page, password lives, share links, the slide switch on the create and edit
 * forms, the end-time check, scanning, the file library, and choosing slides for a room. Each test
 * signs in a new mobile number through LegacySupport and seeds data with raw post calls. It then
 * drives activities with launch, follow and tap, and polls the main looper with idle until the
 * expected screen state appears. Saved values are read back from the server with post. Static
 * singletons that outlive a test, such as SdkUtil.INSTANCE's API field, AndroidImagePicker's
 * selection and ClickUtil's last click, are replaced or reset before they are used.
 */
package cn.symevia.android.talkmed.legacy;

import static cn.symevia.android.talkmed.legacy.LegacySupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.TRTCInteractionActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.view.PopDirFileListView;
import cn.symevia.android.talkmed.old.views.activity.*;
import cn.symevia.android.talkmed.old.views.fragment.FragmentFileSelect;
import cn.symevia.android.talkmed.old.utils.*;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.util.SdkUtil;

/** Legacy own lives and quick enter by code against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLiveJobTest {

    /**
     * Runs once before any test in the class, so every signIn, post and screen below reaches a
     * running LocalServer.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * Launches the quick-enter screen, types the code into et_content and clicks enter_btn. It
     * returns without waiting, so each caller idles for the outcome itself.
     */
    private static QuikEnterLIveActivity quickEnter(String code) {
        QuikEnterLIveActivity a = launch(QuikEnterLIveActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuikEnterLIveActivity.class));
        ((EditText) a.findViewById(R.id.et_content)).setText(code);
        a.findViewById(R.id.enter_btn).performClick();
        return a;
    }

    /**
     * Opens the own-lives list with a PARAMS_KEY JSON that has a title and one top menu entry with
     * id 0. The list belongs to whoever signed in last.
     */
    private static MyCreatedLiveActivity mine() {
        return launch(MyCreatedLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCreatedLiveActivity.class)
                .putExtra(MyCreatedLiveActivity.PARAMS_KEY, "{\"title\":\"我创建的直播\",\"topmenu\":[{\"id\":0,\"title\":\"全部\"}]}"));
    }

    @Test
    public void quickEnterByCodeOpensThatLive() {
        signIn(freshMobile());
        QuikEnterLIveActivity a = quickEnter("1");
        // peekNextStartedActivity only looks and does not consume, so the getNextStartedActivity
        // on the next line still returns that intent.
        assertTrue(idle(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LivedetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(LivedetailActivity.EXTRA_LIVE_ID));
    }

    @Test
    public void quickEnterUnknownCodeShowsServerErrorAndOpensNothing() {
        signIn(freshMobile());
        QuikEnterLIveActivity a = quickEnter("99999");
        // Waits for any toast to appear, then checks that its text is the server's error. The
        // check that no activity started comes after the wait, so a late start would still be
        // caught.
        assertTrue(idle(() -> lastToast() != null));
        assertEquals("内容不存在", lastToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void myCreatedLivesListsOnlyOwnLives() {
        // The first account creates a live that the second account must not see in its own list.
        String other = signIn(freshMobile());
        post("/api/v1/live/create", "accesstoken", other, "title", "别人的直播", "start_time", "2030-01-01 10:00", "end_time", "2030-01-01 11:00");
        String token = signIn(freshMobile());
        // An empty title is refused with code 400.
        assertEquals(400, post("/api/v1/live/create", "accesstoken", token, "title", "", "start_time", "2030-01-01 10:00", "end_time", "2030-01-01 11:00").getIntValue("code"));
        // An end time before the start time (10:00 to 09:00) is refused with code 400 as well.
        assertEquals(400, post("/api/v1/live/create", "accesstoken", token, "title", "时间倒置", "start_time", "2030-01-01 10:00", "end_time", "2030-01-01 09:00").getIntValue("code"));
        // A valid live with speaker 1, disease 11, access_type 4 and price 10. This is the only
        // live the second account owns.
        assertEquals(200, post("/api/v1/live/create", "accesstoken", token, "title", "高血压病例讨论", "start_time", "2030-01-01 10:00", "end_time", "2030-01-01 11:00",
                "speak_ids", "1", "disease_ids", "11", "access_type", "4", "live_price", "10").getIntValue("code"));

        MyCreatedLiveActivity a = mine();
        assertTrue(idle(() -> shows(a, "高血压病例讨论")));
        // The other account's live must stay absent, checked after the own live has shown so that
        // the list has loaded.
        assertTrue(!shows(a, "别人的直播"));
        tap(a, "高血压病例讨论");
        assertTrue(idle(() -> shadowOf(a).peekNextStartedActivity() != null));
        UpdateLiveActivity edit = follow(a, UpdateLiveActivity.class);
        // The price of 10 comes back formatted with two decimals, as "10.00".
        assertTrue("its edit page shows its speaker and department", idle(() -> shows(edit, "王建国") && shows(edit, "心血管内科") && shows(edit, "10.00")));
        // The expected text is the price with ".00" added unless it already has a point: "30" must
        // come back as "30.00", and "19.99" must come back unchanged.
        for (String price : new String[]{"30", "19.99"}) { // typed and saved on the edit page, shown there again as saved
            EditText typed = edit.findViewById(R.id.et_pwd);
            typed.setText(price);
            // Sends IME_ACTION_DONE to the field, as the keyboard's done key would, to start the
            // save.
            typed.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
            // A hidden llLoading marks the end of the save request, so the relaunch below reads
            // the saved value.
            assertTrue(idle(() -> !edit.llLoading.isShown()));
            // A new instance built from the same intent loads the live again, so the field shows
            // what was stored and not what was typed.
            UpdateLiveActivity again = launch(UpdateLiveActivity.class, edit.getIntent());
            assertTrue(idle(() -> ((EditText) again.findViewById(R.id.et_pwd)).getText().toString().equals(price.contains(".") ? price : price + ".00")));
        }
    }

    @Test
    public void passwordLiveOpensItsEditPageOnlyForItsCreator() {
        // The live is created by a new account, which stays signed in, so mine() below lists that
        // account's lives.
        String id = post("/api/v1/live/create", "accesstoken", signIn(freshMobile()), "title", "密码病例讨论", "start_time", "2030-01-01 10:00",
                "end_time", "2030-01-01 11:00", "access_type", "2", "zs_watch_password", "8888").getJSONObject("data").getString("id");
        MyCreatedLiveActivity a = mine();
        tap(a, "密码病例讨论");
        assertTrue(idle(() -> shadowOf(a).peekNextStartedActivity() != null));
        // As its creator, tapping the password live opens the edit page for exactly that id.
        assertEquals(id, follow(a, UpdateLiveActivity.class).getIntent().getStringExtra(UpdateLiveActivity.KEY_LIVE_ID));
        // Switches to the demo account. The list activity `a` is still used below as the context
        // that starts the next screen.
        signInDemo();
        LiveOpenUtil.enterLiveInfo(a, id); // as a tap on a listed live
        assertTrue(idle(() -> shadowOf(a).peekNextStartedActivity() != null));
        LivedetailActivity detail = follow(a, LivedetailActivity.class);
        // For another user the same live opens its detail page, which shows the password access
        // label.
        assertTrue(idle(() -> shows(detail, "密码访问")));
    }

    @Test
    public void sharedLiveLinkIsItsPathWithTheUsersToken() {
        String token = signIn(freshMobile());
        LivedetailActivity detail = launch(LivedetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), LivedetailActivity.class).putExtra(LivedetailActivity.EXTRA_LIVE_ID, "2"));
        // A one-element array, so the anonymous IWXAPI below can record the request it is given.
        BaseReq[] sent = {null};
        // Keeps the current IWXAPI so it can be put back after the share.
        Object wechat = ReflectionHelpers.getField(SdkUtil.INSTANCE, "mIWXAPI");
        // Replaces the SDK handle with one that stores each request and reports failure, so
        // nothing leaves the test.
        ReflectionHelpers.setField(SdkUtil.INSTANCE, "mIWXAPI", new IWXAPI() { // keeps what is sent
            public boolean registerApp(String appId) { return false; }
            public boolean sendReq(BaseReq req) { sent[0] = req; return false; }
        });
        // Waits until the detail data has loaded before opening the share popup.
        assertTrue(idle(() -> detail.videoDetail != null));
        // The share icon sits behind ClickUtil's one-tap-a-second guard, so it is tapped through
        // tapGuarded.
        tapGuarded(detail.findViewById(R.id.iv_share));
        assertTrue(idle(() -> shadowOf(detail.getApplication()).getLatestPopupWindow() != null));
        tapGuarded(shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_weixn_pyq));
        assertTrue(idle(() -> sent[0] != null));
        // Restores the original IWXAPI before the URL is checked, so later tests get the real
        // handle back.
        ReflectionHelpers.setField(SdkUtil.INSTANCE, "mIWXAPI", wechat);
        // Reads the signed-in user's own sharetoken from the server for comparison.
        String own = post("/api/v1/userview", "accesstoken", token).getJSONObject("data").getString("sharetoken");
        assertNotNull(own);
        // With a sharetoken of T, the expected link is BASE_SHARE_URL +
        // "/h5/live/2?sharetoken=T&id=2&type=live".
        assertEquals(ApiUrl.BASE_SHARE_URL + "/h5/live/2?sharetoken=" + own + "&id=2&type=live",
                ((WXWebpageObject) ((SendMessageToWX.Req) sent[0]).message.mediaObject).webpageUrl);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the cover's type is decoded
    public void liveCreatedWithSlidesOffOffersTheSwitchOnItsEditPageAndKeepsItOn() throws Exception {
        String token = signIn(freshMobile());
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Opens the form as a company user with pushlivetype 2. The form must then offer the
        // slide-upload row with the switch off.
        CreateLiveActivity create = createLiveForm("{\"data\":{\"pushlivetype\":2}}");
        assertTrue("上传课件 off", idle(() -> create.findViewById(R.id.rl_upload).isShown() && !((android.widget.Switch) create.findViewById(R.id.switch_upload)).isChecked()));
        // Grants the picker's permissions, so clicking the cover opens the picker instead of a
        // permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        create.findViewById(R.id.iv_img).performClick();
        // The picker is started for a result, and its request intent is needed to deliver that
        // result.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        java.io.File cover = java.io.File.createTempFile("cover", ".png");
        // Writes a real 48x24 RGB PNG, so the cover file has a decodable image type.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(48, 24, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", cover);
        // The result intent below is empty, so the picked image reaches the form only through
        // AndroidImagePicker's selected list. The list is cleared first so no earlier test's
        // selection remains.
        com.pizidea.imagepicker.AndroidImagePicker.getInstance().clearSelectedImages();
        com.pizidea.imagepicker.AndroidImagePicker.getInstance().addSelectedImageItem(0, new com.pizidea.imagepicker.bean.ImageItem(cover.getAbsolutePath(), cover.getName(), 0));
        shadowOf(create).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(idle(() -> ((android.widget.ImageView) create.findViewById(R.id.iv_img)).getDrawable() != null));
        create.findViewById(R.id.ll_title).performClick();
        // The title editor is also started for a result. Its reply carries the title under
        // key_content_value.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().putExtra("key_content_value", "不带课件的直播"));
        ((android.widget.TextView) create.findViewById(R.id.tv_start_time)).setText("2030-04-01 10:00");
        ((android.widget.TextView) create.findViewById(R.id.tv_end_time)).setText("2030-04-01 11:00");
        // Runs posted work before the submit, so the time fields set just above are settled when
        // tv_post reads the form.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        create.findViewById(R.id.tv_post).performClick();
        // The form finishes on a successful create. If it does not, the last toast becomes the
        // failure message.
        assertTrue(lastToast(), idle(create::isFinishing));

        // The new account has created only this live, so element 0 of mycreate is its id.
        Intent open = new Intent(app, UpdateLiveActivity.class).putExtra(UpdateLiveActivity.KEY_LIVE_ID, post("/api/v1/live/mycreate", "accesstoken", token).getJSONArray("data").getJSONObject(0).getString("id"));
        UpdateLiveActivity edit = launch(UpdateLiveActivity.class, open);
        // The edit page must show the slide switch, off, with its upload row hidden, once
        // pushDetail has loaded.
        assertTrue("the switch shows, off", idle(() -> edit.pushDetail != null && edit.rlUpload.isShown() && !edit.switchUpload.isChecked() && !edit.llUpload.isShown()));
        edit.switchUpload.performClick();
        // Checked without idling, because turning the switch on shows the upload row at once.
        assertTrue("上传课件 row", edit.llUpload.isShown());
        // Waiting for llLoading to hide lets the save of the switch finish before the page is
        // reopened.
        assertTrue(idle(() -> !edit.llLoading.isShown()));
        // A new instance from the same intent reloads from the server, so the switch state must
        // have been stored.
        UpdateLiveActivity again = launch(UpdateLiveActivity.class, open);
        assertTrue("still on when reopened", idle(() -> again.pushDetail != null && again.switchUpload.isChecked() && again.llUpload.isShown()));
    }

    @Test
    public void anOwnLivesEndLessThanFiveMinutesAfterItsStartIsRefused() {
        String token = signIn(freshMobile());
        // The live runs from 10:00 to 11:00, which gives the edit page a start time to compare
        // against.
        String live = post("/api/v1/live/create", "accesstoken", token, "title", "房颤讲课", "start_time", "2030-04-01 10:00", "end_time", "2030-04-01 11:00")
                .getJSONObject("data").getString("id");
        UpdateLiveActivity edit = launch(UpdateLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), UpdateLiveActivity.class).putExtra(UpdateLiveActivity.KEY_LIVE_ID, live));
        // Waits until the start time has been filled in, since the end-time check compares with
        // it.
        assertTrue(idle(() -> edit.pushDetail != null && edit.tvStartTime.length() > 0));
        edit.llEndTime.performClick();
        // The end-time click shows a SelectData popup, taken here as the latest popup window.
        cn.symevia.android.talkmed.old.widget.datetimepicker.SelectData picker =
                (cn.symevia.android.talkmed.old.widget.datetimepicker.SelectData) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Calls the popup's private listener directly, as if the user had picked a time. The
        // chosen 10:02 is two minutes after the 10:00 start, under the five-minute minimum.
        ReflectionHelpers.<cn.symevia.android.talkmed.old.widget.datetimepicker.SelectData.OnDateClickListener>getField(picker, "listener")
                .onClick("2030", "04", "01", "10", "02"); // 10:02, two minutes after the start
        assertEquals("结束时间至少晚于开始时间5分钟", lastToast());
        // The refused end time is cleared from the field instead of being kept.
        assertEquals("", edit.tvEndTime.getText().toString());
        // The stored end time is still 11:00, so the refused value was never saved.
        assertTrue(post("/api/v1/live/mycreate", "accesstoken", token).getJSONArray("data").getJSONObject(0).getString("end_time").startsWith("2030-04-01 11:00"));
    }

    @Test
    public void scanOpensScannedLinkAndIgnoresOtherContent() {
        ScanActivity scan = launch(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));
        // Scanned content that is not a link starts nothing.
        scan.onScanned("LIVE-2");
        assertNull(shadowOf(scan).getNextStartedActivity());
        // A link to the local server's live page, passed in through EXTRA_SCAN_RESULT at launch.
        String url = System.getProperty("talkmed.server") + "/h5/live/2";
        scan = launch(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra(ScanActivity.EXTRA_SCAN_RESULT, url));
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra(BrowserActivity.URL_KEY));
        // After handing the link to the browser, the scan screen finishes itself.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void fileLibraryCreatesFolderAndRefusesEmptyName() {
        String token = signIn(freshMobile());
        // A plain library view at the root: not for moving, not for picking a folder, an empty
        // folder name, and pid "0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class).putExtra(FileListActivity.KEY_IS_FOR_MOVE, false)
                .putExtra(FileListActivity.KEY_IS_FOR_DIR, false).putExtra(FileListActivity.KEY_DIR_NAME, "").putExtra(FileListActivity.KEY_PID, "0");
        FileListActivity a = launch(FileListActivity.class, intent);
        assertTrue(idle(() -> a.findViewById(R.id.tv_add_dir) != null && a.findViewById(R.id.tv_add_dir).isShown()));
        a.findViewById(R.id.tv_add_dir).performClick();
        // The add-folder click shows an AlertDialog, which is then driven through its own buttons.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming with an empty name only shows a toast. The same dialog is reused below, so it
        // stays usable.
        assertEquals("文件夹名不能为空", lastToast());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("病例资料");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idle(() -> shows(a, "病例资料")));
        // The new account's root holds exactly one entry, which is the folder just created.
        assertEquals(1, post("/api/v2/get/filelist", "accesstoken", token, "pid", "0").getJSONArray("data").size());
    }

    @Test
    public void twoSlidesPickedForAnOwnLiveAreTheFilesItsRoomLists() {
        String token = signIn(freshMobile());
        // The live runs from 2020 to 2099, so it is under way now, and it is created with
        // pushlivetype 2 and slides on.
        String live = post("/api/v1/live/create", "accesstoken", token, "title", "房颤讲课", "start_time", "2020-01-01 00:00", "end_time", "2099-01-01 00:00",
                "pushlivetype", "2", "slide", "1").getJSONObject("data").getString("id");
        UpdateLiveActivity edit = launch(UpdateLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), UpdateLiveActivity.class).putExtra(UpdateLiveActivity.KEY_LIVE_ID, live));
        assertTrue("its edit page offers the slide upload", idle(() -> edit.switchUpload.isChecked() && edit.llUpload.isShown()));
        // Puts two files in the account's library for the picker to list.
        for (String name : new String[]{"指南.pdf", "病例.pdf"}) post("/desktop/v1/uploadfile", "accesstoken", token, "file", name);
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Starts the slide screen from the application context, so its intent is taken from the
        // application's started activities.
        LivePPTActivity.launch(app, live); // where a new live with slides goes
        LivePPTActivity ppt = launch(LivePPTActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(idle(() -> shows(ppt, "房颤讲课")));
        ppt.findViewById(R.id.btn_select_file).performClick();
        FileSelectActivity pick = follow(ppt, FileSelectActivity.class);
        // Waits until the first fragment's adapter lists both uploaded files.
        assertTrue(idle(() -> !pick.fragments.isEmpty() && ((FragmentFileSelect) pick.fragments.get(0)).adapter.getCount() == 2));
        // Clicks positions 0 and 1, which selects both files.
        for (int i = 0; i < 2; i++) ((FragmentFileSelect) pick.fragments.get(0)).lvSpeak.performItemClick(null, i, i);
        pick.rightBtn.performClick();
        assertTrue(idle(() -> "选择资料成功，请在直播中查看".equals(lastToast())));

        ppt.findViewById(R.id.btn_enter_live).performClick();
        Intent[] next = {null};
        // Every poll consumes the next started activity, so any other screen started on the way is
        // skipped until the TRTC room intent arrives.
        assertTrue(idle(() -> (next[0] = shadowOf(ppt).getNextStartedActivity()) != null && next[0].getComponent().getClassName().equals(TRTCInteractionActivity.class.getName())));
        org.robolectric.android.controller.ActivityController<TRTCInteractionActivity> c = Robolectric.buildActivity(TRTCInteractionActivity.class, next[0]).setup();
        c.get().functionalFragment.pptButton.performClick();
        PopDirFileListView files = c.get().functionalFragment.pptFileListView;
        assertTrue(idle(() -> files.fileListAdapter.getCount() == 2));
        // Compared as a set, because only the two names matter and not their order.
        assertEquals(java.util.Set.of("指南.pdf", "病例.pdf"), java.util.Set.of(c.get().getDirFilesList().get(0).getName(), c.get().getDirFilesList().get(1).getName()));
        // The room selects the first listed file, and its list view checks position 0 to match.
        assertSame("the room opens the first", c.get().getDirFilesList().get(0), files.selectedDir);
        assertEquals(0, files.fileListView.getCheckedItemPosition());
        // Takes the room through its teardown, so it does not outlive the test.
        c.pause().stop().destroy();
    }
}

/*
 * Robolectric tests that drive the old register, bind, create-live, edit-live, short-video, topic
 * and splash/ad screens against LocalServer, checking both what each screen shows and what the
 * server then returns. The shared LegacySupport helpers do the work: signIn and freshMobile set up
 * an account, launch, idle, shows, tap and follow drive and watch the screens, and post queries
 * the server directly. requestCode, createLive and edited act out the steps a user takes on a
 * form. Tests that need an account call signIn before launching their screen, so the screen finds
 * a signed-in user.
 */
package cn.symevia.android.talkmed.legacy;

import static cn.symevia.android.talkmed.legacy.LegacySupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.views.activity.*;

/** Old screens on the legacy routes: own and anchored lives, department lives, short videos and topics, register and bind, the ad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegacyApiJobTest {

    /**
     * Runs once before any test in the class, so every request the screens make has a server to
     * reach.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /** Types the number on a register or bind screen, taps get-code and returns the code the server printed. */
    private static String requestCode(Activity a, String mobile) {
        ((EditText) a.findViewById(R.id.et_register_account)).setText(mobile);
        // codeSent runs the click and hands back the code the server printed for this number. The
        // wait ends once the button turns disabled for its countdown or any toast appears, so a
        // refused request also ends the wait.
        return codeSent(mobile, () -> {
            a.findViewById(R.id.btn_register_get_code).performClick();
            idle(() -> !a.findViewById(R.id.btn_register_get_code).isEnabled() || lastToast() != null);
        });
    }

    /**
     * An explicit intent on the application context, used both to launch a screen and to carry its
     * extras.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Fills the create-live form as the user does: picks a cover, enters the title, picks the times; then taps post. */
    private static CreateLiveActivity createLive(String title, String start, String end) throws Exception {
        // The form configuration the create screen is built from; its model name and flags are
        // passed exactly as the screen reads them.
        String args = "{\"model\":\"CREATELIVEMEETING\",\"data\":{\"pushlivetype\":2,\"accesstype\":{\"type\":1,\"visible\":1},\"disease\":{\"select\":1,\"visible\":0},\"disease_ids\":\"12\"}}";
        CreateLiveActivity a = createLiveForm(args);
        // Granted before the cover tap, so the tap starts the picker instead of stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.iv_img).performClick(); // the picker
        // The picker's intent is kept so the result below can be delivered to that same request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File cover = File.createTempFile("cover", ".png");
        // Writes a real 48×24 PNG, so the upload has a readable image file to send.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(48, 24, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", cover);
        // The picker is a shared singleton, so selections left by an earlier createLive call are
        // cleared first and the cover becomes the only selected item.
        AndroidImagePicker.getInstance().clearSelectedImages();
        AndroidImagePicker.getInstance().addSelectedImageItem(0, new ImageItem(cover.getAbsolutePath(), cover.getName(), 0));
        // The pick travels through the picker singleton, so the result Intent itself is empty.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertTrue(idle(() -> ((android.widget.ImageView) a.findViewById(R.id.iv_img)).getDrawable() != null)); // the cover shows once uploaded
        a.findViewById(R.id.ll_title).performClick(); // the title editor
        // Answers the title editor that the row tap just started.
        edited(a, title);
        ((TextView) a.findViewById(R.id.tv_start_time)).setText(start);
        ((TextView) a.findViewById(R.id.tv_end_time)).setText(end);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper has run
        a.findViewById(R.id.tv_post).performClick();
        return a;
    }

    /** The text editor the activity opened answers with the text. */
    private static void edited(Activity a, String text) {
        // Answers whichever activity was started for a result most recently, so it must come right
        // after the tap that opens the editor. The text is returned under key_content_value with
        // RESULT_OK.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("key_content_value", text));
    }

    @Test
    public void createdLivesShowAndOpenToEditAndAnAnchorsEditSaves() throws Exception {
        signIn(freshMobile());
        // The end time comes before the start time, so the screen refuses the post with a toast
        // and stays open.
        CreateLiveActivity wrong = createLive("时间填反的直播", "2030-03-01 10:00", "2030-03-01 09:00");
        assertTrue(idle(() -> "请选择正确的直播时间".equals(lastToast())));
        assertFalse(wrong.isFinishing());
        CreateLiveActivity first = createLive("房颤抗凝病例讨论", "2030-03-01 10:00", "2030-03-01 11:00");
        // lastToast is the failure message, so a refused post shows the server's answer.
        assertTrue(lastToast(), idle(first::isFinishing));
        CreateLiveActivity second = createLive("心衰随访门诊经验", "2030-03-02 10:00", "2030-03-02 11:00");
        assertTrue(lastToast(), idle(second::isFinishing));
        // A single top tab, id 0, showing all of the user's lives.
        MyCreatedLiveActivity mine = launch(MyCreatedLiveActivity.class, intent(MyCreatedLiveActivity.class)
                .putExtra(MyCreatedLiveActivity.PARAMS_KEY, "{\"title\":\"我创建的直播\",\"topmenu\":[{\"id\":0,\"title\":\"全部\"}]}"));
        assertTrue(idle(() -> shows(mine, "房颤抗凝病例讨论") && shows(mine, "心衰随访门诊经验")));
        // The refused live never reached the server, so it is not listed.
        assertFalse(shows(mine, "时间填反的直播"));
        // Clears earlier starts, so the peek below sees only the activity opened by this tap.
        shadowOf(mine).clearNextStartedActivities();
        tap(mine, "房颤抗凝病例讨论"); // its creator is its anchor: the edit page opens
        assertTrue(idle(() -> shadowOf(mine).peekNextStartedActivity() != null));
        UpdateLiveActivity own = follow(mine, UpdateLiveActivity.class);
        // Editing waits until the live's details have loaded; changing the title saves at once and
        // shows the success toast.
        assertTrue(idle(() -> own.pushDetail != null));
        own.findViewById(R.id.ll_title).performClick();
        edited(own, "房颤抗凝病例讨论（更新）");
        assertTrue(idle(() -> "修改成功".equals(lastToast())));

        // Signs in as another user, the anchor of meeting 6, to edit a live that user did not
        // create in this test.
        signIn("13800138001"); // meeting 6's anchor
        Intent six = intent(UpdateLiveActivity.class).putExtra(UpdateLiveActivity.KEY_LIVE_ID, "6");
        UpdateLiveActivity edit = launch(UpdateLiveActivity.class, six);
        assertTrue(idle(() -> edit.pushDetail != null));
        edit.findViewById(R.id.ll_introduce).performClick();
        edited(edit, "改为线上病例讨论");
        assertTrue(idle(() -> "修改成功".equals(lastToast())));
        UpdateLiveActivity again = launch(UpdateLiveActivity.class, six);
        // A fresh launch reads the introduction back from the server, so it shows the change was
        // saved. companyDetail must be loaded before the speaker row can open its picker.
        assertTrue(idle(() -> shows(again, "改为线上病例讨论") && again.companyDetail != null));
        again.findViewById(R.id.ll_speaker).performClick();
        assertTrue(shows(follow(again, SpeakSelectActivity.class), "全部讲者"));
    }

    @Test
    public void departmentLiveListShowsThatDepartmentsLives() {
        signIn(freshMobile());
        // Lives of disease 12; tapping the department tab loads that department's list.
        LiveListActivity a = launch(LiveListActivity.class, intent(LiveListActivity.class).putExtra(LiveListActivity.KEY_DISEASE_ID, "12"));
        tap(a, "呼吸内科");
        assertTrue(idle(() -> shows(a, "呼吸疾病线上研讨会")));
    }

    @Test
    public void laudAndCommentOnAShortVideoAreKeptAndTheTopicShowsPosts() {
        // The token is kept so the test can ask the server directly whether the laud was stored.
        String token = signIn(freshMobile());
        ShortvideoinfoActivity a = launch(ShortvideoinfoActivity.class, intent(ShortvideoinfoActivity.class).putExtra(ShortvideoinfoActivity.EXTRA_VIDEO_ID, "1"));
        assertTrue(idle(() -> a.praiseIcon != null));
        a.praiseIcon.performClick();
        assertTrue(idle(() -> a.videoInfo.getIs_laud() == 1));
        // The server's own record of the laud, not just the screen's state.
        assertEquals(1, post("/api/v2/shortvideoinfo", "accesstoken", token, "id", "1").getJSONObject("data").getIntValue("is_laud"));
        a.praiseIcon.performClick();
        // A second tap takes the laud back.
        assertTrue(idle(() -> a.videoInfo.getIs_laud() == 0));

        EditText comment = a.findViewById(R.id.et_comment_content);
        comment.setText("ST 段抬高要结合临床");
        // Runs the looper before the send tap, for the same reason as the post tap in createLive.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_comment_send).performClick();
        // The box is emptied once the comment has been sent.
        assertTrue(idle(() -> comment.length() == 0));
        // Topic 1 holds short video 1's comments, so the comment just sent shows there as a post.
        TopicActivity topic = launch(TopicActivity.class, intent(TopicActivity.class).putExtra(TopicActivity.EXTRA_TOPIC_ID_KEY, "1"));
        assertTrue(idle(() -> shows(topic, "ST 段抬高要结合临床")));
        EditText msg = topic.findViewById(R.id.et_msg);
        msg.setText("同意，还要看对应导联");
        // The keyboard's send action posts the message, with no button involved.
        msg.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        assertTrue(idle(() -> msg.length() == 0 && shows(topic, "同意，还要看对应导联")));
    }

    @Test
    public void bindingAMobileNeedsItsCodeAndAWrongCodeIsRefusedOnce() {
        // The token belongs to the signed-in account; the second fresh mobile is the unbound
        // number to attach to it.
        String token = signIn(freshMobile()), mobile = freshMobile();
        BandMobileActivity a = launch(BandMobileActivity.class, intent(BandMobileActivity.class));
        String code = requestCode(a, mobile);
        ((EditText) a.findViewById(R.id.et_register_code)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) a.findViewById(R.id.et_bandmobile_pwd)).setText("secret123");
        a.findViewById(R.id.bandmobile_commit).performClick();
        // The refusal keeps the screen open, and the real code still works afterwards.
        assertTrue(idle(() -> "验证码错误或已过期".equals(lastToast())));
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_register_code)).setText(code);
        a.findViewById(R.id.bandmobile_commit).performClick();
        assertTrue(idle(a::isFinishing));
        assertEquals("绑定成功", lastToast());
        // The server's profile for the signed-in token now carries the bound mobile.
        assertEquals(mobile, post("/api/v1/userview", "accesstoken", token).getJSONObject("data").getString("mobile"));
    }

    @Test
    public void registeringWithTheCodeMakesAnAccountThatSignsInWithItsPassword() {
        String mobile = freshMobile();
        RegisterActivity a = launch(RegisterActivity.class, intent(RegisterActivity.class));
        ((EditText) a.findViewById(R.id.et_register_code)).setText(requestCode(a, mobile));
        ((android.widget.CompoundButton) a.findViewById(R.id.register_agree_checkbox)).setChecked(true);
        // With the code and the agreement box filled, next opens the second register step.
        a.findViewById(R.id.register_next_btn).performClick();
        assertTrue(idle(() -> shadowOf(a).peekNextStartedActivity() != null));
        RegisterNextActivity next = follow(a, RegisterNextActivity.class);
        ((EditText) next.findViewById(R.id.et_register_nickname)).setText("李医生");
        ((EditText) next.findViewById(R.id.et_register_pwd)).setText("secret123");
        next.findViewById(R.id.register_commit).performClick();
        assertTrue(idle(next::isFinishing));
        // A 200 code from the login route proves the account exists with that password.
        assertEquals(200, post("/v1/user/login", "type", "talkmed", "account", mobile, "password", "secret123").getIntValue("code"));
    }

    @Test
    public void legacyStartShowsTheAdOfTheDataThenOpensItsPage() {
        SplashActivity a = launch(SplashActivity.class, intent(SplashActivity.class));
        // Waits until the skip button shows and no layout is pending, so the rects read below are
        // final.
        assertTrue(idle(() -> a.findViewById(R.id.enter).isShown() && !a.getWindow().getDecorView().isLayoutRequested()));
        android.graphics.Rect pic = new android.graphics.Rect(), skip = new android.graphics.Rect(), logo = new android.graphics.Rect();
        a.findViewById(R.id.iv_ad).getGlobalVisibleRect(pic);
        a.findViewById(R.id.enter).getGlobalVisibleRect(skip);
        android.view.View window = a.getWindow().getDecorView();
        // The ad's top is 0 and it spans the window's width. Its bottom sits at the logo's top
        // when the logo is shown, else at the window's bottom. The skip button lies inside the ad,
        // right of its centre and above it.
        assertTrue("the ad fills the window above the logo while it is shown (the splash hides it for the ad), 跳过 over its top right", pic.top == 0 && pic.width() == window.getWidth()
                && pic.bottom == (a.findViewById(R.id.ll_logo).isShown() && a.findViewById(R.id.ll_logo).getGlobalVisibleRect(logo) ? logo.top : window.getHeight()) && pic.contains(skip)
                && skip.left > pic.centerX() && skip.bottom < pic.centerY());
        a.findViewById(R.id.enter).performClick();
        java.util.List<Intent> started = new java.util.ArrayList<>();
        assertTrue(idle(() -> {
            // Drains every started intent on each poll and keeps them across polls, because the
            // splash may start more than one activity before the ad page.
            for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) started.add(next);
            return started.stream().anyMatch(i -> AdActivity.class.getName().equals(i.getComponent().getClassName()));
        }));
        Intent ad = started.stream().filter(i -> AdActivity.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        // The ad page gets the picture's url as an extra.
        assertTrue(ad.getStringExtra("url").endsWith("/img/ad1.png"));
        AdActivity shown = launch(AdActivity.class, ad);
        ((android.view.ViewGroup) shown.skipView.getParent()).getChildAt(0).performClick(); // the picture
        // Tapping the picture opens the page that the ad's data points to.
        assertTrue(opened(shown).contains("/h5/course/1"));
    }

    @Test
    public void adOfASubscriptionOpensThatSubscription() {
        signIn(freshMobile());
        AdActivity a = launch(AdActivity.class, intent(AdActivity.class));
        // The ad action is run directly with a subscribe model, and subscription 2's page must
        // open.
        cn.symevia.android.talkmed.old.utils.ActionUtil.analysisActionForAd(a,
                com.alibaba.fastjson.JSON.parseObject("{\"model\":\"subscribe\",\"subscribe_id\":\"2\",\"id\":\"1\"}"));
        assertTrue(opened(a).contains("基层慢病管理专题"));
    }
}

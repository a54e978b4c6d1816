package cn.symevia.android.talkmed.live;

import static cn.symevia.android.talkmed.live.LiveTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;



import com.alibaba.fastjson.JSONObject;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.alirtc.view.AliRtcLiveActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TRTCInteractionActivity;
import cn.symevia.android.talkmed.old.views.activity.LivedetailActivity;
import cn.symevia.android.talkmed.old.views.activity.TeachLivePlayActivity;
import cn.symevia.android.talkmed.old.views.activity.wallet.MyCardCouPonActivity;
import cn.symevia.android.talkmed.old.views.fragment.TrtcFunctionalFragment;
import cn.symevia.android.talkmed.old.views.popuplayout.GiftPopupWindow;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;

/** Live meeting rooms: the detail page, entering a TRTC room as audience, buying a paid live ticket and listing it. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private static LivedetailActivity openDetail(String liveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivedetailActivity.class)
                .putExtra(LivedetailActivity.EXTRA_LIVE_ID, liveId);
        return Robolectric.buildActivity(LivedetailActivity.class, intent).setup().get();
    }

    @Test
    public void audienceEntersLiveMeetingIntoTrtcRoom() throws Exception {
        signIn(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        LivedetailActivity detail = openDetail("2");
        TextView title = detail.findViewById(R.id.tv_tittle);
        Button enter = detail.findViewById(R.id.btn_enter_live);
        assertTrue(LocalServer.idleUntil(() -> "呼吸疾病线上研讨会".contentEquals(title.getText()) && "进入直播".contentEquals(enter.getText()), 10_000));

        tap(enter);
        Intent room = awaitStarted(detail, TRTCInteractionActivity.class);
        assertNotNull("the live room is opened", room);

        ActivityController<TRTCInteractionActivity> controller = Robolectric.buildActivity(TRTCInteractionActivity.class, room).setup();
        TRTCCloud cloud = TRTCCloud.sharedInstance(controller.get());
        assertTrue(cloud.isInRoom());
        assertEquals(TRTCCloudDef.TRTCRoleAudience, cloud.getRole());

        TRTCInteractionActivity roomScreen = controller.get();
        TrtcFunctionalFragment panel = roomScreen.functionalFragment;
        for (int pick : new int[]{0, 1}) {
            tap(panel.getView().findViewById(R.id.giftBtn));
            assertTrue(LocalServer.idleUntil(() -> panel.giftPopupWindow != null && panel.giftPopupWindow.isShowing(), 10_000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            GiftPopupWindow gifts = panel.giftPopupWindow;
            gifts.onItemClick(null, pick, 0);
            gifts.getContentView().findViewById(R.id.tv_gift_commit).performClick();
            assertFalse(gifts.isShowing());
        }
        assertTrue("a 50-point gift needs points", shown(roomScreen, roomScreen.getString(R.string.reward_popup_score_not_enough)));
        assertTrue("a free gift is sent", LocalServer.idleUntil(() -> shown(roomScreen, "送了 鲜花"), 10_000));
        controller.pause().stop().destroy();
        assertFalse("leaving the room exits it", cloud.isInRoom());
    }

    @Test
    public void passwordMeetingAdmitsOnlyTheRightPassword() throws Exception {
        JSONObject user = signIn(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        LivedetailActivity detail = openDetail("4");
        Button enter = detail.findViewById(R.id.btn_enter_live);
        assertTrue(LocalServer.idleUntil(() -> "进入直播".contentEquals(enter.getText()), 10_000));

        for (String password : new String[]{"1234", "8888"}) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            tap(enter);
            assertTrue(LocalServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10_000));
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) ask.findViewById(R.id.et_pwd)).setText(password);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            if (password.equals("1234")) {
                assertTrue(LocalServer.idleUntil(() -> shown(detail, "直播密码错误"), 10_000));
                assertNull("a wrong password opens no room", shadowOf(detail).peekNextStartedActivity());
            }
        }
        Intent room = awaitStarted(detail, AliRtcLiveActivity.class);
        assertNotNull("the right password opens the (AliRTC) room", room);
        AliRtcLiveActivity aliRoom = Robolectric.buildActivity(AliRtcLiveActivity.class, room).setup().get();
        assertTrue("the room loads its channel sign-in", LocalServer.idleUntil(() -> aliRoom.authInfo != null && aliRoom.authInfo.data != null, 10_000));
        assertEquals(user.getJSONObject("user_info").getString("user_id"), aliRoom.authInfo.data.userid);
        assertNotNull("with its permissions granted it joins the channel", aliRoom.aliAuthInfo);
    }

    @Test
    public void endedMeetingOpensItsRecording() throws Exception {
        signIn(null);
        LivedetailActivity detail = openDetail("1");
        Button enter = detail.findViewById(R.id.btn_enter_live);
        assertTrue(LocalServer.idleUntil(() -> "进入录播".contentEquals(enter.getText()), 10_000));
        tap(enter);
        Intent replay = awaitStarted(detail, BrowserActivity.class);
        assertNotNull(replay);
        assertTrue(replay.getStringExtra(BrowserActivity.URL_KEY), replay.getStringExtra(BrowserActivity.URL_KEY).contains("recorded_podcasts/1"));
    }

    @Test
    public void teachingPlayerShowsMeetingAndItsStream() throws Exception {
        JSONObject user = signIn(null);
        JSONObject detail = call("/api/v1/videodetail", "video_id=1&accesstoken=" + user.getString("user_access_token"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeachLivePlayActivity.class)
                .putExtra(TeachLivePlayActivity.KEY_VIDEO_DETAIL_DATA, detail.getString("data"));
        TeachLivePlayActivity player = Robolectric.buildActivity(TeachLivePlayActivity.class, intent).setup().get();
        assertEquals("中国心血管病学术年会分会场", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(player.findViewById(R.id.video_view).isShown());
    }

    /** 立即购买 on the paid live's detail page, then 确认 in the ticket popup. */
    private static LivedetailActivity buyTicket() {
        LivedetailActivity detail = openDetail("3");
        Button enter = detail.findViewById(R.id.btn_enter_live);
        assertTrue(LocalServer.idleUntil(() -> "立即购买".contentEquals(enter.getText()), 10_000));
        assertEquals("80.00  T币", ((TextView) detail.findViewById(R.id.tv_live_price)).getText().toString());
        tap(enter);
        PopupWindow popup = detail.buyPopup;
        assertNotNull("the ticket popup is shown", popup);
        TextView balance = popup.getContentView().findViewById(R.id.tv_money);
        assertTrue(LocalServer.idleUntil(() -> balance.getText().toString().endsWith("(T币)"), 10_000));
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        return detail;
    }

    @Test
    public void paidLiveTicketRefusedWhenBalanceIsShortAndListedOnceBought() throws Exception {
        JSONObject user = signIn(null);
        LivedetailActivity detail = buyTicket();
        assertTrue(LocalServer.idleUntil(() -> shown(detail, "余额不足"), 10_000));
        JSONObject records = call("/v1/user/wallet/purchase_record", "accesstoken=" + user.getString("user_access_token"));
        assertEquals(0, records.getJSONObject("data").getIntValue("total"));
        assertEquals("立即购买", ((TextView) detail.findViewById(R.id.btn_enter_live)).getText().toString());

        signIn("13800138000");
        LivedetailActivity bought = buyTicket();
        assertTrue(LocalServer.idleUntil(() -> shown(bought, "已购买"), 10_000));
        MyCardCouPonActivity tickets = Robolectric.buildActivity(MyCardCouPonActivity.class).setup().get();
        assertTrue("the bought ticket is listed", LocalServer.idleUntil(() -> shown(tickets, "糖尿病周末课堂"), 10_000));
    }
}

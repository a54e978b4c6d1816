/*
 * Runs audience flows through live rooms under Robolectric against LocalServer. These cover the
 * detail page, entering a TRTC room, gifts and the reward popup, the sign-in QR code, password
 * lives leading to the AliRtcLiveActivity room, recordings, the teaching player, and paid tickets.
 * Tests sign in through LiveTestSupport, whose signIn returns the login data (user_access_token,
 * user_info). They read server state with call, using query-style parameters, and poll with idle
 * until the screens show the expected text. The Ali room tests also join a RoomSocketJobTest.Peer
 * as a second member, to send room messages the screen must react to.
 */
package cn.symevia.android.talkmed.live;

import static cn.symevia.android.talkmed.live.LiveTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.alirtc.view.AliRtcLiveActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TRTCInteractionActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.model.bean.GiftsBean;
import cn.symevia.android.talkmed.old.utils.ZXingUtils;
import cn.symevia.android.talkmed.old.views.activity.*;
import cn.symevia.android.talkmed.old.views.activity.wallet.MyCardCouPonActivity;
import cn.symevia.android.talkmed.old.views.fragment.TrtcFunctionalFragment;
import cn.symevia.android.talkmed.old.views.popuplayout.*;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;

/** Live rooms: the detail page, a TRTC room as audience (打赏, 签到), password lives, paid tickets bought and listed (own lives too). */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobTest {

    /**
     * Runs once before any test in the class, so every sign-in, call and screen below reaches a
     * running LocalServer.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private static LivedetailActivity openDetail(String liveId) {
        // Grants the room's audio and camera permissions to the application before the detail page
        // starts, so the rooms entered from it later find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivedetailActivity.class)
                .putExtra(LivedetailActivity.EXTRA_LIVE_ID, liveId);
        // Built directly with Robolectric, without clearing the click guard the way
        // LegacySupport.launch does.
        return Robolectric.buildActivity(LivedetailActivity.class, intent).setup().get();
    }

    @Test
    public void audienceEntersLiveMeetingIntoTrtcRoom() throws Exception {
        signIn(null);
        LivedetailActivity detail = openDetail("2");
        TextView title = detail.findViewById(R.id.tv_tittle);
        Button enter = detail.findViewById(R.id.btn_enter_live);
        // Waits for the loaded title and the "进入直播" button text before tapping.
        assertTrue(idle(() -> "呼吸疾病线上研讨会".contentEquals(title.getText()) && "进入直播".contentEquals(enter.getText())));

        tap(enter);
        Intent room = awaitStarted(detail, TRTCInteractionActivity.class);
        assertNotNull("the live room is opened", room);

        ActivityController<TRTCInteractionActivity> controller = Robolectric.buildActivity(TRTCInteractionActivity.class, room).setup();
        // The shared TRTCCloud must report that it is in the room with the audience role once the
        // room screen is set up.
        TRTCCloud cloud = TRTCCloud.sharedInstance(controller.get());
        assertTrue(cloud.isInRoom());
        assertEquals(TRTCCloudDef.TRTCRoleAudience, cloud.getRole());

        TRTCInteractionActivity roomScreen = controller.get();
        TrtcFunctionalFragment panel = roomScreen.functionalFragment;
        View p = panel.getView();
        p.findViewById(R.id.sendChatBtn).performClick();
        // Runs the work posted by the chat click before the panel's controls are checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.list_message, R.id.sendChatBtn, R.id.giftBtn, R.id.raiseHandsBtn, R.id.surveyBtn, R.id.send_edit, R.id.sendTopicMsg})
            assertTrue("the panel's controls on screen", p.findViewById(id).isShown() && p.findViewById(id).getGlobalVisibleRect(new Rect()));
        tap(p.findViewById(R.id.popMoreBtn));
        tap(p.findViewById(R.id.surveyBtn));
        // Both popups must have a background on their content view, which makes them opaque.
        assertTrue("更多 and the survey list are opaque", idle(() -> panel.surveyListPopup != null && panel.surveyListPopup.isShowing()
                && panel.functionPopup.getContentView().getBackground() != null && panel.surveyListPopup.getContentView().getBackground() != null));
        panel.functionPopup.dismiss();
        panel.surveyListPopup.dismiss();
        // Position 0 is a gift that costs 50 points, and position 1 is a free one. The popup
        // closes after each commit whatever the outcome.
        for (int pick : new int[]{0, 1}) {
            GiftPopupWindow gifts = openGifts(panel);
            gifts.onItemClick(null, pick, 0);
            gifts.getContentView().findViewById(R.id.tv_gift_commit).performClick();
            assertFalse(gifts.isShowing());
        }
        // The 50-point gift is refused with the not-enough-points string, because the new account
        // holds too few points.
        assertTrue("a 50-point gift needs points", shown(roomScreen, roomScreen.getString(R.string.reward_popup_score_not_enough)));
        assertTrue("a free gift is sent", idle(() -> shown(roomScreen, "送了 鲜花")));
        controller.pause().stop().destroy();
        // Destroying the room screen must take the shared TRTCCloud out of the room.
        assertFalse("leaving the room exits it", cloud.isInRoom());
    }

    @Test
    public void ownLiveViewerReadsItsIntroductionAndSendsGifts() throws Exception {
        // The first account creates the live with an introduction, and the fixed account
        // 13800138000 then views it. The token is kept as a ready "accesstoken=…" query part.
        String own = ownLive(signIn(null), "&introduction=自办直播简介：心衰病例逐一讨论");
        String token = "accesstoken=" + signIn("13800138000").getString("user_access_token");
        LivedetailActivity detail = openDetail(own);
        Button enter = detail.findViewById(R.id.btn_enter_live);
        assertTrue(idle(() -> "进入直播".contentEquals(enter.getText())));
        // The detail's introduction is a WebView, the first child of webview. Its last loaded URL
        // is fetched to read the served page.
        String page = shadowOf((android.webkit.WebView) detail.webview.getChildAt(0)).getLastLoadedUrl();
        assertTrue("the page's introduction is its creator's", new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("自办直播简介：心衰病例逐一讨论"));

        tap(enter);
        ActivityController<TRTCInteractionActivity> controller = Robolectric.buildActivity(TRTCInteractionActivity.class, awaitStarted(detail, TRTCInteractionActivity.class)).setup();
        TRTCInteractionActivity roomScreen = controller.get();
        TrtcFunctionalFragment panel = roomScreen.functionalFragment;
        // The points are read from the server before any gift, as the base for the final check.
        int before = call("/api/v1/userview", token).getJSONObject("data").getIntValue("availablescore");
        for (String gift : new String[]{"鲜花", "奖杯"}) {
            GiftPopupWindow gifts = openGifts(panel);
            // The popup lists the gifts as 奖杯, 鲜花, 掌声, so 鲜花 is position 1 and 奖杯 is position 0.
            assertEquals("[奖杯, 鲜花, 掌声]", gifts.adapter.getGifts().stream().map(GiftsBean.DataBean::getName).toList().toString());
            gifts.onItemClick(null, gift.equals("鲜花") ? 1 : 0, 0);
            gifts.getContentView().findViewById(R.id.tv_gift_commit).performClick();
            assertTrue("the gift is sent", idle(() -> shown(roomScreen, "送了 " + gift)));
        }
        // Only 奖杯 costs points. For example, 200 points before leaves 150.
        assertEquals("the 奖杯 took 50 points", before - 50, call("/api/v1/userview", token).getJSONObject("data").getIntValue("availablescore"));
        controller.pause().stop().destroy();
    }

    /** Taps the room's 打赏: its popup shows the user's points. */
    private static PopupWindow reward(View panel, int points) {
        tap(panel.findViewById(R.id.rewardBtn));
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p instanceof RewardPopupWindow && p.isShowing() && has(p.getContentView(), "您当前有" + points + "积分"));
        return p;
    }

    @Test
    public void rewardTakesPointsAndSignInShowsTheLivesCode() throws Exception {
        String token = "accesstoken=" + signIn("13800138000").getString("user_access_token");
        LivedetailActivity detail = openDetail("2");
        Button enter = detail.findViewById(R.id.btn_enter_live);
        assertTrue(idle(() -> "进入直播".contentEquals(enter.getText())));
        tap(enter);
        TRTCInteractionActivity room = Robolectric.buildActivity(TRTCInteractionActivity.class, awaitStarted(detail, TRTCInteractionActivity.class)).setup().get();
        View panel = room.functionalFragment.getView();
        // The current balance, read from the server before the first reward.
        int points = call("/api/v1/userview", token).getJSONObject("data").getIntValue("availablescore");
        PopupWindow give = reward(panel, points);
        // tv_5t picks the preset amount of 5 points.
        tap(give.getContentView().findViewById(R.id.tv_5t));
        tap(give.getContentView().findViewById(R.id.btn_commit));
        assertTrue(idle(() -> shown(room, "赠送成功") && !give.isShowing()));
        assertEquals("a reward of 5 takes 5 points", points - 5, call("/api/v1/userview", token).getJSONObject("data").getIntValue("availablescore"));
        // Spends 50 points on the server behind the app's back, so the popup still shows the app's
        // own count of points − 5.
        call("/api/v2/record/gift", "liveid=2&gift_id=1&" + token); // 50 points spent elsewhere: the app still counts points - 5
        PopupWindow more = reward(panel, points - 5);
        ((EditText) more.getContentView().findViewById(R.id.et_other_num)).setText(String.valueOf(points - 5));
        tap(more.getContentView().findViewById(R.id.btn_commit));
        // The server refuses and reports the real balance, while the popup stays open. For
        // example, with 100 points: the popup shows 95, 95 is asked, and the message says 45.
        assertTrue("more than held is refused", idle(() -> shown(room, "积分不足，您当前有 " + (points - 55) + " 积分")) && more.isShowing());

        tap(panel.findViewById(R.id.slf_btn));
        PopupWindow code = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The sign-in QR URL comes from the live's setupview in videodetail.
        String url = call("/api/v1/videodetail", "video_id=2&" + token).getJSONObject("data").getJSONObject("setupview").getString("qrcode_url");
        Bitmap qr = ((BitmapDrawable) ((SnfPopupWindow) code).iv_qr.getDrawable()).getBitmap();
        // Builds the QR code for that URL again at the same size and compares the pixels with the
        // popup's image.
        assertTrue("签到 shows the live's sign-in code", code.isShowing() && qr.sameAs(ZXingUtils.createQRImage(url, qr.getWidth(), qr.getHeight(), null)));
        // The QR URL itself must serve a PNG image.
        assertEquals("image/png", new URL(url).openConnection().getContentType());
    }

    /** 进入直播 on a password live's detail page: 1234 is refused, 8888 taken. */
    private static LivedetailActivity enterWithPassword(String liveId) {
        // Clears the recorded toasts, so a toast from an earlier test cannot satisfy the
        // wrong-password check.
        ShadowToast.reset();
        LivedetailActivity detail = openDetail(liveId);
        Button enter = detail.findViewById(R.id.btn_enter_live);
        assertTrue(idle(() -> "进入直播".contentEquals(enter.getText())));
        for (String password : new String[]{"1234", "8888"}) {
            // Keeps the current dialog, so the wait below needs a new one for each try.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            tap(enter);
            assertTrue(idle(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) ask.findViewById(R.id.et_pwd)).setText(password);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            if (password.equals("1234")) {
                assertTrue(idle(() -> shown(detail, "直播密码错误")));
                // peek leaves the started list untouched, so after the right password the caller's
                // awaitStarted still sees the room intent.
                assertNull("a wrong password opens no room", shadowOf(detail).peekNextStartedActivity());
            }
        }
        return detail;
    }

    @Test
    public void passwordMeetingAdmitsOnlyTheRightPassword() throws Exception {
        // The first account owns a live with password 8888. The second account enters it, and both
        // password rooms below are entered as that account.
        String own = ownLive(signIn(null), "&access_type=2&zs_watch_password=8888");
        JSONObject user = signIn(null);
        assertNotNull("another account enters an own password live with its password", awaitStarted(enterWithPassword(own), TRTCInteractionActivity.class));
        // Live 4 is entered with the same 1234-then-8888 sequence, but it opens AliRtcLiveActivity
        // instead of TRTC.
        Intent room = awaitStarted(enterWithPassword("4"), AliRtcLiveActivity.class);
        assertNotNull("the right password opens the (AliRTC) room", room);
        AliRtcLiveActivity aliRoom = Robolectric.buildActivity(AliRtcLiveActivity.class, room).setup().get();
        assertTrue("the room loads its channel sign-in", idle(() -> aliRoom.authInfo != null && aliRoom.authInfo.data != null));
        // The channel sign-in data must belong to the account now signed in.
        assertEquals(user.getJSONObject("user_info").getString("user_id"), aliRoom.authInfo.data.userid);
        // aliAuthInfo is set once the room has joined its channel with the permissions granted.
        assertTrue("with its permissions granted it joins the channel", idle(() -> aliRoom.aliAuthInfo != null));
    }

    @Test
    public void aliRoomKeepsItsTilesWhenTheLayoutOrderListsMore() throws Exception {
        JSONObject other = signIn(null);
        // The other account joins socket room 10004 first and waits for its member list.
        RoomSocketJobTest.Peer peer = RoomSocketJobTest.Peer.join(other, 10004);
        assertTrue(peer.sees("join_room", d -> d.getJSONArray("room_member_list") != null));
        String me = signIn(null).getJSONObject("user_info").getString("user_id");
        AliRtcLiveActivity aliRoom = Robolectric.buildActivity(AliRtcLiveActivity.class, awaitStarted(enterWithPassword("4"), AliRtcLiveActivity.class)).setup().get();
        // Waits for my join on the channel and also on the socket, where the peer must see my id
        // as uasid.
        assertTrue("I join the room and its channel", idle(() -> aliRoom.aliAuthInfo != null) && peer.sees("join_room",
                d -> d.getJSONObject("room_member_join") != null && me.equals(d.getJSONObject("room_member_join").getString("uasid"))));
        String uid = other.getJSONObject("user_info").getString("user_id");
        peer.act("hold_mic", new JSONObject());
        // After hold_mic by the peer, the layout manager gives the peer's user id a tile.
        assertTrue("the member on the mic gets a tile", idle(() -> aliRoom.aliRtcLayoutManager.userIds.contains(uid)));
        // A cmd 3020 PPT speaker layout that lists two members, UasID 1 and the peer, while the
        // room has only the peer's tile.
        JSONObject order = JSONObject.parseObject("{'cmd':3020,'data':{'layout_type':'speaker_type','layout_model':'ppt','list':[{'UasID':1,'srcType':1},{'UasID':" + uid + ",'srcType':1}]}}");
        // Starts from not pushing, so the change after the broadcast shows the order was
        // processed.
        assertFalse(RoomUserInfo.getInstance().isPushing());
        peer.act("send_to_all_room_member", new JSONObject().fluentPut("raw", order));
        assertTrue("the room takes the order (a PPT layout)", idle(() -> RoomUserInfo.getInstance().isPushing()));
        // After the order, the tile list must still hold only the peer.
        assertEquals("an order listing more members than tiles leaves the room and its tile", List.of(uid), aliRoom.aliRtcLayoutManager.userIds);
        peer.close();
    }

    @Test
    public void aliRoomFliesTheImageOfAGiftSentByAnother() throws Exception {
        JSONObject other = signIn(null);
        RoomSocketJobTest.Peer peer = RoomSocketJobTest.Peer.join(other, 10004);
        assertTrue(peer.sees("join_room", d -> d.getJSONArray("room_member_list") != null));
        signIn(null);
        AliRtcLiveActivity aliRoom = Robolectric.buildActivity(AliRtcLiveActivity.class, awaitStarted(enterWithPassword("4"), AliRtcLiveActivity.class)).setup().get();
        assertTrue("I join the room", idle(() -> aliRoom.aliAuthInfo != null));
        RelativeLayout root = aliRoom.rtcFragment.rootLayout;
        List<View> before = new java.util.ArrayList<>();
        // Records the current children of the root, so a newly added ImageView can be told apart.
        for (int i = 0; i < root.getChildCount(); i++) before.add(root.getChildAt(i));
        // The second entry in live 4's gift list, which the next line checks has show_type 1.
        JSONObject flower = call("/api/v2/gifts", "liveid=4&accesstoken=" + other.getString("user_access_token")).getJSONArray("data").getJSONObject(1);
        assertEquals("鲜花 flies across the screen", 1, flower.getIntValue("show_type"));
        // Broadcasts a cmd 3009 message carrying the peer's id, a display name and the gift's
        // type, name and image. The room shows it as a gift from another member.
        peer.act("send_to_all_room_member", new JSONObject().fluentPut("raw", new JSONObject().fluentPut("cmd", 3009).fluentPut("data", new JSONObject()
                .fluentPut("userID", other.getJSONObject("user_info").getString("user_id")).fluentPut("userName", "同行").fluentPut("giftType", flower.getString("show_type"))
                .fluentPut("giftName", flower.getString("name")).fluentPut("giftImage", flower.getString("thumb_img")))));
        java.util.concurrent.atomic.AtomicReference<ImageView> flying = new java.util.concurrent.atomic.AtomicReference<>();
        // Polls for an ImageView child that was not present before, together with the gift
        // announcement text.
        assertTrue("the gift is announced and its image flies", idle(() -> {
            for (int i = 0; i < root.getChildCount(); i++)
                if (root.getChildAt(i) instanceof ImageView && !before.contains(root.getChildAt(i))) flying.set((ImageView) root.getChildAt(i));
            return flying.get() != null && shown(aliRoom, "送了 鲜花");
        }));
        assertNotNull("the flying gift shows its picture", flying.get().getDrawable());
        peer.close();
    }

    @Test
    public void endedMeetingOpensItsRecording() throws Exception {
        signIn(null);
        LivedetailActivity detail = openDetail("1");
        Button enter = detail.findViewById(R.id.btn_enter_live);
        // Live 1 has ended, so its button reads "进入录播" instead of "进入直播".
        assertTrue(idle(() -> "进入录播".contentEquals(enter.getText())));
        tap(enter);
        Intent replay = awaitStarted(detail, BrowserActivity.class);
        assertNotNull(replay);
        // The URL is passed as the assertion message, so a failure shows what was opened.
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
    private static LivedetailActivity buyTicket(String liveId, String price) {
        LivedetailActivity detail = openDetail(liveId);
        Button enter = detail.findViewById(R.id.btn_enter_live);
        assertTrue(idle(() -> "立即购买".contentEquals(enter.getText())));
        // The price label is the price followed by two spaces and T币, for example "80.00  T币".
        assertEquals(price + "  T币", ((TextView) detail.findViewById(R.id.tv_live_price)).getText().toString());
        tap(enter);
        PopupWindow popup = detail.buyPopup;
        assertNotNull("the ticket popup is shown", popup);
        TextView balance = popup.getContentView().findViewById(R.id.tv_money);
        // Waits for the balance to load into tv_money before the sheet is inspected.
        assertTrue(idle(() -> balance.getText().toString().endsWith("(T币)")));
        View sheet = popup.getContentView();
        assertTrue("an opaque sheet", sheet.getBackground() != null);
        // The ticket sheet must hide the payment rows and offer only the T币 balance.
        for (int id : new int[]{R.id.ll_wx, R.id.ll_ali}) assertFalse("no payment rows", sheet.findViewById(id).isShown());
        for (int id : new int[]{R.id.tv_pay_status, R.id.tv_desc, R.id.tv_product_price, R.id.tv_total_price, R.id.tv_money, R.id.tv_recharge, R.id.tv_confirm})
            assertTrue(((TextView) sheet.findViewById(id)).getText() + "", sheet.findViewById(id).isShown() && ((TextView) sheet.findViewById(id)).length() > 0);
        assertTrue(has(sheet, "T币：" + price));
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        return detail;
    }

    @Test
    public void paidLiveTicketRefusedWhenBalanceIsShortAndListedOnceBought() throws Exception {
        JSONObject user = signIn(null);
        // A new account's balance is short for the 80.00 ticket.
        LivedetailActivity detail = buyTicket("3", "80.00");
        assertTrue(idle(() -> shown(detail, "余额不足")));
        JSONObject records = call("/v1/user/wallet/purchase_record", "accesstoken=" + user.getString("user_access_token"));
        // The refused purchase must leave no purchase record.
        assertEquals(0, records.getJSONObject("data").getIntValue("total"));
        assertEquals("立即购买", ((TextView) detail.findViewById(R.id.btn_enter_live)).getText().toString());

        // The fixed account 13800138000 can afford the ticket, so the purchase succeeds.
        signIn("13800138000");
        LivedetailActivity bought = buyTicket("3", "80.00");
        assertTrue(idle(() -> shown(bought, "已购买")));
        MyCardCouPonActivity tickets = Robolectric.buildActivity(MyCardCouPonActivity.class).setup().get();
        assertTrue("the bought ticket is listed", idle(() -> shown(tickets, "糖尿病周末课堂")));

        String own = ownLive(user, "");
        // The first account turns its own live into a paid live priced 19.99.
        call("/api/v1/live/update", "id=" + own + "&access_type=4&live_price=19.99&accesstoken=" + user.getString("user_access_token"));
        // 13800138001 buys the own live's ticket and then enters its room.
        JSONObject buyer = signIn("13800138001");
        LivedetailActivity mine = buyTicket(own, "19.99");
        assertTrue(idle(() -> shown(mine, "已购买")));
        tap(mine.findViewById(R.id.btn_enter_live));
        assertNotNull("a bought own live is entered", awaitStarted(mine, TRTCInteractionActivity.class));
        JSONObject wallet = call("/api/v2/wallet/info", "accesstoken=" + buyer.getString("user_access_token")).getJSONObject("data");
        // The wallet counts in fen: 5000 − 1999 = 3001.
        assertEquals("the ticket took 19.99 of the buyer's 50 (in fen)", 3001, wallet.getIntValue("available"));
    }
}

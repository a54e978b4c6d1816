/*
 * Drives the live-room screens under Robolectric against a local server, with Peer socket clients
 * acting as the other members of each room. A typical test takes logins from signIn and has a Peer
 * join the room socket, whose id is 10000 plus the live id. It then opens the room through the
 * same screens a user would: quick-enter, then the detail page, or the edit page for an anchor. It
 * checks both directions: what a Peer sends must change the room's state or views, and taps in the
 * room must show up in the Peer's seen list. Room state is read from the RoomUserInfo singleton,
 * so the helpers wait for its initialized flag before member checks.
 */
package cn.symevia.android.talkmed.live;

import static cn.symevia.android.talkmed.live.LiveTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.*;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.view.OnlineListView;
import cn.symevia.android.talkmed.old.ane.qcloud.view.VideoFunctionalFragment;
import cn.symevia.android.talkmed.old.views.activity.*;
import cn.symevia.android.talkmed.old.views.fragment.TrtcFunctionalFragment;
import cn.symevia.android.talkmed.old.views.popuplayout.CustomOperateDialog;
import cn.symevia.android.talkmed.old.views.popuplayout.GiftPopupWindow;

/** Live rooms through the room socket: two members in one room (its share card's QR saved), the host's mic, PPT files and screen share, surveys, push rooms. */
@RunWith(RobolectricTestRunner.class)
public class RoomSocketJobTest {

    /**
     * Started once for the whole class, because every test calls its HTTP API and its room socket.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** A second member of the room: a plain socket client signed with its own access token. */
    static final class Peer extends WebSocketClient {
        /**
         * Every parsed message from the socket is kept here in arrival order. The list is
         * copy-on-write because the client's callbacks run on its own socket thread while the test
         * thread streams over the list in sees.
         */
        final List<JSONObject> seen = new CopyOnWriteArrayList<>();
        /**
         * The room joined when the server's code-201 message arrives; act also stamps it on every
         * outgoing message.
         */
        final int roomId;

        /**
         * roomId is assigned before connectBlocking, because once connected, onMessage may run at
         * once on the socket thread and read it. connectBlocking waits for the handshake to end
         * before the constructor returns.
         */
        Peer(String ws, JSONObject login, int roomId) throws Exception {
            super(signed(ws, login));
            this.roomId = roomId;
            connectBlocking();
        }

        /** Joins the room at the socket address its room config hands this user. */
        static Peer join(JSONObject login, int roomId) throws Exception {
            // The address is data.websocket.ws from the room config requested with this user's
            // access token, so the peer reaches the same socket endpoint the app is given for that
            // room.
            String ws = call("/api/v1/live/room/config", "room_id=" + roomId + "&accesstoken=" + login.getString("user_access_token"))
                    .getJSONObject("data").getJSONObject("websocket").getString("ws");
            return new Peer(ws, login, roomId);
        }

        /**
         * The signed text lists platform, timestamp in seconds, uasid and access token in
         * alphabetical key order. The URL carries the first three plus the signature, but not the
         * token itself.
         */
        static URI signed(String ws, JSONObject login) throws Exception {
            String uid = login.getJSONObject("user_info").getString("user_id"), ts = String.valueOf(System.currentTimeMillis() / 1000);
            String text = "platform=android&timestamp=" + ts + "&uasid=" + uid + "&user_access_token=" + login.getString("user_access_token");
            // With signum 1, BigInteger reads the 16 digest bytes as a positive number, and %032x
            // pads with leading zeros, so a digest that starts with a zero byte still gives 32 hex
            // digits rather than 30.
            String sig = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
            return new URI(ws + "?platform=android&timestamp=" + ts + "&uasid=" + uid + "&signature=" + sig);
        }

        /**
         * onOpen, onClose and onError do nothing; tests learn the peer's state only from seen, so
         * a dropped connection shows up as a sees check that never passes.
         */
        @Override
        public void onOpen(ServerHandshake handshake) {}

        @Override
        public void onMessage(String message) {
            JSONObject o = JSON.parseObject(message);
            // A code-201 message is answered with join_room for roomId. The join is sent from the
            // socket thread, so its reply arrives later, and tests wait for it through sees. The
            // 201 message itself is also recorded.
            if (o.getIntValue("code") == 201) send(JSON.toJSONString(JSONObject.parseObject("{\"type\":\"room\",\"action\":\"join_room\"}").fluentPut("room_id", roomId)));
            seen.add(o);
        }

        /**
         * Wraps params in the same type/action/room_id envelope that the join uses, so every peer
         * action goes to this peer's room.
         */
        void act(String action, JSONObject params) {
            send(new JSONObject().fluentPut("type", "room").fluentPut("action", action).fluentPut("room_id", roomId).fluentPut("params", params).toJSONString());
        }

        boolean sees(String action, Predicate<JSONObject> data) {
            // Matches on the message's action and hands its data object to the predicate. The
            // check goes through idle rather than running once, since replies arrive on the socket
            // thread after act returns. Because seen keeps everything, a predicate must tell a new
            // message apart from earlier ones with the same action.
            return idle(() -> seen.stream().anyMatch(o -> action.equals(o.getString("action")) && data.test(o.getJSONObject("data"))));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {}

        @Override
        public void onError(Exception ex) {}
    }

    /** Me tab → 快速进会: types the live id and taps 进入. */
    private static QuikEnterLIveActivity quickEnter(String liveId) {
        // Granted before setup, so the screens opened from here already hold both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        QuikEnterLIveActivity a = Robolectric.buildActivity(QuikEnterLIveActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText(liveId);
        // Only the activity is returned; callers read the intent it starts through awaitStarted.
        tap(a.findViewById(R.id.enter_btn));
        return a;
    }

    /** From the quick-enter box through the detail page (进入直播) into the room. */
    private static <T extends Activity> ActivityController<T> enter(String liveId, Class<T> type) {
        // Each step builds the next activity from the intent the previous one started, since
        // Robolectric records started activities but does not launch them.
        Intent detailIntent = awaitStarted(quickEnter(liveId), LivedetailActivity.class);
        LivedetailActivity detail = Robolectric.buildActivity(LivedetailActivity.class, detailIntent).setup().get();
        TextView enter = detail.findViewById(R.id.btn_enter_live);
        // The button is tapped only once its label reads 进入直播, so the tap hits the state that
        // opens the room.
        assertTrue(idle(() -> "进入直播".contentEquals(enter.getText())));
        tap(enter);
        Intent room = awaitStarted(detail, type);
        assertNotNull("the room is opened", room);
        // setup runs create, start and resume. The controller itself is returned so a test can
        // later pause, stop and destroy the room, as the first test does.
        return Robolectric.buildActivity(type, room).setup();
    }

    private static ActivityController<TRTCInteractionActivity> enterRoom(String liveId) {
        ActivityController<TRTCInteractionActivity> c = enter(liveId, TRTCInteractionActivity.class);
        // Waiting for initialized means later reads of RoomUserInfo's userList and focus id see
        // the joined room rather than an empty one.
        assertTrue("the room joins its socket", idle(() -> RoomUserInfo.getInstance().initialized));
        return c;
    }

    /** The anchor's way into its own live: quick-enter opens the edit page, whose 进入直播 opens the interactive room. */
    private static TRTCInteractionActivity anchorRoom(String own) {
        // For the anchor's own live, quick-enter starts UpdateLiveActivity instead of the detail
        // page. tv_post is tapped only after pushDetail is loaded, and that tap starts the room.
        Intent edit = awaitStarted(quickEnter(own), UpdateLiveActivity.class);
        assertNotNull("the anchor's own live opens to its edit page", edit);
        UpdateLiveActivity page = Robolectric.buildActivity(UpdateLiveActivity.class, edit).setup().get();
        assertTrue(idle(() -> page.pushDetail != null));
        tap(page.findViewById(R.id.tv_post));
        Intent room = awaitStarted(page, TRTCInteractionActivity.class);
        assertNotNull("进入直播 opens the room", room);
        return Robolectric.buildActivity(TRTCInteractionActivity.class, room).setup().get();
    }

    /** The position of the member's row in the online list. */
    private static int rowOf(OnlineListView online, int uid) {
        // Finds the member's entry in RoomUserInfo.userList by uasid, then that same object's
        // index in the adapter data. get throws if the uid is not a member, and indexOf gives -1
        // if the adapter holds other objects. Callers use the index as a child position, so they
        // first wait until the child count equals the member count.
        return online.adapter.getData().indexOf(RoomUserInfo.getInstance().userList.stream().filter(u -> u.uasid == uid).findFirst().get());
    }

    /**
     * The same user_id that signed puts into the socket URL as uasid, read here as an int to
     * compare with the room's member ids.
     */
    private static int uid(JSONObject login) {
        return login.getJSONObject("user_info").getIntValue("user_id");
    }

    /**
     * Membership is judged only by uasid in RoomUserInfo's list, which the room's socket updates
     * as peers join and leave.
     */
    private static boolean member(int uid) {
        return RoomUserInfo.getInstance().userList.stream().anyMatch(u -> u.uasid == uid);
    }

    @Test
    public void twoMembersOfOneRoomSeeEachOtherTheirChatAndGifts() throws Exception {
        JSONObject other = signIn(null), me = signIn("13800138000");
        Peer peer = Peer.join(other, 10002);
        assertTrue(peer.sees("join_room", d -> d.getJSONArray("room_member_list") != null));
        // Sent before the room opens, so the focus check below can only pass if the room picks up
        // this layout on entering.
        peer.act("push_layout_sync", JSON.parseObject("{'raw':{'layout':'ppt'},'auto_reset':true,'reset':{'layout':'normal'}}"));

        ActivityController<TRTCInteractionActivity> c = enterRoom("2");
        TRTCInteractionActivity room = c.get();
        assertTrue("joining mid-PPT, I follow its presenter", idle(() -> RoomUserInfo.getInstance().getFocusId() == uid(other)));
        assertTrue("the room lists the other member", idle(() -> member(uid(other)) && member(uid(me))));
        assertTrue("the other member sees me join", peer.sees("join_room", d -> d.getJSONObject("room_member_join") != null
                && d.getJSONObject("room_member_join").getIntValue("uasid") == uid(me)));

        peer.act("push_message_text", new JSONObject().fluentPut("message", "大家好"));
        assertTrue("the other's chat is shown", idle(() -> room.chatMessages.stream().anyMatch(m -> "大家好".equals(m.content) && m.uasid == uid(other))));
        TrtcFunctionalFragment panel = room.functionalFragment;
        // sendChatBtn is clicked first to bring up the input; only then are the text set and
        // sendTopicMsg clicked.
        panel.getView().findViewById(R.id.sendChatBtn).performClick();
        ((EditText) panel.getView().findViewById(R.id.send_edit)).setText("收到");
        panel.getView().findViewById(R.id.sendTopicMsg).performClick();
        assertTrue("my chat reaches the other", peer.sees("push_message_text", d -> "收到".equals(d.getJSONObject("chat_message").getString("content"))));

        GiftPopupWindow gifts = openGifts(panel);
        View sheet = gifts.getContentView(), window = room.getWindow().getDecorView();
        // The gravity is read from the window layout params of the popup's root view, where the
        // popup's placement is kept.
        assertTrue("the gift panel spans the room's bottom", sheet.getWidth() == window.getWidth() && sheet.getHeight() > 0
                && ((WindowManager.LayoutParams) sheet.getRootView().getLayoutParams()).gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        ViewGroup list = gifts.recyclerview;
        assertEquals("all three gifts are on screen", 3, list.getChildCount());
        // For i = 1 and 2, each child must start at or after the previous child's right edge and
        // end inside the list, so all three gifts sit in one row.
        for (int i = 1; i < 3; i++) assertTrue("side by side", list.getChildAt(i).getLeft() >= list.getChildAt(i - 1).getRight() && list.getChildAt(i).getRight() <= list.getWidth());
        TextView give = gifts.tvGiftCommit;
        assertTrue("赠送 is a worded button", give.isShown() && "赠送".contentEquals(give.getText()) && give.getPaint().measureText("赠送") < give.getWidth() && give.getBackground() != null);
        // Selects the gift at position 0; the check below expects its name to be 奖杯, sent with cmd
        // 3009.
        gifts.onItemClick(null, 0, 0);
        give.performClick();
        assertTrue("my 50-point gift reaches the other", peer.sees("send_to_all_room_member", d -> d.getJSONObject("raw").getIntValue("cmd") == 3009
                && "奖杯".equals(d.getJSONObject("raw").getJSONObject("data").getString("giftName"))));
        // The room's own gift is expected to leave 150 points after its 50-point cost.
        assertEquals("its points are taken", 150, call("/api/v1/userview", "accesstoken=" + me.getString("user_access_token")).getJSONObject("data").getIntValue("availablescore"));
        // The third gift in the list is the one the peer sends. Its show_type, name, thumb_img and
        // img_small fill the same fields that the room's own cmd-3009 message carried, and the
        // toast check expects 送了 掌声.
        JSONObject clap = call("/api/v2/gifts", "liveid=2&accesstoken=" + other.getString("user_access_token")).getJSONArray("data").getJSONObject(2);
        JSONObject gift = new JSONObject().fluentPut("userID", uid(other)).fluentPut("userName", "同行").fluentPut("giftType", clap.getString("show_type"))
                .fluentPut("giftName", clap.getString("name")).fluentPut("giftImage", clap.getString("thumb_img")).fluentPut("giftImageSmaller", clap.getString("img_small"));
        peer.act("send_to_all_room_member", new JSONObject().fluentPut("raw", new JSONObject().fluentPut("cmd", 3009).fluentPut("data", gift)));
        assertTrue("the other's gift is shown", idle(() -> shown(room, "送了 掌声")));
        panel.getView().findViewById(R.id.shareBtn).performClick();
        // The share button opens a popup window, so the latest popup from the shadow application
        // is the share card.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the share popup has a size", idle(() -> share.isShowing() && share.getContentView().getWidth() > 0 && share.getContentView().getHeight() > 0));
        View card = share.getContentView();
        assertTrue("opaque, its QR card once", card.getBackground() != null && card.findViewById(R.id.tv_sava_qr).isShown() && !card.findViewById(R.id.tv_sava_qr_landscanp).isShown());
        int[] at = new int[2];
        // Each view's bottom, in window coordinates, must not pass the smaller of the popup root's
        // height and the room window's height. The check runs for 小程序 and 取消.
        for (int id : new int[]{R.id.ll_mini_weixn, R.id.tv_cancel}) {
            card.findViewById(id).getLocationInWindow(at);
            assertTrue("小程序 and 取消 in the window", at[1] + card.findViewById(id).getHeight() <= Math.min(card.getRootView().getHeight(), window.getHeight()));
        }
        ImageView qr = card.findViewById(R.id.iv_qr);
        // Integer math: for 360x200, 200*3/2 = 300 and 360 > 300 passes; a 200x200 square gives
        // 200 > 300 and fails.
        assertTrue("the live's QR picture (360x200), not the square placeholder", idle(() -> qr.getDrawable() instanceof BitmapDrawable
                && qr.getDrawable().getIntrinsicWidth() > qr.getDrawable().getIntrinsicHeight() * 3 / 2));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri entry = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Robolectric's resolver gives an insert the id after the one set here, so the saved image
        // lands on .../media/1, the URI whose output stream is captured next.
        shadowOf(room.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(room.getContentResolver()).registerOutputStream(entry, saved);
        card.findViewById(R.id.tv_sava_qr).performClick();
        assertTrue("保存二维码 saves it to the gallery", idle(() -> shown(room, "下载完成：content:/media/external/images/media/1")));
        String url = call("/api/v1/videodetail", "video_id=2&accesstoken=" + me.getString("user_access_token")).getJSONObject("data").getJSONObject("video").getString("qrcode");
        // The bytes written to the gallery entry must equal the bytes fetched from the qrcode URL
        // that videodetail reports for live 2.
        assertArrayEquals("the saved picture is the live's QR", new URL(url).openStream().readAllBytes(), saved.toByteArray());

        peer.close();
        // Closing the peer's socket is the only leave signal; the room must drop the member from
        // userList on its own.
        assertTrue("a member who leaves drops from the list", idle(() -> !member(uid(other))));
        c.pause().stop().destroy();
    }

    @Test
    public void hostsMicInvitationLetsTheMemberPresentAndShareTheScreen() throws Exception {
        JSONObject host = signIn(null), me = signIn(null);
        Peer peer = Peer.join(host, 10002);
        TRTCInteractionActivity room = enterRoom("2").get();
        TRTCCloud cloud = TRTCCloud.sharedInstance(room);
        // The room's shared TRTCCloud instance, so its role reflects what the room does after the
        // invitation.
        assertEquals(TRTCCloudDef.TRTCRoleAudience, cloud.getRole());

        peer.act("send_to_room_member", new JSONObject().fluentPut("raw", new JSONObject().fluentPut("cmd", 2049).fluentPut("msg", "主持人邀请您参与视频互动"))
                .fluentPut("target", List.of(uid(me))));
        assertTrue(idle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("accepting puts me on the mic", idle(() -> cloud.getRole() == TRTCCloudDef.TRTCRoleAnchor));
        assertTrue("the host hears of it", peer.sees("send_to_room_member", d -> d.getJSONObject("raw").getIntValue("cmd") == 2051));

        // Marking me liveguest is what makes the PPT button appear below.
        peer.act("push_speaker_sync", new JSONObject().fluentPut("target", uid(me)).fluentPut("role", "liveguest"));
        TrtcFunctionalFragment panel = room.functionalFragment;
        View ppt = panel.getView().findViewById(R.id.pptBtn);
        assertTrue("the host makes me a speaker", idle(ppt::isShown));
        tap(ppt);
        assertTrue("the PPT button lists the room's files", idle(() -> has(panel.pptFileListView.dialogView, "呼吸疾病线上研讨会.pdf")));
        // A null view at position 0 picks the first file; selectedDir is set only if that file can
        // be picked.
        panel.pptFileListView.fileListView.performItemClick(null, 0, 0);
        assertNotNull("a converted file can be picked", panel.pptFileListView.selectedDir);
        panel.pptFileListView.dismissDialog();
        tap(panel.getView().findViewById(R.id.popMoreBtn));
        panel.functionPopup.listview.performItemClick(null, 5, 0); // 开始屏幕分享
        assertTrue(idle(() -> shown(room, "屏幕分享已开启")));
        assertTrue("the host sees my screen", peer.sees("push_share_sync", d -> d.getJSONObject("share_sync_data").getIntValue("uas_id") == uid(me)));

        peer.act("hold_mic_cancel", new JSONObject().fluentPut("target", uid(me)));
        // Both the cloud role and RoomUserInfo's mic flag must return to audience, not just one of
        // them.
        assertTrue("the host takes the mic back", idle(() -> cloud.getRole() == TRTCCloudDef.TRTCRoleAudience
                && !RoomUserInfo.getInstance().isMicInteract()));
        peer.close();
    }

    /**
     * The switch is turned on on the first pass and off on the second. The list is closed at the
     * end of each pass, so it is reopened each time. Its two rows are the peer and me.
     */
    @Test
    public void anchorMakesAMemberASpeakerInTheOnlineListAndTakesItBack() throws Exception {
        JSONObject other = signIn(null), me = signIn(null);
        String own = ownLive(me, "");
        Peer peer = Peer.join(other, 10000 + Integer.parseInt(own));
        TRTCInteractionActivity anchor = anchorRoom(own);
        assertTrue(idle(() -> RoomUserInfo.getInstance().initialized && member(uid(other))));

        String detail = "video_id=" + own + "&accesstoken=" + me.getString("user_access_token");
        for (boolean on : new boolean[]{true, false}) {
            tap(anchor.functionalFragment.getView().findViewById(R.id.btnOnlineUser)); // 参会人员, reopened before turning it off
            var online = anchor.functionalFragment.onlineListView;
            assertTrue(idle(() -> online.isShowing() && online.listView.getChildCount() == 2));
            int row = rowOf(online, uid(other));
            View item = online.listView.getChildAt(row);
            Switch speaker = item.findViewById(R.id.switch_speaker);
            // isChecked == !on: unchecked on the first pass, and checked on the second from the
            // first pass's change.
            assertTrue("讲者 switch on the member's row, checked once on", speaker.isShown() && "讲者".contentEquals(speaker.getText()) && speaker.isChecked() == !on);
            TextView invite = item.findViewById(R.id.hdbtn);
            assertTrue("and 邀请互动 beside it", invite.isShown() && "邀请互动".contentEquals(invite.getText()));
            tap(speaker);
            assertTrue(idle(() -> shown(anchor, on ? "设为讲者成功" : "删除讲者成功")));
            // The server's speak list for the live must agree with the switch, not just the toast.
            assertEquals("the live's speakers follow the switch", on, call("/api/v1/videodetail", detail).getJSONObject("data").getJSONArray("speak")
                    .stream().anyMatch(x -> ((JSONObject) x).getIntValue("uasid") == uid(other)));
            // seen still holds the first pass's message, so the role filter, liveguest or guest,
            // is what tells the two passes apart.
            assertTrue("the member hears of it", peer.sees("push_speaker_sync", d -> d.getJSONObject("speaker_member").getIntValue("target") == uid(other)
                    && d.getJSONObject("speaker_member").getString("role").equals(on ? "liveguest" : "guest")));
            tap(online.findViewById(R.id.iv_close));
            assertTrue(idle(() -> !online.isShowing()));
        }
        peer.close();
    }

    /**
     * Two peers join the anchor's room. A real touch on the second member's row must open the
     * operation dialog for that member, both in the full list and in a list filtered by nickname.
     */
    @Test
    public void anchorTouchingAMemberRowOpensItsOperationsWithOrWithoutASearch() throws Exception {
        JSONObject first = signIn(null), second = signIn(null), me = signIn(null);
        String own = ownLive(me, "");
        Peer one = Peer.join(first, 10000 + Integer.parseInt(own)), two = Peer.join(second, 10000 + Integer.parseInt(own));
        TRTCInteractionActivity anchor = anchorRoom(own);
        assertTrue(idle(() -> RoomUserInfo.getInstance().initialized && member(uid(first)) && member(uid(second)) && member(uid(me))));
        assertTrue("I am the anchor", RoomUserInfo.getInstance().isAnchor());
        // userList keeps join order, so the first peer to join is at index 0.
        assertEquals("the first to join heads the list", uid(first), RoomUserInfo.getInstance().userList.get(0).uasid);

        tap(anchor.functionalFragment.getView().findViewById(R.id.btnOnlineUser)); // 参会人员
        var online = anchor.functionalFragment.onlineListView;
        assertTrue(idle(() -> online.isShowing() && online.adapter.getCount() == 3 && online.listView.getChildCount() == 3));
        int row = rowOf(online, uid(second));
        assertTrue("the 讲者 switch shows on the member's row", online.listView.getChildAt(row).findViewById(R.id.switch_speaker).isShown());
        // A dispatched touch rather than performItemClick, so the dialog comes through the list's
        // real touch handling.
        touch(online.listView, online.listView.getChildAt(row));
        assertTrue("a touch on the row opens the operation dialog", idle(() -> ShadowDialog.getLatestDialog() instanceof CustomOperateDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("for the member touched", uid(second), ((CustomOperateDialog) ShadowDialog.getLatestDialog()).userId);
        ShadowDialog.getLatestDialog().dismiss();

        String name = second.getJSONObject("user_info").getString("nickname");
        // submit is false, so the filter runs on the typed query alone.
        online.searchView.setQuery(name, false);
        assertTrue("the search leaves the second member's row alone", idle(() -> online.listView.getChildCount() == 1
                && has(online.listView.getChildAt(0), name)));
        touch(online.listView, online.listView.getChildAt(0));
        assertTrue(idle(() -> ShadowDialog.getLatestDialog() instanceof CustomOperateDialog && ShadowDialog.getLatestDialog().isShowing()));
        // After filtering, row 0 is the second member while userList index 0 is the first, so this
        // checks that a touched position maps through the filtered data.
        assertEquals("the operation dialog is for the member tapped", uid(second), ((CustomOperateDialog) ShadowDialog.getLatestDialog()).userId);
        one.close();
        two.close();
    }

    /** A finger's tap at the centre of a list's row (down, then up, in the list's coordinates), then the row's press runs out. */
    private static void touch(ListView list, View row) {
        // Row bounds are relative to the list, so the centre point is in the coordinates the
        // list's dispatchTouchEvent expects.
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share the same downTime so they form one gesture; each is recycled once
            // dispatched.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        // Advances the main looper by the pressed-state duration, so work the list posts with that
        // delay on ACTION_UP has run before the caller looks for a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /**
     * Opens live 2's survey and tries to submit with question 1 unanswered. It expects the
     * required-question toast, then answers, moves on and expects 提交成功.
     */
    @Test
    public void surveyInTheRoomIsAnswered() throws Exception {
        signIn(null);
        TRTCInteractionActivity room = enterRoom("2").get();
        TrtcFunctionalFragment panel = room.functionalFragment;
        View surveys = panel.getView().findViewById(R.id.surveyBtn);
        assertEquals("the live has a survey", View.VISIBLE, surveys.getVisibility());
        tap(surveys);
        assertTrue(idle(() -> panel.surveyListPopup != null && panel.surveyListPopup.isShowing()));
        ListView list = panel.surveyListPopup.getContentView().findViewById(R.id.listview);
        // Only one survey is listed for the audience.
        assertEquals("the audience sees only the shown survey", 1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        AtomicReference<View> detail = new AtomicReference<>();
        assertTrue("the survey opens", idle(() -> {
            // The survey detail opens in its own window, so every root view from
            // WindowManagerGlobal is scanned for a shown tv_num reading 1/2, meaning question one
            // of two.
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                TextView num = WindowManagerGlobal.getInstance().getRootView(name).findViewById(R.id.tv_num);
                if (num != null && num.isShown() && "1/2".contentEquals(num.getText())) detail.set(WindowManagerGlobal.getInstance().getRootView(name));
            }
            return detail.get() != null;
        }));
        View survey = detail.get();
        // Moves to question 2 without answering question 1, so the commit that follows must be
        // refused.
        tap(survey.findViewById(R.id.tv_next));
        tap(survey.findViewById(R.id.tv_commit));
        assertTrue("a required question must be answered", idle(() -> shown(room, "第1题为必答题，请先回答")));
        tap(survey.findViewById(R.id.tv_last));
        ((ListView) survey.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        tap(survey.findViewById(R.id.tv_next));
        assertEquals(View.VISIBLE, survey.findViewById(R.id.tv_commit).getVisibility());
        tap(survey.findViewById(R.id.tv_commit));
        assertTrue(idle(() -> shown(room, "提交成功")));
    }

    /** The chat lines a room hands on through TempClass's sendinfo. */
    public static final class SentChat {
        /**
         * Only lines with the msg_send_chatmessage|| prefix are kept, so other events posted
         * during the send are ignored.
         */
        final List<String> lines = new CopyOnWriteArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent e) {
            if (e.message.startsWith("msg_send_chatmessage||")) lines.add(e.message);
        }
    }

    /**
     * A speaker of live 6 enters its push room and its file is shown, while live 7 goes through
     * the PPT page to a video push room, where resolution, pushing and chat are checked. Then the
     * anchor and an ordinary user enter live 6 by their own routes.
     */
    @Test
    public void speakerAndAudienceOpenThePushRoomsAndTheAnchorTheEditPage() throws Exception {
        JSONObject me = signIn("13800138000");
        Intent teaching = awaitStarted(quickEnter("6"), TKTeachingPushMeetingActivity.class);
        assertNotNull("a speaker of a push live (no slides to upload) enters its push room", teaching);
        TKTeachingPushMeetingActivity push = Robolectric.buildActivity(TKTeachingPushMeetingActivity.class, teaching).setup().get();
        assertTrue(shown(push, "心律失常病例讨论会"));
        // The file size is compared as the string 99 from the room's file list.
        assertTrue("its file is released and shown, with its size", idle(() -> push.currentFile != null
                && "心律失常病例讨论会.pdf".equals(push.currentFile.getName()) && "99".equals(push.getDirFilesList().get(0).getSize())));
        // A direct release request for live 6 with fileid=1 must answer 文件不存在.
        assertEquals("文件不存在", call("/api/v1/filerelease/6", "fileid=1&accesstoken=" + me.getString("user_access_token")).getString("message"));

        Intent ppt = awaitStarted(quickEnter("7"), LivePPTActivity.class);
        assertNotNull("a speaker who still uploads slides gets the PPT page", ppt);
        LivePPTActivity page = Robolectric.buildActivity(LivePPTActivity.class, ppt).setup().get();
        TextView name = page.findViewById(R.id.tv_name);
        assertTrue(idle(() -> "高血压管理视频讲座".contentEquals(name.getText())));
        tap(page.findViewById(R.id.btn_enter_live));
        Intent video = awaitStarted(page, TKVideoPublishLiveMeetingActivity.class);
        assertNotNull("then the video push room", video);
        TKVideoPublishLiveMeetingActivity pusher = Robolectric.buildActivity(TKVideoPublishLiveMeetingActivity.class, video).setup().get();
        // The push URL ends with 10007, the same 10000-plus-live-id number used for room ids,
        // followed by _hd.
        assertTrue("it pushes to its 2D line", pusher.pushUrl.endsWith("/live/10007_hd"));
        VideoFunctionalFragment f = pusher.functionalFragment;
        f.getView().findViewById(R.id.rb_resolution_fhd).performClick();
        // The resolution and the bitrate are joined with a slash, so clicking fhd must give
        // resolution 2 and bitrate 1500.
        assertEquals("超清", "2/1500", f.pushConfig.mVideoResolution + "/" + f.pushConfig.mVideoBitrate);
        tap(f.getView().findViewById(R.id.btnPlay));
        assertTrue("播放 pushes", f.livePusher.isPushing());
        SentChat sent = new SentChat();
        // Registered only around the send, so sent.lines can hold nothing but this one chat line.
        org.greenrobot.eventbus.EventBus.getDefault().register(sent);
        tap(f.getView().findViewById(R.id.sendChatBtn));
        ((EditText) f.getView().findViewById(R.id.send_edit)).setText("请看第三页");
        tap(f.getView().findViewById(R.id.sendTopicMsg));
        org.greenrobot.eventbus.EventBus.getDefault().unregister(sent);
        assertEquals("the typed line is handed on to be sent", List.of("msg_send_chatmessage||请看第三页"), sent.lines);

        signIn("13800138001");
        // After signing in as the live's anchor, quick-enter for live 6 goes to the edit page
        // instead.
        assertNotNull("the anchor is sent to the edit page", awaitStarted(quickEnter("6"), UpdateLiveActivity.class));
        signIn(null);
        assertTrue("anyone else enters through the detail page", shown(enter("6", TKTeachingPushMeetingActivity.class).get(), "心律失常病例讨论会"));
    }

    /**
     * The anchor touches the peer's row twice. The first time it mutes the peer from the operation
     * dialog, and the second time it unmutes them. Each time it checks the topic line printed
     * during the tap.
     */
    @Test
    public void anchorMutesAMemberFromItsBubbleAndUnmutesIt() throws Exception {
        JSONObject other = signIn(null), me = signIn(null);
        String own = ownLive(me, "");
        Peer peer = Peer.join(other, 10000 + Integer.parseInt(own));
        TRTCInteractionActivity anchor = anchorRoom(own);
        assertTrue(idle(() -> RoomUserInfo.getInstance().initialized && member(uid(other)) && member(uid(me))));

        tap(anchor.functionalFragment.getView().findViewById(R.id.btnOnlineUser)); // 参会人员
        var online = anchor.functionalFragment.onlineListView;
        assertTrue(idle(() -> online.isShowing() && online.listView.getChildCount() == 2));
        int row = rowOf(online, uid(other));
        for (boolean ban : new boolean[]{true, false}) {
            touch(online.listView, online.listView.getChildAt(row));
            assertTrue(idle(() -> ShadowDialog.getLatestDialog() instanceof CustomOperateDialog && ShadowDialog.getLatestDialog().isShowing()));
            CustomOperateDialog bubble = (CustomOperateDialog) ShadowDialog.getLatestDialog();
            PrintStream out = System.out;
            ByteArrayOutputStream console = new ByteArrayOutputStream();
            // System.out is swapped for a UTF-8 autoflushing buffer only while the tap runs. The
            // finally block restores it even when the assertion fails, so later output is not
            // swallowed.
            System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
            try {
                tap(ban ? bubble.viewHolder.banLayout : bubble.viewHolder.unbanLayout);
                assertTrue(idle(() -> shown(anchor, ban ? "禁言成功" : "解除禁言成功")));
            } finally {
                System.setOut(out);
            }
            // The first printed line that starts with the forbid topic prefix, or null if none was
            // printed.
            String line = console.toString(StandardCharsets.UTF_8).lines().filter(l -> l.startsWith("[forbid] topic ")).findFirst().orElse(null);
            assertNotNull("the stand-in prints the topic's muted members", line);
            // The prefix must be followed by RoomUserInfo's room id and a colon, so the mute
            // applies to this room's topic.
            assertTrue("the mute is for the room's topic: " + line, line.startsWith("[forbid] topic " + RoomUserInfo.getInstance().getRoomId() + ":"));
            assertEquals("it holds the member muted, then no longer", ban,
                    List.of(line.replaceAll(".*: \\[|]", "").split(", ")).contains(String.valueOf(uid(other))));
        }
        peer.close();
    }
}

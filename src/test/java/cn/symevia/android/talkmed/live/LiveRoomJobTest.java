package cn.symevia.android.talkmed.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.TRTCInteractionActivity;
import cn.symevia.android.talkmed.old.views.activity.LivedetailActivity;

/** Live meeting rooms: the detail page, entering a TRTC room as audience, buying a paid live ticket. */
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

    private static Intent awaitStarted(Activity from, Class<?> type) {
        AtomicReference<Intent> next = new AtomicReference<>();
        LocalServer.idleUntil(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) next.set(i);
            return next.get() != null;
        }, 10_000);
        return next.get();
    }

    @Test
    public void audienceEntersLiveMeetingIntoTrtcRoom() throws Exception {
        LiveTestSupport.signInNewUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        LivedetailActivity detail = openDetail("2");
        TextView title = detail.findViewById(R.id.tv_tittle);
        Button enter = detail.findViewById(R.id.btn_enter_live);
        assertTrue(LocalServer.idleUntil(() -> "呼吸疾病线上研讨会".contentEquals(title.getText()) && "进入直播".contentEquals(enter.getText()), 10_000));

        enter.performClick();
        Intent room = awaitStarted(detail, TRTCInteractionActivity.class);
        assertNotNull("the live room is opened", room);

        ActivityController<TRTCInteractionActivity> controller = Robolectric.buildActivity(TRTCInteractionActivity.class, room).setup();
        TRTCCloud cloud = TRTCCloud.sharedInstance(controller.get());
        assertTrue(cloud.isInRoom());
        assertEquals(TRTCCloudDef.TRTCRoleAudience, cloud.getRole());
        controller.pause().stop().destroy();
        assertFalse("leaving the room exits it", cloud.isInRoom());
    }

    @Test
    public void paidLiveTicketRefusedWhenBalanceIsShort() throws Exception {
        JSONObject user = LiveTestSupport.signInNewUser();
        LivedetailActivity detail = openDetail("3");
        Button enter = detail.findViewById(R.id.btn_enter_live);
        TextView price = detail.findViewById(R.id.tv_live_price);
        assertTrue(LocalServer.idleUntil(() -> "立即购买".contentEquals(enter.getText()), 10_000));
        assertEquals("200.00  T币", price.getText().toString());

        enter.performClick();
        PopupWindow popup = detail.buyPopup;
        assertNotNull("the ticket popup is shown", popup);
        TextView balance = popup.getContentView().findViewById(R.id.tv_money);
        assertTrue(LocalServer.idleUntil(() -> balance.getText().toString().startsWith("0.00"), 10_000));
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();

        assertTrue(LocalServer.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        JSONObject records = LiveTestSupport.call("/v1/user/wallet/purchase_record", "accesstoken=" + user.getString("user_access_token"));
        assertEquals(0, records.getJSONObject("data").getIntValue("total"));
        assertEquals("立即购买", enter.getText().toString());
    }
}

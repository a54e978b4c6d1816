package cn.symevia.android.talkmed.legacy;

import static cn.symevia.android.talkmed.legacy.LegacySupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.TRTCInteractionActivity;
import cn.symevia.android.talkmed.old.views.activity.*;

/** Legacy screens' controls as the layouts give them: labelled rows, the speaker's "more", the live room's panel. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLayoutJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    @Test
    public void profileRowsAreLabelledAndOpenTheirEditors() {
        signIn(freshMobile());
        UserInfoActivity info = launch(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        for (int id : new int[]{R.id.ll_avatar, R.id.ll_name, R.id.ll_phone, R.id.ll_introduce, R.id.ll_hospital, R.id.ll_department, R.id.ll_authentication}) {
            View row = info.findViewById(id);
            assertTrue(info.getResources().getResourceEntryName(id), row.isShown() && row.getHeight() > 0 && hasLabel(row));
        }
        info.findViewById(R.id.ll_introduce).performClick();
        follow(info, UserInfoUpdateActivity.class);
    }

    private static boolean hasLabel(View v) {
        if (v instanceof TextView) return v.isShown() && ((TextView) v).getText().length() > 0;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasLabel(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    @Test
    public void speakersMoreOpensTheirLiveList() {
        ExpertActivity.start(RuntimeEnvironment.getApplication(), "1");
        ExpertActivity expert = launch(ExpertActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView more = expert.findViewById(R.id.tv_live_more);
        assertTrue(hasLabel(more) && onScreen(more));
        more.performClick();
        follow(expert, SpeakLiveMoreActivity.class);
    }

    @Test
    public void livePanelShowsChatGiftsHandAndSurveyTogether() {
        signIn(freshMobile());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        LivedetailActivity detail = launch(LivedetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), LivedetailActivity.class).putExtra(LivedetailActivity.EXTRA_LIVE_ID, "2"));
        tap(detail, "进入直播");
        assertTrue(idle(() -> shadowOf(detail).peekNextStartedActivity() != null));
        View p = follow(detail, TRTCInteractionActivity.class).functionalFragment.getView();
        p.findViewById(R.id.sendChatBtn).performClick();
        idle(() -> true);
        for (int id : new int[]{R.id.list_message, R.id.sendChatBtn, R.id.giftBtn, R.id.raiseHandsBtn, R.id.surveyBtn, R.id.send_edit, R.id.sendTopicMsg})
            assertTrue(onScreen(p.findViewById(id)));
    }
}

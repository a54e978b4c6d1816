package cn.symevia.android.talkmed.legacy;

import static cn.symevia.android.talkmed.legacy.LegacySupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.views.activity.ExpertActivity;
import cn.symevia.android.talkmed.old.views.activity.SpeakLiveMoreActivity;
import cn.symevia.android.talkmed.old.views.activity.UserInfoActivity;
import cn.symevia.android.talkmed.old.views.activity.UserInfoUpdateActivity;

/** Legacy screens' controls as the layouts give them: labelled rows with a size, the speaker's "more". */
@RunWith(RobolectricTestRunner.class)
public class LegacyLayoutJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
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
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (hasLabel(((android.view.ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    @Test
    public void speakersMoreOpensTheirLiveList() {
        ExpertActivity.start(RuntimeEnvironment.getApplication(), "1");
        ExpertActivity expert = launch(ExpertActivity.class, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView more = expert.findViewById(R.id.tv_live_more);
        assertTrue(more.getText().length() > 0 && more.getHeight() > 0);
        more.performClick();
        follow(expert, SpeakLiveMoreActivity.class);
    }
}

package cn.symevia.android.talkmed.legacy;

import static cn.symevia.android.talkmed.legacy.LegacySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.LivedetailActivity;
import cn.symevia.android.talkmed.old.views.activity.MainActivity;
import cn.symevia.android.talkmed.old.views.activity.NewsListActivity;
import cn.symevia.android.talkmed.old.views.fragment.FragmentNewsList;

/** Legacy home and content (old MainActivity, news list) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegacyContentJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void newsListShowsEachCategorysNewsNewestFirst() {
        NewsListActivity a = launch(NewsListActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class));
        assertTrue(idle(() -> a.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragmentNewsList && !((FragmentNewsList) f).titles.isEmpty())));
        FragmentNewsList first = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentNewsList && "1".equals(((FragmentNewsList) f).typeId)) first = (FragmentNewsList) f;
        assertEquals(java.util.List.of("慢阻肺吸入治疗常见误区", "SGLT2 抑制剂心肾获益研究进展"), first.titles);
    }

    @Test
    public void legacyHomeShowsUpcomingLivesAndOpensOne() {
        signIn(freshMobile());
        PreferencesFactory.getsConstantPreferences().setIsFirstOpen(false);
        MainActivity a = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(idle(() -> find(a.getWindow().getDecorView(), "糖尿病周末课堂") != null));
        assertTrue(shows(a.getWindow().getDecorView(), "近期会议"));
        assertFalse(shows(a.getWindow().getDecorView(), "中国心血管病学术年会分会场"));
        shadowOf(a).clearNextStartedActivities();
        tap(a, "呼吸疾病线上研讨会");
        assertTrue(idle(() -> shadowOf(a).peekNextStartedActivity() != null
                && LivedetailActivity.class.getName().equals(shadowOf(a).peekNextStartedActivity().getComponent().getClassName())));
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra(LivedetailActivity.EXTRA_LIVE_ID));
    }

    @Test
    public void legacySplashWithoutAdEntersLegacyHome() {
        PreferencesFactory.getsConstantPreferences().setIsFirstOpen(false);
        cn.symevia.android.talkmed.old.views.activity.SplashActivity splash = launch(cn.symevia.android.talkmed.old.views.activity.SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), cn.symevia.android.talkmed.old.views.activity.SplashActivity.class));
        assertTrue(idle(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(idle(splash::isFinishing));
    }
}

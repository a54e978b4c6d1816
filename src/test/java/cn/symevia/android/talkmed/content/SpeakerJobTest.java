/*
 * Robolectric tests of the speaker, series and list screens against a local server started once
 * per class, signing out after each test. Tests launch a screen, wait for data texts to appear,
 * and in some cases check the server's state or follow the screen through a recreate or a pager
 * that drops far-away pages.
 */
package cn.symevia.android.talkmed.content;

import static cn.symevia.android.talkmed.content.ContentSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.ui.activity.CommonActivity;
import cn.symevia.android.talkmed.ui.activity.CourseSeriesActivity;
import cn.symevia.android.talkmed.ui.activity.InformationListActivity;
import cn.symevia.android.talkmed.ui.activity.InformationListActivityNew;
import cn.symevia.android.talkmed.ui.activity.SpeakerDetailActivity;
import cn.symevia.android.talkmed.ui.activity.SpeakerListActivity;

/**
 * All tests share one server, and none leaves a session behind for the next.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @org.junit.After
    public void signOutAfter() {
        signOut();
    }

    @Test
    public void speakerProfileShowsCoursesAndCanBeFollowed() {
        String token = signInFresh();
        SpeakerDetailActivity a = launch(SpeakerDetailActivity.class, c -> SpeakerDetailActivity.start(c, 1));
        // The profile's name loads asynchronously, so it is awaited before the hospital line is
        // read directly.
        await("profile", () -> "王建国".equals(a.nameView.getText().toString()));
        assertEquals("北城第一医院", a.infoView.getText().toString());
        await("his courses", () -> shows(a.getWindow().getDecorView(), "急性冠脉综合征的规范化诊治"));

        a.followView.performClick();
        // Following changes the button label to the focus_title2 string.
        await("followed", () -> a.getString(R.string.focus_title2).equals(a.followView.getText().toString()));
        // The followed speaker must be the first item in the server's follow list, with id 1.
        assertEquals(1, get("/v1/user/follow", token).getJSONObject("data").getJSONArray("items").getJSONObject(0).getIntValue("id"));
    }

    @Test
    public void restoredProfileListsTheSpeakersCourses() {
        signInFresh();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The start is made from the application context, and its intent is then taken from the
        // next started activity, so the screen is built with the extras that start puts in.
        SpeakerDetailActivity.start(app, 1);
        org.robolectric.android.controller.ActivityController<SpeakerDetailActivity> c =
                org.robolectric.Robolectric.buildActivity(SpeakerDetailActivity.class, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup();
        await("his courses", () -> shows(c.get().getWindow().getDecorView(), "急性冠脉综合征的规范化诊治"));
        c.recreate(); // as when the system restores the screen after ending the app in the background
        await("his courses after the restore", () -> shows(c.get().getWindow().getDecorView(), "急性冠脉综合征的规范化诊治"));
    }

    @Test
    public void seriesPageListsOnlyItsCourses() {
        // Only courses of series "2" may show, and a course from outside the series must be
        // absent.
        View root = launch(CourseSeriesActivity.class, c -> CourseSeriesActivity.start(c, "2", "代谢性疾病综合管理")).getWindow().getDecorView();
        await("series courses", () -> shows(root, "2 型糖尿病胰岛素起始与调整") && shows(root, "高血压合并糖尿病的降压策略"));
        assertFalse(shows(root, "慢阻肺稳定期的长期管理"));
    }

    @Test
    public void listScreensShowTheirItems() {
        signInFresh();
        View speakers = launch(SpeakerListActivity.class, SpeakerListActivity::start).getWindow().getDecorView();
        await("speakers listed", () -> shows(speakers, "王建国"));
        // Each list screen is started with its own arguments, and its own item text is awaited.
        View more = launch(CommonActivity.class, c -> CommonActivity.start(c, "/v1/user/course", "课程")).getWindow().getDecorView();
        await("courses from the actions api", () -> shows(more, "慢阻肺稳定期的长期管理"));
        View news = launch(InformationListActivity.class, c -> InformationListActivity.start(c, 2, "指南解读")).getWindow().getDecorView();
        await("guideline news", () -> shows(news, "新版高血压防治指南发布"));
        View tabs = launch(InformationListActivityNew.class, c -> InformationListActivityNew.start(c, 1, "学术前沿")).getWindow().getDecorView();
        await("news tabs open on the chosen category", () -> shows(tabs, "SGLT2 抑制剂心肾获益研究进展"));
    }

    @Test
    public void aSpeakerTabLeftFarBehindListsItsSpeakersAgain() {
        signInFresh();
        SpeakerListActivity a = launch(SpeakerListActivity.class, SpeakerListActivity::start);
        View root = a.getWindow().getDecorView();
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.vp_follow);
        // More than four pages are needed so that the last page is far enough away to drop the
        // first tab's view.
        await("speakers listed", () -> shows(root, "王建国") && pager.getAdapter().getCount() > 4);
        // past the kept pages the first tab's view is dropped, and coming back makes it again
        androidx.fragment.app.Fragment first = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // false jumps without a smooth scroll.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // The fragment's view must be destroyed while the fragment object itself is kept.
        await("first tab's view dropped", () -> first.getView() == null);
        pager.setCurrentItem(0, false);
        // On return the tab must load and list its speakers again, not show an empty list.
        await("first tab lists its speakers again", () -> shows(root, "王建国"));
    }
}

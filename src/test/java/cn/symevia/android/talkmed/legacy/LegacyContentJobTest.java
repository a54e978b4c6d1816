/*
 * Robolectric tests of the old home screen and its tabs, the news list, department and company
 * live lists, and the short-video page, run against LocalServer. Each test signs in through the
 * shared helpers where it needs an account, launches a screen, and waits with idle for the
 * server's answers to show before checking text, layout or the next started activity. pictureOf
 * measures where a row's picture and title sit. Tests of the home screen clear the first-open
 * preference before launching it. Tests that pause, resume or turn a screen build it through an
 * ActivityController so they can drive those lifecycle steps.
 */
package cn.symevia.android.talkmed.legacy;

import static cn.symevia.android.talkmed.legacy.LegacySupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.live.model.TimeLine;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.*;
import cn.symevia.android.talkmed.old.views.fragment.FragmentNewsList;
import cn.symevia.android.talkmed.old.views.fragment.FragmentRecomment;
import cn.symevia.android.talkmed.old.views.popuplayout.RatePopupWindow;
import cn.symevia.android.talkmed.old.widget.player.VideoModel;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.util.WebViewInterFace;

/** Legacy home and content (old MainActivity and its tabs, news list) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegacyContentJobTest {

    /**
     * Runs once for the class, before any screen sends a request.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void newsListShowsEachCategorysNewsNewestFirstAndOpensAnArticle() {
        NewsListActivity a = launch(NewsListActivity.class, intent(NewsListActivity.class));
        // Fragments load on their own, so this waits until the category 1 list has titles.
        assertTrue(idle(() -> a.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragmentNewsList && "1".equals(((FragmentNewsList) f).typeId) && !((FragmentNewsList) f).titles.isEmpty())));
        FragmentNewsList first = (FragmentNewsList) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentNewsList && "1".equals(((FragmentNewsList) f).typeId)).findFirst().get();
        // Category 1's titles, newest first.
        assertEquals(java.util.List.of("慢阻肺吸入治疗常见误区", "SGLT2 抑制剂心肾获益研究进展"), first.titles);
        ((android.widget.ListView) first.refreshLayout.getChildAt(1)).performItemClick(null, 0, 0);
        assertTrue(opened(a).contains("慢阻肺吸入治疗常见误区")); // the article's page
    }

    @Test
    public void legacyHomeOpensALiveASubscriptionAndANoticeAndKeepsOneMeTab() {
        signIn(freshMobile());
        // Cleared so the launch is not treated as the app's first open.
        PreferencesFactory.getsConstantPreferences().setIsFirstOpen(false);
        // The controller is kept so the test can pause and resume the activity later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        MainActivity a = c.get();
        assertTrue(idle(() -> shows(a, "糖尿病周末课堂")));
        assertTrue(shows(a, "近期会议"));
        // A past meeting that the home page does not list.
        assertFalse(shows(a, "中国心血管病学术年会分会场"));
        shadowOf(a).clearNextStartedActivities();
        tap(a, "呼吸疾病线上研讨会");
        assertTrue(idle(() -> shadowOf(a).peekNextStartedActivity() != null
                && LivedetailActivity.class.getName().equals(shadowOf(a).peekNextStartedActivity().getComponent().getClassName())));
        // The tapped live's id, 2, travels as the detail page's extra.
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra(LivedetailActivity.EXTRA_LIVE_ID));

        // Page 1 is the subscriptions tab.
        a.easyNavigationBar.getmViewPager().setCurrentItem(1);
        tap(a, "胸痛中心建设专题");
        assertTrue(opened(a).contains("急性冠脉综合征的规范化诊治")); // the subscription's course list

        a.easyNavigationBar.getmViewPager().setCurrentItem(3);
        // Two pause/resume rounds on the 我 tab; the counts below show that neither round added a
        // second header or row set.
        c.pause().resume().pause().resume(); // returns to the 我 tab
        ViewGroup me = (ViewGroup) a.meCenterFragment.mScrollView.getChildAt(0);
        assertEquals(2, me.getChildCount()); // one header and one set of rows
        assertEquals(2, ((ViewGroup) me.getChildAt(0)).getChildCount()); // one picture and one header view
        tap(a, "系统消息");
        BrowserActivity notices = follow(a, BrowserActivity.class);
        ((WebViewInterFace) shadowOf((WebView) notices.findViewById(R.id.wv_browser_view)).getJavascriptInterface("NativeBridge")).JsBridge("OPENSYSTEMNOTICE:n:2");
        assertTrue(opened(notices).contains("会议提醒"));
    }

    @Test
    public void legacyHomeWithAnExpiredSignInShowsItsPagesSignedOut() {
        signIn(freshMobile());
        PreferencesFactory.getsConstantPreferences().setIsFirstOpen(false);
        // The home page still loads with the expired token, and the user id is cleared, so the app
        // is signed out.
        PreferencesFactory.getsUserPreferences().setRefreshToken("expired"); // the server answers 205
        MainActivity a = launch(MainActivity.class, intent(MainActivity.class));
        assertTrue(idle(() -> shows(a, "糖尿病周末课堂")));
        assertTrue(PreferencesFactory.getsUserPreferences().getUserId().isEmpty());
    }

    /** The picture in the wrap around the shown title: it fills the wrap the code sized (taller than 48dp); returns its right and bottom and the title's left and top. */
    private static int[] pictureOf(View root, String title, int wrapId) {
        assertTrue(idle(() -> find(root, title) != null));
        View t = find(root, title), row = t;
        while (row.findViewById(wrapId) == null) row = (View) row.getParent();
        ViewGroup wrap = row.findViewById(wrapId);
        View img = wrap.getChildAt(0);
        assertTrue(img instanceof ImageView && img.getHeight() == wrap.getHeight() && img.getWidth() == wrap.getWidth()
                && wrap.getHeight() > 48 * root.getResources().getDisplayMetrics().density);
        int[] p = new int[2], q = new int[2];
        img.getLocationInWindow(p);
        t.getLocationInWindow(q);
        return new int[]{p[0] + img.getWidth(), p[1] + img.getHeight(), q[0], q[1]};
    }

    @Test
    public void legacyHomesRowsShowTheirPicturesAtTheSizedHeightWithTheirTitles() {
        // Following live 2 gives the 我的直播 followed tab a row to measure.
        post("/api/v1/videosign", "accesstoken", signIn(freshMobile()), "video_id", "2"); // a followed live for 我的直播
        PreferencesFactory.getsConstantPreferences().setIsFirstOpen(false);
        MainActivity a = launch(MainActivity.class, intent(MainActivity.class));
        assertTrue(idle(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentRecomment)));
        View recommended = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentRecomment).findFirst().get().getView();
        int[] at = pictureOf(recommended, "糖尿病周末课堂", R.id.rl_wrap); // 推荐's live rows
        // The title's top is not above the picture's bottom.
        assertTrue("its title below its picture", at[3] >= at[1]);
        a.easyNavigationBar.getmViewPager().setCurrentItem(2); // 短视频
        at = pictureOf(a.getWindow().getDecorView(), "吸入装置使用的三个误区", R.id.rl_wrap);
        assertTrue("its title below its picture", at[3] >= at[1]);
        a.easyNavigationBar.getmViewPager().setCurrentItem(3);
        tap(a, "我的直播");
        MyLiveActivity mine = follow(a, MyLiveActivity.class);
        tap(mine, "我关注的");
        // Title is right of the picture and starts above the picture's bottom edge.
        at = pictureOf(mine.getWindow().getDecorView(), "呼吸疾病线上研讨会", R.id.fl_wrap); // a third of the row wide
        assertTrue("its title beside its picture", at[2] >= at[0] && at[3] < at[1]);
    }

    @Test
    public void companyBannerOnADepartmentsLiveListOpensThatOrganizersLives() {
        signIn(freshMobile());
        LiveListActivity list = launch(LiveListActivity.class, intent(LiveListActivity.class).putExtra(LiveListActivity.KEY_DISEASE_ID, "11"));
        tap(list, "心血管病学联合学组"); // meetings 1, 4 (神经外科), 5, 6, 7: 3 on air or coming, 2 past
        // The counts match the note above: 3 on air or coming, 2 past.
        assertTrue(shows(list, "直播：3") && shows(list, "回放：2"));
        // picture and texts fill the banner's frame under its title, the lives right below
        android.view.View wrap = list.findViewById(R.id.rl_wrap), banner = (android.view.View) wrap.getParent();
        // The banner is no taller than its wrap plus its title, so nothing else adds height to the
        // frame.
        assertTrue(idle(() -> wrap.getHeight() > 0 && banner.getHeight() <= wrap.getHeight() + banner.findViewById(R.id.tv_tittle).getHeight()));
        // The banner tap above started the organizer's page.
        CompanyActivity company = follow(list, CompanyActivity.class);
        assertTrue(idle(() -> shows(company, "心血管病学联合学组") && shows(company, "神经外科显微手术直播") && shows(company, "心律失常病例讨论会")));
        // A live from another organizer is not listed.
        assertFalse(shows(company, "呼吸疾病线上研讨会"));
    }

    @Test
    public void aShortVideoOpensItsAdTheFirstTimeOnly() {
        signIn(freshMobile());
        for (int open = 1; open <= 2; open++) {
            ShortvideoinfoActivity a = launch(ShortvideoinfoActivity.class, intent(ShortvideoinfoActivity.class).putExtra(ShortvideoinfoActivity.EXTRA_VIDEO_ID, "1"));
            // Waits two seconds of wall-clock time; the result of idle is not checked, only the
            // time passed.
            long end = System.currentTimeMillis() + 2000;
            idle(() -> System.currentTimeMillis() > end); // its info and its ad answered
            // Only the first open starts the ad page, with the ad's picture url; follow takes that
            // start off the queue.
            if (open == 1) assertTrue(follow(a, LiveAdActivity.class).getIntent().getStringExtra("url").endsWith("/img/ad1.png"));
            assertNull(shadowOf(a).getNextStartedActivity()); // once, and not the second time
        }
    }

    @Test
    public void legacyLauncherEntryWithoutAdEntersLegacyHome() {
        PreferencesFactory.getsConstantPreferences().setIsFirstOpen(false);
        // A launcher intent limited to this app's package.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).stream()
                .anyMatch(r -> SplashActivity.class.getName().equals(r.activityInfo.name))); // the legacy start's own launcher entry
        SplashActivity splash = launch(SplashActivity.class, main);
        // With no ad in the data, the splash goes straight on to the legacy home and then
        // finishes.
        assertTrue(idle(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(idle(splash::isFinishing));
    }

    @Test
    public void companyPagesPastLivesMoreListsEachLiveOnceAndOpensTheTappedOne() {
        signIn(freshMobile());
        CompanyActivity company = launch(CompanyActivity.class, intent(CompanyActivity.class).putExtra("key_company_id", "1"));
        // Opens the organizer's past lives.
        tap(company, "历史直播"); // its past lives: meetings 1 (2 days ago), then 5 (40 days ago)
        LiveMoreActivity more = follow(company, LiveMoreActivity.class);
        RecyclerView grid = (RecyclerView) more.refreshLayout.getChildAt(1); // after the refresh circle
        // Two rows, the more recent meeting first.
        assertTrue(idle(() -> grid.getChildCount() == 2 && shows(grid.getChildAt(0), "中国心血管病学术年会分会场")));
        assertTrue(shows(grid.getChildAt(1), "心电图判读进阶研讨会"));
        // Tapping the second row opens live 5.
        grid.getChildAt(1).performClick();
        assertTrue(idle(() -> shadowOf(more).peekNextStartedActivity() != null));
        assertEquals(LivedetailActivity.class.getName(), shadowOf(more).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("5", shadowOf(more).getNextStartedActivity().getStringExtra(LivedetailActivity.EXTRA_LIVE_ID));
    }

    @Test
    public void aShortVideosCommentsListUnderItsHeader() {
        String token = signIn(freshMobile());
        // Two comments posted to topic 1, which holds short video 1's comments.
        for (String c : new String[]{"第一条评论", "第二条评论"}) post("/api/v1/topicstore", "accesstoken", token, "topic_id", "1", "info", c);
        ShortvideoinfoActivity a = launch(ShortvideoinfoActivity.class, intent(ShortvideoinfoActivity.class).putExtra(ShortvideoinfoActivity.EXTRA_VIDEO_ID, "1"));
        RecyclerView list = a.recyclerview;
        // Child 0 of the list is the adapter's header view.
        assertTrue(idle(() -> list.getChildCount() >= 2 && list.getChildAt(0) == a.commentsAdapter.getHeaderView()));
        assertTrue(shows(list.getChildAt(1), "第二条评论")); // newest first, right under the header
        // Position 2 is the older comment, after the header and the newer one.
        list.scrollToPosition(2);
        assertTrue(idle(() -> shows(list.getChildAt(list.getChildCount() - 1), "第一条评论")));
    }

    @Test
    public void aShortVideosPlayerShowsItsControlsAndItsShareReadsWhole() {
        signIn(freshMobile());
        ShortvideoinfoActivity a = launch(ShortvideoinfoActivity.class, intent(ShortvideoinfoActivity.class).putExtra(ShortvideoinfoActivity.EXTRA_VIDEO_ID, "1"));
        View rate = a.findViewById(R.id.tv_rate);
        int[] at = new int[2];
        rate.getLocationInWindow(at);
        // The speed label reads 1.0X and starts right of the back arrow.
        assertTrue("1.0X, right of the back arrow", shows(rate, "1.0X") && at[0] >= a.ivBack.getRight());
        a.findViewById(R.id.pause).getLocationInWindow(at);
        assertTrue("play in the player's bottom bar, clear of the back arrow", at[1] >= a.ivBack.getBottom());
        ImageView full = a.findViewById(R.id.expand);
        assertTrue("the full-screen button shows", full.isShown() && full.getDrawable() != null);
        assertTrue(idle(() -> a.praiseIcon != null)); // its header
        tapGuarded(a.commentsAdapter.getHeaderView().findViewById(R.id.iv_share));
        // The share card is the most recent popup shown.
        View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(idle(() -> card.getHeight() > 0));
        for (int id : new int[]{R.id.ll_weixn, R.id.ll_weixn_pyq, R.id.ll_weixn_shoucang, R.id.ll_mini_weixn, R.id.tv_cancel}) {
            View t = card.findViewById(id);
            t.getLocationInWindow(at);
            // A target that is not itself a TextView is checked through its first child. Its
            // bottom must fit within the smaller of the card's root height and the window's
            // height.
            assertTrue("each target on one line, in the window", ((TextView) (t instanceof TextView ? t : ((ViewGroup) t).getChildAt(0))).getLineCount() == 1
                    && at[1] + t.getHeight() <= Math.min(card.getRootView().getHeight(), a.getWindow().getDecorView().getHeight()));
        }
    }

    @Test
    public void aPlayerStartingAtALaterVideoShowsTheFileItsTimelineGives() {
        ShortvideoinfoActivity a = launch(ShortvideoinfoActivity.class, intent(ShortvideoinfoActivity.class).putExtra(ShortvideoinfoActivity.EXTRA_VIDEO_ID, "1"));
        java.util.List<TimeLine> files = new java.util.ArrayList<>();
        java.util.List<VideoModel> videos = new java.util.ArrayList<>();
        for (int i = 0; i < 3; i++) {
            VideoModel v = new VideoModel();
            v.setFile("http://127.0.0.1/v" + i + ".mp4");
            v.setTotaltime(10);
            videos.add(v);
        }
        // Two timeline files, starting at 0 ms and 15000 ms.
        for (String ms : new String[]{"0", "15000"}) {
            TimeLine f = new TimeLine();
            f.setTime(ms);
            files.add(f);
        }
        a.baseVideoPlayer.initViewPagerFile(files);
        // Each video runs 10 s, so video 2 starts at 10 + 10 = 20 s. That is 20000 ms, past the
        // second file's 15000 ms, so the player picks file index 1.
        a.baseVideoPlayer.loadMultipleVideo(videos, 2, 0); // the third video starts at 20 s, in the second file
        assertEquals(1, a.baseVideoPlayer.oldPosition);
    }

    @Test
    public void aShortVideoTurnedToLandscapeKeepsItsPageWithThePlayerFullWindow() {
        // Built through a controller so the test can deliver configuration changes.
        ActivityController<ShortvideoinfoActivity> c = Robolectric.buildActivity(ShortvideoinfoActivity.class, intent(ShortvideoinfoActivity.class).putExtra(ShortvideoinfoActivity.EXTRA_VIDEO_ID, "1")).setup();
        ShortvideoinfoActivity a = c.get();
        View player = a.baseVideoPlayer, window = a.getWindow().getDecorView();
        // The expand button asks for landscape.
        a.findViewById(R.id.expand).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land"); // the system turns the window
        // The same instance comes back, so the page is kept rather than rebuilt when the screen
        // turns.
        assertSame("the same page", a, c.configurationChange().get());
        assertTrue(idle(() -> player.getWidth() == window.getWidth() && player.getHeight() == window.getHeight()));
        Rect shrink = new Rect();
        assertTrue("its shrink button in the window", a.findViewById(R.id.shrink).getGlobalVisibleRect(shrink) && shrink.bottom <= window.getHeight());
        a.findViewById(R.id.tv_rate).performClick();
        // The speed tap opens a RatePopupWindow.
        PopupWindow speeds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the speed popup", speeds instanceof RatePopupWindow && speeds.isShowing());
        speeds.dismiss();
        // Back in landscape asks for portrait again instead of leaving the page.
        a.ivBack.performClick(); // back to portrait
        RuntimeEnvironment.setQualifiers("+port");
        assertSame(a, c.configurationChange().get());
        // In portrait the player is 16:9 by width with integer division; a 1080 px wide window
        // gives 1080 × 9 / 16 = 607.
        assertTrue(idle(() -> player.getWidth() == window.getWidth() && player.getHeight() == window.getWidth() * 9 / 16));
    }
}

/*
 * Checks that screens built from the local server's content data show the right items and route
 * correctly: department tabs on the home, topics, past meetings by month, columns opened in the
 * browser, meeting and course notices, organizers, and each home row's 更多 list. Every test starts
 * with consent stored and ends by signing out. The package-visible helpers homeTab and more open a
 * home page and tap a row's 更多. The checks find and tap text through ContentSupport's shows,
 * clickText, follow and started, and wait with await.
 */
package cn.symevia.android.talkmed.content;

import static cn.symevia.android.talkmed.content.ContentSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.ui.activity.CommonActivity;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.InformationListActivity;
import cn.symevia.android.talkmed.ui.activity.MeetingDetailActivity;
import cn.symevia.android.talkmed.ui.activity.ModuleDetailActivity;
import cn.symevia.android.talkmed.ui.activity.PreviousIssuesActivity;
import cn.symevia.android.talkmed.ui.activity.SpeakerListActivity;
import cn.symevia.android.talkmed.ui.activity.SpecialListActivity;
import cn.symevia.android.talkmed.ui.fragment.THomeFragment;

/** The content the server's data gives the screens: department tabs and their link, past months, columns, countdown and notices, organizers, "更多", topics. */
@RunWith(RobolectricTestRunner.class)
public class ContentDataJobTest {

    /**
     * Runs once before any test in the class, starting the server that the screens load from.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * Runs before every test, so each one begins with consent stored whatever the test before it
     * did.
     */
    @org.junit.Before
    public void consented() {
        UserInfoManager.getMmkv().encode("user_consent_agreement", true);
    }

    /**
     * Runs after every test, so a session from signInFresh does not carry into the next test.
     */
    @org.junit.After
    public void signOutAfter() {
        signOut();
    }

    /** The home screen as the splash starts it, on the given tab (the tab's page view). */
    static View homeTab(HomeActivity[] home, int index) {
        // The array hands the built activity back to the caller, since the method itself returns
        // the page view.
        home[0] = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.FRAGMENT_CLASS_KEY, THomeFragment.class)).setup().get();
        ((RecyclerView) home[0].findViewById(R.id.rv_home_navigation)).getChildAt(index).performClick();
        ViewPager pager = home[0].findViewById(R.id.vp_home_pager);
        // Lets the tap and page switch run before the fragment's view is read.
        idle(() -> true);
        // The page comes from the adapter's getItem for the same index as the navigation item that
        // was tapped.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void departmentTabListsItsCoursesAndTheTopicLinkRoutesToATopicsCourses() {
        HomeActivity[] home = new HomeActivity[1];
        View page = homeTab(home, 2);
        await("the first department's courses", () -> shows(page, "急性冠脉综合征的规范化诊治"));
        // The department tab itself must start no activity.
        assertNull("a department tab starts no screen", shadowOf(home[0]).getNextStartedActivity());

        // the link tab carries a router action: ARouter opens the topics, and a topic lists its own courses under its title
        clickText(page, "专题");
        SpecialListActivity topics = follow(home[0], SpecialListActivity.class);
        // The route's title parameter must arrive as the TITLE_KEY extra.
        assertEquals("the route's parameters ride along", "专题", topics.getIntent().getStringExtra(CommonActivity.TITLE_KEY));
        await("topics listed", () -> shows(topics.getWindow().getDecorView(), "胸痛中心建设专题"));
        clickText(topics.getWindow().getDecorView(), "胸痛中心建设专题");
        CommonActivity list = follow(topics, CommonActivity.class);
        await("the topic's courses", () -> shows(list.getWindow().getDecorView(), "心力衰竭药物治疗新进展"));
        assertEquals("胸痛中心建设专题", list.pageTitle);
        assertTrue(shows(list.getWindow().getDecorView(), "急性冠脉综合征的规范化诊治"));
        // A course outside the topic must be absent, so the list holds only the topic's own
        // courses.
        assertFalse(shows(list.getWindow().getDecorView(), "慢阻肺稳定期的长期管理"));
    }

    @Test
    public void followOnAHomeSpecialTopicSubscribesTheAccount() {
        // Following needs a signed-in account, and the token is later used to read its
        // subscriptions.
        String token = signInFresh();
        HomeActivity[] home = new HomeActivity[1];
        RecyclerView feed = homeTab(home, 0).findViewById(R.id.recy);
        await("home rows", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);

        // Scrolls to the last row so the special topic's row gets bound.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        await("the special shown", () -> textView(feed, "胸痛中心建设专题") != null);
        View item = textView(feed, "胸痛中心建设专题");
        while (item.findViewById(R.id.tv_follow) == null) item = (View) item.getParent();
        // The follow button is looked up inside the row found by climbing from the title.
        TextView follow = item.findViewById(R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        await("the button reads 已关注", () -> shows(feed, "已关注"));
        JSONArray mine = get("/v1/user/my/subscribe", token).getJSONObject("data").getJSONArray("items");
        // The fresh account now follows exactly one special, with id 1.
        assertEquals("the special is followed on the server", 1, mine.size());
        assertEquals(1, mine.getJSONObject(0).getIntValue("id"));
    }

    @Test
    public void eachMonthOfPastMeetingsListsItsOwnAndAColumnOpensItsPage() throws Exception {
        HomeActivity[] home = new HomeActivity[1];
        homeTab(home, 1).findViewById(R.id.tv_reviews).performClick();
        PreviousIssuesActivity past = follow(home[0], PreviousIssuesActivity.class);
        String[] titles = {"中国心血管病学术年会分会场", "心电图判读进阶研讨会"};
        // Dates 2 and 40 days back are 38 days apart, so they always fall in different months and
        // each month's page must list only its own meeting.
        LocalDate[] held = {LocalDate.now().minusDays(2), LocalDate.now().minusDays(40)};
        for (int i = 0; i < 2; i++) {
            // If a meeting is in an earlier year than the one shown, the arrow steps back a year.
            // For example, in early January, 40 days back is last December.
            if (held[i].getYear() < past.selectedYear) past.leftArrow.performClick();
            // Tabs count months from 0, so May, month value 5, is tab 4.
            int month = held[i].getMonthValue() - 1;
            ((View) past.tabLayout.getTitleView(month).getParent()).performClick();
            View list = past.pagerAdapter.getItem(month).getView();
            String mine = titles[i], other = titles[1 - i];
            await(held[i] + " lists its meeting", () -> list != null && shows(list, mine));
            assertFalse(shows(list, other));
        }

        View columns = homeTab(home, 3);
        await("columns listed", () -> shows(columns, "心内科医生说"));
        clickText(columns, "心内科医生说");
        Intent page = started(home[0]);
        String url = page.getStringExtra("url");
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The url is built from the server address given in the talkmed.server system property.
        assertEquals(System.getProperty("talkmed.server") + "/h5/column/1", url);
        // Fetching the url must return a page that contains the column's name.
        assertTrue(new String(new java.net.URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("心内科医生说"));
    }

    @Test
    public void upcomingMeetingShowsItsNoticeThenCountsDown() {
        MeetingDetailActivity a = launch(MeetingDetailActivity.class, c -> MeetingDetailActivity.start(c, 4));
        View root = a.getWindow().getDecorView();
        await("the meeting's notice", () -> shows(root, "参会须知"));
        // The notice is dismissed first, and only then is the countdown checked.
        clickText(root, "我知道了");
        await("the countdown runs", () -> a.timer != null && a.remindLayout.getVisibility() == View.VISIBLE);
        assertEquals("神经外科显微手术直播", a.titleText.getText().toString());
        // startTime is in seconds, so it is compared with the current time in seconds.
        assertTrue(a.startTime > System.currentTimeMillis() / 1000);

        // a course's notice shows on its screen too
        View course = CourseJobTest.open(6).get().getWindow().getDecorView();
        await("the course's notice", () -> shows(course, "课程说明") && shows(course, "本课程内容仅供医务人员学习参考。"));
    }

    @Test
    public void organizerOfACourseListsItsCourses() {
        CourseDetailActivity a = CourseJobTest.open(4).get();
        await("organizer shown", () -> shows(a.getWindow().getDecorView(), "内分泌专科联盟"));
        clickText(a.getWindow().getDecorView(), "内分泌专科联盟");
        ModuleDetailActivity m = follow(a, ModuleDetailActivity.class);
        await("organizer loaded", () -> "内分泌专科联盟".equals(m.nameView.getText().toString()));
        await("its courses", () -> shows(m.getWindow().getDecorView(), "高血压合并糖尿病的降压策略"));
        assertTrue(shows(m.getWindow().getDecorView(), "2 型糖尿病胰岛素起始与调整"));
        // A course from another organizer must be absent.
        assertFalse(shows(m.getWindow().getDecorView(), "急性冠脉综合征的规范化诊治"));
    }

    /** Scrolls the home feed to the row titled so and taps its header's "更多". */
    static void more(View page, String title) {
        RecyclerView feed = page.findViewById(R.id.recy);
        await("home rows", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        TextView t = null;
        // Scrolls to one position at a time and lets it bind, until the titled row appears or the
        // rows run out. If it is never found, t stays null and the assertion below fails.
        for (int i = 0; t == null && i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            idle(() -> true);
            t = textView(feed, title);
        }
        assertNotNull("row shown: " + title, t);
        View header = (View) t.getParent();
        while (header.findViewById(R.id.tv_right) == null) header = (View) header.getParent();
        TextView more = header.findViewById(R.id.tv_right);
        // 更多 must be visible before it is tapped.
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
    }

    @Test
    public void eachRowsMoreOpensItsList() {
        HomeActivity[] home = new HomeActivity[1];
        View page = homeTab(home, 0);
        more(page, "热门课程");
        CommonActivity hot = follow(home[0], CommonActivity.class);
        await("hot courses", () -> shows(hot.getWindow().getDecorView(), "慢阻肺稳定期的长期管理"));
        // The hot list must contain one given course and lack another.
        assertFalse(shows(hot.getWindow().getDecorView(), "心力衰竭药物治疗新进展"));

        more(page, "推荐讲者");
        // For speakers, only the class of the started screen is checked.
        assertEquals(SpeakerListActivity.class.getName(), started(home[0]).getComponent().getClassName());
        more(page, "学术资讯");
        InformationListActivity news = follow(home[0], InformationListActivity.class);
        await("news listed", () -> shows(news.getWindow().getDecorView(), "慢阻肺吸入治疗常见误区"));
    }

}

/*
 * Robolectric tests that drive the content screens against a local server and check how their
 * controls are laid out and how they behave, reading on-screen positions, colours and visibility.
 * The class setup enlarges the server's course data once, and after each test the session is
 * signed out. Most tests sign in, open a screen, wait for a text or state, and then compare window
 * coordinates from loc. The private pull helper sends a drag of touch events through an activity,
 * and the paging and history tests use it to load more rows or reload.
 */
package cn.symevia.android.talkmed.content;

import static cn.symevia.android.talkmed.content.ContentSupport.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.*;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.nio.file.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.views.activity.CompanyActivity;
import cn.symevia.android.talkmed.old.views.activity.LiveListActivity;
import cn.symevia.android.talkmed.ui.activity.CommonActivity;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.NoticeActivity;
import cn.symevia.android.talkmed.ui.activity.PreviousIssuesActivity;
import cn.symevia.android.talkmed.ui.activity.SpecialListActivity;
import cn.symevia.android.talkmed.ui.fragment.HistoryFragment;
import cn.symevia.android.talkmed.ui.popup.ClearHistoryPopup;
import cn.symevia.android.talkmed.ui.popup.LearnReviewPopUp;

/** Content screens' controls as the layouts give them: the chapter row, lists inside their refresh layouts (courses, browse history), notice cards and their unread dot, course series rows, company live headers, the topics' strip, past meetings' months and year arrows. */
@RunWith(RobolectricTestRunner.class)
public class LayoutJobTest {

    /**
     * Runs once for the whole class, so every test shares one server and one data file.
     */
    @BeforeClass
    public static void server() throws Exception {
        // 50 courses: 13 rows of 4, past a page of 10
        var d = JSON.parseObject(Files.readString(Path.of("stubs/server/data.json")));
        // Each added entry is parsed again from the first course, so it is a separate object whose
        // id can be changed without touching the original.
        var cs = d.getJSONArray("courses");
        // This appends ids 7 to 50, which is 44 copies. The item counts awaited in the paging test
        // depend on this total.
        for (int i = 7; i <= 50; i++) cs.add(JSON.parseObject(cs.getString(0)).fluentPut("id", i));
        // The enlarged copy goes under target/ so that stubs/server/data.json is left unchanged,
        // and the talkmed.data property is pointed at it before LocalServer.start().
        Files.writeString(Path.of("target/more.json"), d.toJSONString());
        System.setProperty("talkmed.data", "target/more.json");
        LocalServer.start();
    }

    /**
     * This runs after every test, pass or fail, so the next test never starts with an earlier
     * test's session.
     */
    @After
    public void signOutAfter() {
        signOut();
    }

    @Test
    public void tappingAChapterRowPlaysThatChapter() {
        signInFresh();
        CourseDetailActivity a = CourseJobTest.open(1).get();
        View root = a.getWindow().getDecorView();
        await("catalog tab", () -> shows(root, "目录"));
        // The mask drops the alpha byte so only RGB is compared, which means the tab label must
        // not be pure white. For example, 0xFFFFFFFF & 0xFFFFFF gives 0xFFFFFF and fails.
        assertNotEquals(0xFFFFFF, textView(root, "目录").getCurrentTextColor() & 0xFFFFFF);
        clickText(root, "目录");
        await("chapter rows shown", () -> shows(root, "心电图与心肌标志物"));
        View name = textView(root, "心电图与心肌标志物");
        // Climbs from the chapter's name to its ancestor with id ll_content, the view that takes
        // the click. A zero height would mean the row cannot be tapped.
        View row = (View) name.getParent();
        while (row.getId() != R.id.ll_content) row = (View) row.getParent();
        assertTrue(row.getHeight() > 0);
        row.performClick();
        // 102 is the id the screen should switch to once this row is tapped.
        await("chapter 102 plays", () -> a.chapterId == 102);
        a.commentsButton.performClick();
        // Besides the rating sheet being shown, the bar's container must carry a background
        // drawable.
        await("rating sheet on its background", () -> find(root, LearnReviewPopUp.class) != null && ((View) find(root, LearnReviewPopUp.class).findViewById(R.id.ratingBar).getParent()).getBackground() != null);
    }

    @Test
    public void pullingUpAddsThePageAndDownReloads() {
        CommonActivity a = launch(CommonActivity.class, c -> CommonActivity.start(c, "/v1/user/course", "课程"));
        RecyclerView list = a.findViewById(R.id.recy);
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh);
        await("page 1", () -> list.getAdapter().getItemCount() == 10);
        // The list is scrolled to its last row (index 9) so that the upward drag reaches the
        // load-more end.
        list.scrollToPosition(9);
        // A negative dy moves the finger up. That is a pull-up, which asks for the next page.
        pull(a, list, -60);
        // Waiting for RefreshState.None as well ensures the load has finished and not just
        // started.
        await("page 2", () -> list.getAdapter().getItemCount() == 13 && refresh.getState() == RefreshState.None);
        list.scrollToPosition(0);
        // From the top, a positive dy pulls down. The reload must bring the count back to one page
        // of 10.
        pull(a, list, 60);
        await("reloaded", () -> list.getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);
    }

    @Test
    public void pullingUpTheHistoryListsEachViewedCourseOnceAndItIsClearedOnServer() {
        String token = signInFresh();
        // Records 12 distinct courses (ids 1 to 12) in the account's history, which is more than
        // one page.
        for (int i = 1; i <= 12; i++) post("/v1/user/history", token, "module", "course", "module_id", "" + i);
        var a = org.robolectric.Robolectric.buildActivity(cn.symevia.android.talkmed.test.ui.BrowseRecordActivity.class).setup().get();
        // A one-element array lets the await lambda hand back the fragment it found, since a local
        // captured by a lambda must be effectively final.
        HistoryFragment[] f = new HistoryFragment[1];
        // anyMatch stops at the first fragment that passes, so f[0] ends up holding the
        // course-history fragment once it has an adapter and a laid-out row.
        await("page 1", () -> a.getSupportFragmentManager().getFragments().stream().anyMatch(x -> x instanceof HistoryFragment h
                && (f[0] = h).historyType.equals("course") && h.adapter != null && h.recyclerView.getChildCount() > 0));
        // Each outer row is a day, with its own nested list under R.id.recy.
        RecyclerView day = f[0].recyclerView.getChildAt(0).findViewById(R.id.recy);
        // If the child count equals the item count, every row of the day is laid out and none is
        // left off screen.
        assertEquals("every row of the day laid out", day.getAdapter().getItemCount(), day.getChildCount());
        assertTrue(day.getChildAt(day.getChildCount() - 1).getBottom() <= day.getHeight());
        // Position 1 brings the end of the outer list near so that the pull-up triggers paging.
        f[0].recyclerView.scrollToPosition(1);
        pull(a, f[0].recyclerView, -60);
        // Twelve distinct ids and twelve rows in total means each course appears exactly once,
        // with no row repeated across pages or days.
        await("12 rows, each once", () -> f[0].adapter.getData().stream().flatMap(d -> d.getList().stream()).map(h -> h.getId()).distinct().count() == 12
                && f[0].adapter.getData().stream().mapToInt(d -> d.getList().size()).sum() == 12);
        a.findViewById(R.id.tv_clear_all).performClick();
        var clear = new ClearHistoryPopup[1];
        await("clear popup", () -> (clear[0] = find(a.getWindow().getDecorView(), ClearHistoryPopup.class)) != null);
        // Requires the title's bottom to be at or above the delete row, delete to sit above
        // cancel, and both rows to be at least 48 dp tall. At density 2.0, for example, that is 96
        // px.
        await("its question above 删除 and 取消, each a row a finger hits", () -> loc(clear[0].titleText)[1] + clear[0].titleText.getHeight() <= loc(clear[0].deleteText)[1]
                && loc(clear[0].deleteText)[1] < loc(clear[0].cancelText)[1] && Math.min(clear[0].deleteText.getHeight(), clear[0].cancelText.getHeight()) >= 48 * a.getResources().getDisplayMetrics().density);
        clear[0].findViewById(R.id.tv_delete).performClick();
        // The server's v2 count for course history must drop to 0 after the delete.
        await("cleared on server", () -> get("/v2/user/history?module=course", token).getJSONObject("data").getIntValue("total") == 0);
    }

    @Test
    public void theHistoryShowsEachDaysDateAboveItsRows() {
        String token = signInFresh();
        post("/v1/user/history", token, "module", "course", "module_id", "1");
        var a = org.robolectric.Robolectric.buildActivity(cn.symevia.android.talkmed.test.ui.BrowseRecordActivity.class).setup().get();
        HistoryFragment[] f = new HistoryFragment[1];
        await("page 1", () -> a.getSupportFragmentManager().getFragments().stream().anyMatch(x -> x instanceof HistoryFragment h
                && (f[0] = h).historyType.equals("course") && h.adapter != null && h.recyclerView.getChildCount() > 0));
        android.widget.TextView date = f[0].recyclerView.getChildAt(0).findViewById(R.id.tv_month);
        // The date must read as two digits, 月, two digits, 日.
        assertTrue("the day's date above its rows", date.isShown() && date.getText().toString().matches("\\d\\d月\\d\\d日"));
    }

    @Test
    public void noticeCardsTopicTabsAndPastMonthsShowAsLaidOut() {
        signInFresh();
        // The consent flag is stored in MMKV before the notice screen opens.
        cn.symevia.android.talkmed.manager.UserInfoManager.getMmkv().encode("user_consent_agreement", true);
        NoticeActivity n = launch(NoticeActivity.class, NoticeActivity::start);
        await("notices", () -> shows(n.getWindow().getDecorView(), "会议提醒"));
        // The card starts at the title and is walked up until its parent is the RecyclerView,
        // making it the list's direct child.
        View title = textView(n.getWindow().getDecorView(), "会议提醒"), card = title, icon;
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        int[] c = loc(card), i = loc(icon = card.findViewById(R.id.notice_pic)), t = loc(title);
        // The icon's right edge must not pass the title's left edge, and the two vertical ranges
        // must overlap, so they share a line.
        assertTrue("icon beside its title", i[0] + icon.getWidth() <= t[0] && i[1] < t[1] + title.getHeight() && t[1] < i[1] + icon.getHeight());
        // The title's offset from the card's top must be smaller than the icon's height.
        assertTrue("title at the card's top", t[1] - c[1] < icon.getHeight());
        // findViewById returns the first rl_title in the screen. Its row must collapse to zero
        // height when it has nothing to show.
        assertEquals("a card's empty title row takes no height", 0, n.findViewById(R.id.rl_title).getHeight());
        // The dot is looked up in the title's own parent, so it belongs to this card.
        View dot = ((View) title.getParent()).findViewById(R.id.dot);
        assertTrue("unread dot shows", dot.isShown() && dot.getHeight() > 0 && dot.getBackground() != null);
        clickText(n.getWindow().getDecorView(), "会议提醒");
        // Both the title and its parent are looked up again, because the list may rebind the card
        // after the click.
        await("dot gone once read", () -> ((View) textView(n.getWindow().getDecorView(), "会议提醒").getParent()).findViewById(R.id.dot).getVisibility() == View.GONE);

        HomeActivity[] home = new HomeActivity[1];
        // home[0] is read further down, so homeTab is relied on to put the home activity there.
        View page = ContentDataJobTest.homeTab(home, 2);
        await("topics link", () -> shows(page, "专题"));
        clickText(page, "专题");
        SpecialListActivity s = follow(home[0], SpecialListActivity.class);
        View strip = s.findViewById(R.id.mSlidingTabLayout), tab = s.findViewById(R.id.rl_Tab);
        // The tab strip must sit directly inside rl_Tab.
        assertSame(tab, strip.getParent());
        // The strip must show 全部, and the tab bar's bottom must not overlap the pager's top.
        assertTrue(shows(strip, "全部") && tab.getBottom() <= s.findViewById(R.id.vp_follow).getTop());

        ContentDataJobTest.homeTab(home, 1).findViewById(R.id.tv_reviews).performClick();
        PreviousIssuesActivity p = follow(home[0], PreviousIssuesActivity.class);
        // The year shown on arrival is kept, so that going one year back and forward can be
        // checked against it.
        int year = p.selectedYear;
        assertNotNull(p.leftArrow.getDrawable());
        assertNotNull(p.rightArrow.getDrawable());
        assertEquals("one row", p.leftArrow.getTop(), p.rightArrow.getTop());
        // The left arrow steps the year back by one, for example from year to year - 1 in
        // yearView.
        p.leftArrow.performClick();
        assertEquals(String.valueOf(year - 1), p.yearView.getText().toString());
        ((View) p.tabLayout.getTitleView(0).getParent()).performClick();
        // The selected tab's title is opaque white, while the unselected twelfth tab (index 11)
        // stays 0xFF9E9E9E grey.
        assertEquals(0xFFFFFFFF, p.tabLayout.getTitleView(0).getCurrentTextColor());
        assertEquals(0xFF9E9E9E, p.tabLayout.getTitleView(11).getCurrentTextColor());
        // The right arrow steps forward one year, back to the year first shown.
        p.rightArrow.performClick();
        assertEquals(String.valueOf(year), p.yearView.getText().toString());
    }

    @Test
    public void pictureNoticeCardShowsItsPictureBesideTitleAndTimeAndItsDotUntilRead() {
        signInFresh();
        cn.symevia.android.talkmed.manager.UserInfoManager.getMmkv().encode("user_consent_agreement", true);
        View root = launch(NoticeActivity.class, NoticeActivity::start).getWindow().getDecorView();
        await("picture notice", () -> shows(root, "欢迎使用"));
        View title = textView(root, "欢迎使用"), card = title;
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        View pic = card.findViewById(R.id.iv_pic), time = textView(card, "2026-12-01 09:00:00");
        int[] c = loc(card), p = loc(pic), t = loc(title), m = loc(time);
        // The picture's right edge must be left of both the title and the time, whichever starts
        // further left.
        assertTrue("picture left of title and time", pic.isShown() && p[0] + pic.getWidth() <= Math.min(t[0], m[0]));
        // The title must start above the picture's bottom, and the time must end below the
        // picture's top, so both overlap it vertically.
        assertTrue("title and time beside the picture", t[1] < p[1] + pic.getHeight() && m[1] + time.getHeight() > p[1]);
        // The card must end no lower than the lower of the picture's bottom and the time's bottom.
        assertTrue("no blank band", c[1] + card.getHeight() <= Math.max(p[1] + pic.getHeight(), m[1] + time.getHeight()));
        assertTrue("unread dot shows", card.findViewById(R.id.dot).isShown() && card.findViewById(R.id.dot).getHeight() > 0);
        clickText(root, "欢迎使用");
        await("dot gone once read", () -> ((View) textView(root, "欢迎使用").getParent()).findViewById(R.id.dot).getVisibility() == View.GONE);
    }

    @Test
    public void seriesRowsWrapTheirContentWithThePictureBesideTheTexts() {
        signInFresh();
        CourseDetailActivity a = CourseJobTest.open(1).get();
        View root = a.getWindow().getDecorView();
        // The tab is found and clicked inside slidingTabLayout so that a same-named text elsewhere
        // is not matched.
        await("series tab", () -> shows(a.slidingTabLayout, "系列"));
        clickText(a.slidingTabLayout, "系列");
        await("series rows", () -> shows(root, "更新至"));
        View info = textView(root, "更新至"), row = info;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        ViewGroup chips = row.findViewById(R.id.mRecyclerView);
        int[] r = loc(row), p = loc(row.findViewById(R.id.iv_bg)), t = loc(info), c = loc(chips);
        // The picture's right edge must be at or left of the info text, and they must overlap
        // vertically.
        assertTrue("picture left of texts", p[0] + row.findViewById(R.id.iv_bg).getWidth() <= t[0] && p[1] < t[1] + info.getHeight());
        // The keyword list's height must equal its last child's bottom, so it is exactly as tall
        // as its rows.
        assertEquals("keywords list wraps its rows", chips.getChildAt(chips.getChildCount() - 1).getBottom(), chips.getHeight());
        // Less than 12 dp may remain between the keyword list's bottom and the row's bottom. At
        // density 1.0 that is under 12 px.
        assertTrue("no gap under the row", r[1] + row.getHeight() - c[1] - chips.getHeight() < 12 * row.getResources().getDisplayMetrics().density);
    }

    @Test
    public void companyLiveHeadersShowMoreAtTheirRight() {
        signInFresh();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The legacy screens read the user from the old preferences, so those are refreshed and
        // awaited before LiveListActivity opens.
        cn.symevia.android.talkmed.util.OldUtils.INSTANCE.refreshUserInfo(app);
        await("legacy user details", () -> cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory.getsUserPreferences().getUserInfo() != null);
        // Disease id "11" is passed as a string extra under LiveListActivity.KEY_DISEASE_ID.
        var list = org.robolectric.Robolectric.buildActivity(LiveListActivity.class, new android.content.Intent(app, LiveListActivity.class).putExtra(LiveListActivity.KEY_DISEASE_ID, "11")).setup().get();
        await("organizer banner", () -> shows(list.getWindow().getDecorView(), "心血管病学联合学组"));
        clickText(list.getWindow().getDecorView(), "心血管病学联合学组");
        View page = follow(list, CompanyActivity.class).getWindow().getDecorView();
        for (String h : new String[]{"近期直播", "历史直播"}) {
            await(h, () -> shows(page, h));
            View title = textView(page, h), more = ((View) title.getParent()).findViewById(R.id.tv_right_tittle);
            // 更多 must share the heading's top and start at or right of the heading's right edge.
            assertTrue(h, shows(more, "更多") && more.getTop() == title.getTop() && more.getLeft() >= title.getRight());
        }
    }

    @Test
    public void aPlainCourseCardReusedFromADiscountedOneShowsNoOldOffer() {
        // The first bean fills offersView with 499. The second, a plain course, must leave
        // offersView empty.
        var courses = java.util.List.of(new cn.symevia.android.talkmed.test.bean.CoursesBean(1, new int[0], 299, 499, "30人学习"),
                new cn.symevia.android.talkmed.test.bean.CoursesBean(0, new int[0], 199, 0, "30人学习"));
        var adapter = new cn.symevia.android.talkmed.test.adapter.HomeCourseAdapter(org.robolectric.RuntimeEnvironment.getApplication(), courses, 1080);
        RecyclerView list = new RecyclerView(org.robolectric.RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        // One holder is bound to position 0 and then to position 1, as happens when a RecyclerView
        // reuses a row. The second bind must clear the text left by the first.
        var holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("499", holder.offersView.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("the plain course shows no struck-through price", "", holder.offersView.getText().toString());
    }

    /**
     * Returns x and y in window coordinates, so views in different parents can be compared
     * directly.
     */
    private static int[] loc(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at;
    }

    private static void pull(android.app.Activity a, View list, int dy) {
        // The main looper is drained first so the list has settled before the drag starts.
        idle(() -> true);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The drag starts at the list's centre.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 16 ms apart, each offset i * dy from the start. With dy -60 the finger ends
        // 600 px higher.
        for (int i = 1; i <= 10; i++) a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
        // The finger lifts at 200 ms at the last move's position, which completes the gesture.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 10 * dy, 0));
    }
}

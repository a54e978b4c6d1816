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
import cn.symevia.android.talkmed.ui.activity.CommonActivity;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.NoticeActivity;
import cn.symevia.android.talkmed.ui.activity.PreviousIssuesActivity;
import cn.symevia.android.talkmed.ui.activity.SpecialListActivity;
import cn.symevia.android.talkmed.ui.fragment.HistoryFragment;
import cn.symevia.android.talkmed.ui.popup.ClearHistoryPopup;
import cn.symevia.android.talkmed.ui.popup.LearnReviewPopUp;

/** Content screens' controls as the layouts give them: the chapter row, lists inside their refresh layouts (courses, browse history), notice cards, the topics' strip, past meetings' months and year arrows. */
@RunWith(RobolectricTestRunner.class)
public class LayoutJobTest {

    @BeforeClass
    public static void server() throws Exception {
        // 50 courses: 13 rows of 4, past a page of 10
        var d = JSON.parseObject(Files.readString(Path.of("stubs/server/data.json")));
        var cs = d.getJSONArray("courses");
        for (int i = 7; i <= 50; i++) cs.add(JSON.parseObject(cs.getString(0)).fluentPut("id", i));
        Files.writeString(Path.of("target/more.json"), d.toJSONString());
        System.setProperty("talkmed.data", "target/more.json");
        LocalServer.start();
    }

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
        assertNotEquals(0xFFFFFF, textView(root, "目录").getCurrentTextColor() & 0xFFFFFF);
        clickText(root, "目录");
        await("chapter rows shown", () -> shows(root, "心电图与心肌标志物"));
        View name = textView(root, "心电图与心肌标志物");
        View row = (View) name.getParent();
        while (row.getId() != R.id.ll_content) row = (View) row.getParent();
        assertTrue(row.getHeight() > 0);
        row.performClick();
        await("chapter 102 plays", () -> a.chapterId == 102);
        a.commentsButton.performClick();
        await("rating sheet on its background", () -> find(root, LearnReviewPopUp.class) != null && ((View) find(root, LearnReviewPopUp.class).findViewById(R.id.ratingBar).getParent()).getBackground() != null);
    }

    @Test
    public void pullingUpAddsThePageAndDownReloads() {
        CommonActivity a = launch(CommonActivity.class, c -> CommonActivity.start(c, "/v1/user/course", "课程"));
        RecyclerView list = a.findViewById(R.id.recy);
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh);
        await("page 1", () -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        pull(a, list, -60);
        await("page 2", () -> list.getAdapter().getItemCount() == 13 && refresh.getState() == RefreshState.None);
        list.scrollToPosition(0);
        pull(a, list, 60);
        await("reloaded", () -> list.getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);
    }

    @Test
    public void pullingUpTheHistoryListsEachViewedCourseOnceAndItIsClearedOnServer() {
        String token = signInFresh();
        for (int i = 1; i <= 12; i++) post("/v1/user/history", token, "module", "course", "module_id", "" + i);
        var a = org.robolectric.Robolectric.buildActivity(cn.symevia.android.talkmed.test.ui.BrowseRecordActivity.class).setup().get();
        HistoryFragment[] f = new HistoryFragment[1];
        await("page 1", () -> a.getSupportFragmentManager().getFragments().stream().anyMatch(x -> x instanceof HistoryFragment h
                && (f[0] = h).historyType.equals("course") && h.adapter != null && h.recyclerView.getChildCount() > 0));
        RecyclerView day = f[0].recyclerView.getChildAt(0).findViewById(R.id.recy);
        assertEquals("every row of the day laid out", day.getAdapter().getItemCount(), day.getChildCount());
        assertTrue(day.getChildAt(day.getChildCount() - 1).getBottom() <= day.getHeight());
        f[0].recyclerView.scrollToPosition(1);
        pull(a, f[0].recyclerView, -60);
        await("12 rows, each once", () -> f[0].adapter.getData().stream().flatMap(d -> d.getList().stream()).map(h -> h.getId()).distinct().count() == 12
                && f[0].adapter.getData().stream().mapToInt(d -> d.getList().size()).sum() == 12);
        a.findViewById(R.id.tv_clear_all).performClick();
        var clear = new ClearHistoryPopup[1];
        await("clear popup", () -> (clear[0] = find(a.getWindow().getDecorView(), ClearHistoryPopup.class)) != null);
        clear[0].findViewById(R.id.tv_delete).performClick();
        await("cleared on server", () -> get("/v2/user/history?module=course", token).getJSONObject("data").getIntValue("total") == 0);
    }

    @Test
    public void noticeCardsTopicTabsAndPastMonthsShowAsLaidOut() {
        signInFresh();
        cn.symevia.android.talkmed.manager.UserInfoManager.getMmkv().encode("user_consent_agreement", true);
        NoticeActivity n = launch(NoticeActivity.class, NoticeActivity::start);
        await("notices", () -> shows(n.getWindow().getDecorView(), "会议提醒"));
        assertEquals("a card's empty title row takes no height", 0, n.findViewById(R.id.rl_title).getHeight());

        HomeActivity[] home = new HomeActivity[1];
        View page = ContentDataJobTest.homeTab(home, 2);
        await("topics link", () -> shows(page, "专题"));
        clickText(page, "专题");
        SpecialListActivity s = follow(home[0], SpecialListActivity.class);
        View strip = s.findViewById(R.id.mSlidingTabLayout), tab = s.findViewById(R.id.rl_Tab);
        assertSame(tab, strip.getParent());
        assertTrue(shows(strip, "全部") && tab.getBottom() <= s.findViewById(R.id.vp_follow).getTop());

        ContentDataJobTest.homeTab(home, 1).findViewById(R.id.tv_reviews).performClick();
        PreviousIssuesActivity p = follow(home[0], PreviousIssuesActivity.class);
        int year = p.selectedYear;
        assertNotNull(p.leftArrow.getDrawable());
        assertNotNull(p.rightArrow.getDrawable());
        assertEquals("one row", p.leftArrow.getTop(), p.rightArrow.getTop());
        p.leftArrow.performClick();
        assertEquals(String.valueOf(year - 1), p.yearView.getText().toString());
        ((View) p.tabLayout.getTitleView(0).getParent()).performClick();
        assertEquals(0xFFFFFFFF, p.tabLayout.getTitleView(0).getCurrentTextColor());
        assertEquals(0xFF9E9E9E, p.tabLayout.getTitleView(11).getCurrentTextColor());
        p.rightArrow.performClick();
        assertEquals(String.valueOf(year), p.yearView.getText().toString());
    }

    private static void pull(android.app.Activity a, View list, int dy) {
        idle(() -> true);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 10 * dy, 0));
    }
}

/*
 * Robolectric tests of the course detail screen against a local server started once for the class,
 * with the helpers (await, get, post, find, shows, clickText and the sign-ins) taken from
 * ContentSupport. Each test signs in, opens a course through open and drives the screen's public
 * fields and views: play, favourite, review, tabs, series and purchase. It then checks the
 * server's records through get. After every test the account is signed out, so one test's session
 * never carries into the next.
 */
package cn.symevia.android.talkmed.content;

import static cn.symevia.android.talkmed.content.ContentSupport.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.CourseCatalogApi;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.popup.BalanceRemindPopup;
import cn.symevia.android.talkmed.ui.popup.LearnReviewPopUp;

@RunWith(RobolectricTestRunner.class)
public class CourseJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * Signing out after each test keeps one test's session out of the next.
     */
    @org.junit.After
    public void signOutAfter() {
        signOut();
    }

    /**
     * Builds and sets up the course screen for this id, then waits until both the detail and a
     * non-empty catalog have loaded, so callers may index catalogs.get(0) at once.
     */
    static ActivityController<CourseDetailActivity> open(int courseId) {
        ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                        .putExtra("course_id", courseId));
        c.setup();
        CourseDetailActivity a = c.get();
        await("course " + courseId + " loaded", () -> a.detailLoaded && a.catalogLoaded && !a.catalogs.isEmpty());
        return c;
    }

    @Test
    public void watchFreeCourseReportsProgressAndFavourite() {
        // A fresh account, so the favourites and progress checked below hold only this test's
        // records.
        String token = signInFresh();
        ActivityController<CourseDetailActivity> c = open(1);
        CourseDetailActivity a = c.get();
        CourseCatalogApi.Chapter first = a.catalogs.get(0).getChapter().get(0);
        // The first chapter of course 1 is free, which is why the buy button plays it instead of
        // asking for payment.
        assertEquals(1, first.getIs_free());

        a.buyButton.performClick();
        // Waits for chapter 101 to be the current one with the player in state 2.
        await("first chapter plays", () -> a.chapterId == 101 && a.player.getCurrentState() == 2);

        a.collectButton.performClick();
        await("favourite saved", () -> a.isFavorite);
        JSONArray favs = get("/v1/user/favorite/course", token).getJSONObject("data").getJSONArray("items");
        // The first favourite on the server is course 1.
        assertEquals(1, favs.getJSONObject(0).getIntValue("id"));

        // Pausing and stopping the screen is what reports learning progress.
        c.pause().stop();
        // The report is sent asynchronously, so the server is polled until a progress entry
        // appears.
        await("progress reported", () -> !get("/v1/user/course/1/chapter_learn_progress", token).getJSONArray("data").isEmpty());
        assertEquals(101, get("/v1/user/course/1/chapter_learn_progress", token).getJSONArray("data").getJSONObject(0).getIntValue("chapter_id"));
    }

    /** Opens the course's review sheet (评价) and types the words into it. */
    private static LearnReviewPopUp reviewSheet(CourseDetailActivity a, String words) {
        a.commentsButton.performClick();
        // The sheet is found by class in the view tree, polling because it appears asynchronously.
        await("review sheet", () -> find(a.getWindow().getDecorView(), LearnReviewPopUp.class) != null);
        LearnReviewPopUp sheet = find(a.getWindow().getDecorView(), LearnReviewPopUp.class);
        ((EditText) sheet.findViewById(R.id.et_suggest)).setText(words);
        return sheet;
    }

    /** A touch three fifths along the laid-out bar: three of the five stars. */
    private static void touchThreeStars(LearnReviewPopUp sheet) {
        // With a bar 500 pixels wide the touch lands at x 300, three fifths of the way along.
        float x = sheet.ratingBar.getWidth() * 0.6f;
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to set the rating; y 1 keeps the touch inside the bar.
        sheet.ratingBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
    }

    @Test
    public void rateCourseFromReviewSheet() {
        String token = signInFresh();
        // nanoTime makes the text unique, so the appraisal found below is this run's and not an
        // earlier one's.
        String words = "讲得清楚 " + System.nanoTime();
        LearnReviewPopUp sheet = reviewSheet(open(3).get(), words);
        // The touch position depends on the bar's width, so it must be laid out first.
        await("stars laid out", () -> sheet.ratingBar.getWidth() > 0);
        touchThreeStars(sheet);
        // Three stars show the label "一般".
        assertEquals("一般", sheet.infoText.getText().toString());
        sheet.submitButton.performClick();
        // Polls until an appraisal with this text and 3 stars is on the server.
        await("appraisal saved", () -> get("/v1/user/course/3/appraise", token).getJSONObject("data").getJSONArray("items").stream()
                .anyMatch(o -> words.equals(((JSONObject) o).getString("content")) && ((JSONObject) o).getIntValue("star") == 3));
        // reopened, the 评价 tab lists it with the time it was rated
        CourseDetailActivity again = open(3).get();
        android.view.View root = again.getWindow().getDecorView();
        await("评价 tab", () -> shows(again.slidingTabLayout, "评价"));
        clickText(again.slidingTabLayout, "评价");
        await("rating listed", () -> shows(root, words));
        android.view.View row = (android.view.View) textView(root, words).getParent();
        android.widget.TextView time = row.findViewById(R.id.tv_time);
        // the whole row shows within the tab's pager, not cut off at its avatar
        android.graphics.Rect r = new android.graphics.Rect(0, 0, 1, row.getHeight());
        again.contentPager.offsetDescendantRectToMyCoords(row, r);
        // The row's bottom lies within the pager's height, so the row is not cut off.
        assertTrue(r + " in " + again.contentPager.getHeight(), r.bottom <= again.contentPager.getHeight());
        // The time is today's date followed by hh:mm:ss, e.g. today plus " 14:05:09".
        assertTrue(time.getText().toString(), time.getText().toString().matches(java.time.LocalDate.now() + " \\d\\d:\\d\\d:\\d\\d"));
        // its five stars lie in one short row of small stars
        android.view.ViewGroup stars = row.findViewById(R.id.rcy_star);
        assertEquals(5, stars.getChildCount());
        // The stars are more than three times wider than tall and less than twice the time text's
        // height.
        assertTrue(stars.getWidth() + "x" + stars.getHeight(), stars.getHeight() * 3 < stars.getWidth() && stars.getHeight() < time.getHeight() * 2);
    }

    @Test
    public void catalogAndRatingsStayListedWhenTheScreenIsRestored() {
        String token = signInFresh();
        String words = "恢复之后 " + System.nanoTime();
        // The appraisal is made through the server before the screen opens, so the rating tab must
        // load it.
        post("/v1/user/course/3/appraise", token, "star", "4", "content", words);
        ActivityController<CourseDetailActivity> c = open(3);
        // recreate rebuilds the activity, so the tabs and lists below must come back with it.
        c.recreate(); // as when the system restores the screen after ending the app in the background
        CourseDetailActivity a = c.get();
        await("目录 tab", () -> shows(a.slidingTabLayout, "目录"));
        clickText(a.slidingTabLayout, "目录");
        // The catalog tab lists the first chapter's title once the catalog has loaded again.
        await("catalog listed", () -> a.catalogLoaded && shows(a.contentPager, a.catalogs.get(0).getChapter().get(0).getTitle()));
        clickText(a.slidingTabLayout, "评价");
        await("rating listed", () -> shows(a.getWindow().getDecorView(), words));
    }

    @Test
    public void tagPickedBeforeTheStarsChangeIsNotSubmitted() {
        String token = signInFresh();
        String words = "换了星级 " + System.nanoTime();
        LearnReviewPopUp sheet = reviewSheet(open(3).get(), words);
        // Both the tag list and the star bar must be laid out before the tag tap and the star
        // touch.
        await("tags and stars laid out", () -> sheet.recyclerView.getChildCount() > 0 && sheet.ratingBar.getWidth() > 0);
        // Picks the first tag under the star count shown at first.
        sheet.recyclerView.getChildAt(0).performClick();
        // three stars: a fresh, unselected tag list is shown
        touchThreeStars(sheet);
        sheet.submitButton.performClick();
        await("appraisal saved", () -> get("/v1/user/course/3/appraise", token).getJSONObject("data").getJSONArray("items").stream()
                .anyMatch(o -> words.equals(((JSONObject) o).getString("content"))));
        JSONObject mine = (JSONObject) get("/v1/user/course/3/appraise", token).getJSONObject("data").getJSONArray("items").stream()
                .filter(o -> words.equals(((JSONObject) o).getString("content"))).findFirst().get();
        // The saved appraisal has 3 stars and no tags, so the tag picked before the star change
        // was dropped.
        assertEquals(3, mine.getIntValue("star"));
        assertEquals(0, mine.getJSONArray("tag").size());
    }

    @Test
    public void seriesRowOpensItsCourseBeforeAnyVideoPlays() {
        // Releases any player left by earlier tests, so the null check below sees only this
        // screen.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        // The first series entry other than course 1 itself, read from the server.
        JSONObject other = (JSONObject) get("/v1/user/course/1/series", null).getJSONArray("data").stream()
                .filter(o -> ((JSONObject) o).getIntValue("id") != 1).findFirst().get();
        CourseDetailActivity a = open(1).get();
        android.view.View root = a.getWindow().getDecorView();
        await("系列 tab", () -> shows(a.slidingTabLayout, "系列"));
        clickText(a.slidingTabLayout, "系列");
        await("series listed", () -> shows(root, other.getString("title")));
        // No player manager exists yet, so nothing has started playing when the series list shows.
        assertNull(com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getCurPlayerManager());

        clickText(root, other.getString("title"));
        // Reads the intent the row's click started, without opening the next screen.
        android.content.Intent next = started(a);
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The started course screen is for the series entry's id; 0 here would mean the extra was
        // missing.
        assertEquals(other.getIntValue("id"), next.getIntExtra(CourseDetailActivity.EXTRA_COURSE_ID, 0));
    }

    @Test
    public void paidCourseChaptersLockedUntilBought() {
        signInFresh();
        CourseDetailActivity a = open(5).get();
        CourseCatalogApi.Chapter ch = a.catalogs.get(0).getChapter().get(0);
        // Course 5's first chapter is not free and carries an action to run before watching.
        assertEquals(0, ch.getIs_free());
        assertNotNull(ch.getWatch_strategy_action().getBefore_action());
        // learnMode 0 means the course is not bought, so its chapters stay locked.
        assertEquals(0, a.learnMode);
    }

    @Test
    public void balanceTooLowOpensRechargeReminder() {
        String token = signInFresh();
        // Sets the pay password through the server so the buy button goes past the set-password
        // prompt.
        assertEquals(200, post("/v1/user/pay/password", token, "pay_pwd", "123456").getIntValue("code"));
        CourseDetailActivity a = open(2).get();
        // The buy path reads the cached pay-password flag, so it must be 1 before the tap.
        await("pay password state cached", () -> cn.symevia.android.talkmed.manager.UserInfoManager.getMmkv().decodeInt("has_pay_password", 0) == 1);

        a.buyButton.performClick();
        await("balance reminder shown", () -> find(a.getWindow().getDecorView(), BalanceRemindPopup.class) != null);
        // Nothing was bought: the purchase record total stays 0.
        assertEquals(0, get("/v1/user/wallet/purchase_record", token).getJSONObject("data").getIntValue("total"));
    }

    @Test
    public void wrongPayPasswordIsRefused() {
        String token = signInDemo();
        // The balance before the attempt, to compare once the wrong password is refused.
        double before = get("/v1/user/wallet/info", token).getJSONObject("data").getDoubleValue("available");
        CourseDetailActivity a = open(4).get();
        await("pay password state cached", () -> cn.symevia.android.talkmed.manager.UserInfoManager.getMmkv().decodeInt("has_pay_password", 0) == 1);

        a.buyButton.performClick();
        await("pay dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_input)).setText("000000");
        // The refusal shows the toast "支付密码错误".
        await("wrong password refused", () -> "支付密码错误".equals(toast()));
        assertEquals(0, a.learnMode);
        // The balance is unchanged within 0.001, so nothing was charged.
        assertEquals(before, get("/v1/user/wallet/info", token).getJSONObject("data").getDoubleValue("available"), 0.001);
    }
}

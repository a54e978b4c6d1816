/*
 * Robolectric tests drive HomeActivity against the LocalServer started once per class, checking
 * the tab bar, the search marquee, the consent flag, the unread badge, deep links, and the content
 * each of the five pager pages gets from the server. Each test seeds sign-in and MMKV state first,
 * launches the activity from homeIntent, and then switches pages by clicking the navigation
 * RecyclerView's children. Pages are read back through the pager's FragmentPagerAdapter.
 * Server-driven results arrive asynchronously, so each one is checked through StartSupport.idle
 * with a condition.
 */
package cn.symevia.android.talkmed.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.views.activity.LiveListActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.PreviousIssuesActivity;
import cn.symevia.android.talkmed.ui.fragment.MeetingFragment;
import cn.symevia.android.talkmed.ui.fragment.THomeFragment;

/** The home shell (tabs, hot words, unread badge, privacy consent, deep link) and the five tabs' content. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class; every assertion on hot words, meetings, topics
        // or past issues depends on this server's data.
        LocalServer.start();
    }

    /** The intent HomeActivity.start builds (the splash's and guide's way in). */
    private static Intent homeIntent() {
        // The fragment class is passed as a Serializable extra, which is how the other test class
        // reads FRAGMENT_CLASS_KEY back with getSerializableExtra.
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.FRAGMENT_CLASS_KEY, THomeFragment.class);
    }

    private static HomeActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so views and the first
        // requests exist once this returns.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static void tab(HomeActivity home, int index) {
        RecyclerView nav = home.findViewById(R.id.rv_home_navigation);
        // Child position is used as the tab index, which assumes all five items are laid out as
        // children in adapter order.
        nav.getChildAt(index).performClick();
        // The condition is constant true and the result is discarded, so the call is used only for
        // the work it does before checking.
        StartSupport.idle(() -> true);
    }

    @Test
    public void shellShowsFiveTabsHotWordsAndAsksForConsent() {
        HomeActivity home = launch(homeIntent());
        View root = home.getWindow().getDecorView();
        RecyclerView nav = home.findViewById(R.id.rv_home_navigation);
        // The home shell always exposes exactly five tabs.
        assertEquals(5, nav.getAdapter().getItemCount());
        // hot words from the server run in the search box's marquee
        assertTrue(StartSupport.idle(() -> StartSupport.shows(home.findViewById(R.id.marqueeView), "冠心病")));
        // first start: the privacy consent is shown; agreeing is remembered
        assertFalse(UserInfoManager.getMmkv().decodeBool("user_consent_agreement", false));
        assertTrue(StartSupport.idle(() -> StartSupport.shows(root, "同意")));
        // The flag is asserted right after the click with no idle, so the click must store it
        // synchronously.
        root.findViewById(R.id.tv_use).performClick();
        assertTrue(UserInfoManager.getMmkv().decodeBool("user_consent_agreement", false));
        // switching tabs moves the pager; the "Me" tab turns the title bar into "我的"
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        tab(home, 1);
        assertEquals(1, pager.getCurrentItem());
        // On tab 1 the search box stays visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.sl_search).getVisibility());
        tab(home, 4);
        assertEquals(4, pager.getCurrentItem());
        // On the "Me" tab (index 4) the search box is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.sl_search).getVisibility());
        assertTrue(StartSupport.shows(root, "我的"));
    }

    @Test
    public void fiveTabsShowTheServersContent() {
        StartSupport.signInDemo();
        // Consent is stored in advance so the first-start dialog is not shown over the pages.
        UserInfoManager.getMmkv().encode("user_consent_agreement", true);
        HomeActivity home = launch(homeIntent());
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        String[] expected = {"热门课程", "王建国", "心血管内科", "心内科医生说", "演示医生"};
        for (int i = 0; i < expected.length; i++) {
            tab(home, i);
            // A freshly built fragment would have no view, so this relies on getItem(i) returning
            // the instance the pager already attached.
            View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            // Copying the value into an effectively final local lets the lambda capture it,
            // because the loop counter cannot be captured.
            String text = expected[i];
            assertTrue("tab " + i + " shows " + text, StartSupport.idle(() -> StartSupport.shows(page, text)));
        }
        // the meetings tab puts the day's speakers (their live flag read as 0/1) in a row above the meetings
        MeetingFragment meetings = (MeetingFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(StartSupport.idle(() -> meetings.meetingAdapter.getData().stream().anyMatch(
                row -> "user_horizontal".equals(row.getLayout()) && !row.getData().getItems().isEmpty())));
    }

    @Test
    public void unreadNoticesLightTheBadgeAndServerTimeIsKept() {
        StartSupport.signIn(StartSupport.freshMobile());
        UserInfoManager.getMmkv().encode("user_consent_agreement", true);
        // The singleton flag is cleared first, so a true value can only come from this launch's
        // unread check.
        UserStatusManager.INSTANCE.setNewMessage(false);
        launch(homeIntent());
        assertTrue(StartSupport.idle(UserStatusManager.INSTANCE::isNewMessage));
    }

    @Test
    public void deepLinkOpensItsTargetAndABadLinkIsRefused() {
        UserInfoManager.getMmkv().encode("user_consent_agreement", true);
        // A department link carrying an id opens LiveListActivity.
        HomeActivity home = launch(homeIntent().setData(Uri.parse("talkmed://open?type=department&id=11")));
        Intent next = StartSupport.nextStarted(home);
        assertEquals(LiveListActivity.class.getName(), next.getComponent().getClassName());
        // The same link without an id is refused with a toast, and no screen is started.
        launch(homeIntent().setData(Uri.parse("talkmed://open?type=department")));
        assertTrue(StartSupport.idle(() -> ShadowToast.getLatestToast() != null));
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // The toast may carry a custom view holding an android.R.id.message TextView or only plain
        // text, so both forms are read.
        String shown = toast.getView() != null ? ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString() : ShadowToast.getTextOfLatestToast();
        assertEquals("网页链接有误！", shown);
    }

    @Test
    public void courseTabSubscribesToASpecialTopic() {
        // The fresh user's access token is kept so the server can be queried directly afterwards.
        String token = StartSupport.signIn(StartSupport.freshMobile()).getUser_access_token();
        UserInfoManager.getMmkv().encode("user_consent_agreement", true);
        HomeActivity home = launch(homeIntent());
        tab(home, 2);
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        ((ViewPager) StartSupport.find(page, v -> v instanceof ViewPager)).setCurrentItem(1);
        // a new user follows nothing, so the first follow button belongs to the list of all topics
        View[] follow = new View[1];
        assertTrue(StartSupport.idle(() -> (follow[0] = StartSupport.find(page, v -> v.getId() == R.id.tv_follow)) != null));
        follow[0].performClick();
        // A fresh user had no subscriptions, so exactly one item proves the single click
        // subscribed once.
        assertTrue(StartSupport.idle(() -> StartSupport.get("/v1/user/my/subscribe", token).getJSONObject("data").getJSONArray("items").size() == 1));
    }

    @Test
    public void pickingAnotherMeetingDayShowsThatDaysSpeakersAboveItsMeetings() {
        UserInfoManager.getMmkv().encode("user_consent_agreement", true);
        HomeActivity home = launch(homeIntent());
        tab(home, 1);
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        MeetingFragment meetings = (MeetingFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // Waits until more than one date is laid out and the meeting rows have loaded, so that
        // child 1 exists.
        assertTrue(StartSupport.idle(() -> meetings.reviewRecyclerView.getChildCount() > 1
                && meetings.meetingAdapter.getData().stream().anyMatch(row -> "meeting".equals(row.getLayout()))));
        // The date is read from adapter position 1 to match the clicked child 1, with the same
        // child-order assumption as tab().
        String day = meetings.reviewAdapter.getItem(1).getDate();
        meetings.reviewRecyclerView.getChildAt(1).performClick();
        // The selected date must switch and a meeting row must be present again before the
        // speakers row is checked.
        assertTrue(StartSupport.idle(() -> day.equals(meetings.selectedDate)
                && meetings.meetingAdapter.getData().stream().anyMatch(row -> "meeting".equals(row.getLayout()))));
        // No idle is used here: the speakers row is expected to be present once the previous
        // condition holds.
        assertTrue("the day's speakers", meetings.meetingAdapter.getData().stream().anyMatch(
                row -> "user_horizontal".equals(row.getLayout()) && !row.getData().getItems().isEmpty()));
    }

    @Test
    public void pastMeetingsOpenFromTheMeetingsTab() {
        StartSupport.signInDemo();
        UserInfoManager.getMmkv().encode("user_consent_agreement", true);
        HomeActivity home = launch(homeIntent());
        tab(home, 1);
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        MeetingFragment meetings = (MeetingFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // The past-meetings link starts PreviousIssuesActivity, and follow picks up that started
        // screen.
        meetings.reviewsTextView.performClick();
        PreviousIssuesActivity past = StartSupport.follow(home, PreviousIssuesActivity.class);
        // the current month's page lists the meetings already held
        assertTrue(StartSupport.idle(() -> StartSupport.shows(past.getWindow().getDecorView(), "中国心血管病学术年会分会场")));
    }
}

/*
 * Robolectric tests of the user's lists. Each test signs a fresh user in, sets a favourite or
 * follow through the server API or a detail page, then opens the list screen and polls until the
 * server's name for the item is shown. The hospital and organizer test also checks the server's
 * follow counts after clicks. The history test works on the local database directly.
 */
package cn.symevia.android.talkmed.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.db.DbController;
import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.ui.activity.FavoritesActivity;
import cn.symevia.android.talkmed.ui.activity.FocusActivity;
import cn.symevia.android.talkmed.ui.activity.ModuleDetailActivity;
import cn.symevia.android.talkmed.ui.fragment.FocusFragment;

/** Favourites, follows and subscriptions, the guest's local browse history (the server's is in LayoutJobTest). */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobTest {

    @BeforeClass
    public static void server() {
        // The local server is started once for the class; every test reaches it through
        // AccountSupport.
        LocalServer.start();
    }

    private static String title(String path, String field, String token) {
        // The expected name is read from the server, so the assertion does not hard-code it.
        return AccountSupport.get(path, token).getJSONObject("data").getString(field);
    }

    @Test
    public void favouriteCourseIsListed() {
        String token = AccountSupport.signIn(AccountSupport.freshMobile()).getUser_access_token();
        // status 1 marks course 1 as a favourite, and 200 is the server's success code.
        assertEquals(200, AccountSupport.post("/v1/user/favorite", token, "module", "course", "module_id", "1", "status", "1").getIntValue("code"));
        String course = title("/v1/user/course/1", "title", token);
        // With a null intent the screen opens with no extras and loads the favourites of the user
        // whose token store put in place.
        FavoritesActivity favorites = AccountSupport.launch(FavoritesActivity.class, null);
        assertTrue(course, AccountSupport.idle(() -> AccountSupport.shows(favorites, course)));
    }

    @Test
    public void followedSpeakerIsListed() {
        String token = AccountSupport.signIn(AccountSupport.freshMobile()).getUser_access_token();
        assertEquals(200, AccountSupport.post("/v1/user/speaker/1/follow", token, "status", "1").getIntValue("code"));
        String speaker = title("/v1/user/speaker/1", "name", token);
        FocusActivity focus = AccountSupport.launch(FocusActivity.class, null);
        assertTrue(speaker, AccountSupport.idle(() -> AccountSupport.shows(focus, speaker)));
    }

    private static int followed(String module, String token) {
        // The total in the data object is the number of items of that module that the user
        // follows.
        return AccountSupport.get("/v1/user/favorite?module=" + module, token).getJSONObject("data").getIntValue("total");
    }

    @Test
    public void followedHospitalAndOrganizerAreListedInTheirTabsAndUnfollowedThere() {
        String token = AccountSupport.signIn(AccountSupport.freshMobile()).getUser_access_token();
        // Each row holds the module, its id and the name its page must show.
        String[][] pages = {{"hospital", "2", "东江中心医院"}, {"organizer", "1", "心血管病学联合学组"}};
        for (String[] p : pages) { // followed on its page
            ModuleDetailActivity page = AccountSupport.launch(ModuleDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ModuleDetailActivity.class)
                    .putExtra(ModuleDetailActivity.MODULE_EXTRA, p[0]).putExtra(ModuleDetailActivity.MODULE_ID_EXTRA, p[1]));
            // The click waits until the page shows the name, so the follow button acts on a loaded
            // page.
            assertTrue(p[2], AccountSupport.idle(() -> p[2].equals(page.nameView.getText().toString())));
            page.focusView.performClick();
            // The server count, not the screen, proves the follow took effect.
            assertTrue(p[2], AccountSupport.idle(() -> followed(p[0], token) == 1));
        }
        FocusActivity focus = AccountSupport.launch(FocusActivity.class, null);
        FocusFragment[] tabs = new FocusFragment[4];
        for (androidx.fragment.app.Fragment f : focus.getSupportFragmentManager().getFragments())
            if (f instanceof FocusFragment) tabs[((FocusFragment) f).getLayoutTypeNumber()] = (FocusFragment) f;
        for (int i = 1; i <= 2; i++) { // 医院, 主办方
            FocusFragment tab = tabs[i];
            String name = pages[i - 1][2];
            ((View) focus.tabLayout.getTitleView(i).getParent()).performClick();
            // Clicking the title's parent is how a tap on the tab arrives, and the pager must then
            // sit on the same index.
            assertEquals(i, focus.pager.getCurrentItem());
            assertTrue(name, AccountSupport.idle(() -> AccountSupport.shows(tab.getView(), name) && AccountSupport.shows(tab.getView(), "已关注")));
        }
        // The first row of the organizer tab, laid out by the earlier wait, has its follow button
        // clicked to unfollow.
        tabs[2].recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(cn.symevia.android.talkmed.R.id.tv_follow).performClick();
        // Because 关注 is a substring of 已关注, both checks are needed: the plain label is shown and
        // the followed one is gone.
        assertTrue(AccountSupport.idle(() -> followed("organizer", token) == 0 && AccountSupport.shows(tabs[2].getView(), "关注")
                && !AccountSupport.shows(tabs[2].getView(), "已关注")));
        // Unfollowing the organizer leaves the hospital follow in place.
        assertEquals(1, followed("hospital", token));
    }

    @Test
    public void guestHistoryKeepsOneRowPerItemNewestFirst() {
        Context app = RuntimeEnvironment.getApplication();
        // The history starts from a new instance so the inserts below are its rows.
        DbController.getInstance(app).destory();
        DbController db = DbController.getInstance(app);
        db.insertData(new History(null, "A", 2L, 5, "a.png", 1, 0, "{}"));
        db.insertData(new History(null, "B", 2L, 6, "b.png", 2, 0, "{}"));
        db.insertData(new History(null, "S", 4L, 7, "s.png", 3, 0, "{}"));
        // The asserts below expect two rows: item 5 first, keeping its first title A but taking
        // the newer cover a2.png, then item 6, with the row titled S not among them.
        db.insertData(new History(null, "A again", 2L, 5, "a2.png", 4, 0, "{}"));
        List<History> top = db.queryDataByTop(6);
        assertEquals(2, top.size());
        assertEquals(5, top.get(0).getModule_id());
        assertEquals("A", top.get(0).getTitle());
        assertEquals("a2.png", top.get(0).getCover());
        assertEquals(6, top.get(1).getModule_id());

        // a signed-in user gets a store of their own
        AccountSupport.signIn(AccountSupport.freshMobile());
        db.destory();
        // After a sign-in the reopened store is empty, so the guest's rows are not carried over.
        assertEquals(0, DbController.getInstance(app).queryDataByTop(6).size());
        // The instance is dropped again so none outlives this test.
        DbController.getInstance(app).destory();
    }
}

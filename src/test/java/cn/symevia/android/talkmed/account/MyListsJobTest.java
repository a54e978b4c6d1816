package cn.symevia.android.talkmed.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.db.DbController;
import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.test.ui.BrowseRecordActivity;
import cn.symevia.android.talkmed.ui.activity.FavoritesActivity;
import cn.symevia.android.talkmed.ui.activity.FocusActivity;
import cn.symevia.android.talkmed.ui.popup.ClearHistoryPopup;

/** Favourites, follows and subscriptions, browse history (server and the guest's local store). */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    private static String title(String path, String field, String token) {
        return AccountSupport.get(path, token).getJSONObject("data").getString(field);
    }

    @Test
    public void favouriteCourseIsListed() {
        String token = AccountSupport.signIn(AccountSupport.freshMobile()).getUser_access_token();
        assertEquals(200, AccountSupport.post("/v1/user/favorite", token, "module", "course", "module_id", "1", "status", "1").getIntValue("code"));
        String course = title("/v1/user/course/1", "title", token);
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

    @Test
    public void historyIsListedAndClearedOnServer() {
        String token = AccountSupport.signIn(AccountSupport.freshMobile()).getUser_access_token();
        AccountSupport.post("/v1/user/history", token, "module", "course", "module_id", "1");
        String course = title("/v1/user/course/1", "title", token);
        BrowseRecordActivity records = AccountSupport.launch(BrowseRecordActivity.class, null);
        assertTrue(course, AccountSupport.idle(() -> AccountSupport.shows(records, course)));

        records.findViewById(R.id.tv_clear_all).performClick();
        ClearHistoryPopup[] popup = new ClearHistoryPopup[1];
        assertTrue(AccountSupport.idle(() -> (popup[0] = find(records.getWindow().getDecorView())) != null));
        popup[0].findViewById(R.id.tv_delete).performClick();
        assertTrue(AccountSupport.idle(() -> AccountSupport.get("/v2/user/history?module=course", token)
                .getJSONObject("data").getIntValue("total") == 0));
    }

    private static ClearHistoryPopup find(View v) {
        if (v instanceof ClearHistoryPopup) return (ClearHistoryPopup) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ClearHistoryPopup p = find(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        return null;
    }

    @Test
    public void guestHistoryKeepsOneRowPerItemNewestFirst() {
        Context app = RuntimeEnvironment.getApplication();
        DbController.getInstance(app).destory();
        DbController db = DbController.getInstance(app);
        db.insertData(new History(null, "A", 2L, 5, "a.png", 1, 0, "{}"));
        db.insertData(new History(null, "B", 2L, 6, "b.png", 2, 0, "{}"));
        db.insertData(new History(null, "S", 4L, 7, "s.png", 3, 0, "{}"));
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
        assertEquals(0, DbController.getInstance(app).queryDataByTop(6).size());
        DbController.getInstance(app).destory();
    }
}

/*
 * Robolectric tests of the search screen and the notice list against a local server. A search
 * screen is launched with a type and an optional keyword. Text typed into its box should bring up
 * a suggestion popup, while the IME done action submits the search, fills the result list and
 * stores the word in the local DbSearch history. A second screen reads that history back. A notice
 * test compares the server's unread count before and after opening one notice.
 */
package cn.symevia.android.talkmed.content;

import static cn.symevia.android.talkmed.content.ContentSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.db.DbSearch;
import cn.symevia.android.talkmed.ui.activity.NoticeActivity;
import cn.symevia.android.talkmed.ui.activity.SearchActivity;
import cn.symevia.android.talkmed.ui.popup.SearchAttachPopup;

@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @org.junit.After
    public void signOutAfter() {
        signOut();
    }

    @Test
    public void searchShowsHotWordsSuggestionsTypedResultsAndKeepsHistory() {
        signInFresh();
        // The type "all" is used both for the search and as the key under which DbSearch history
        // is read below.
        SearchActivity a = launch(SearchActivity.class, c -> SearchActivity.start(c, "all", "冠心病"));
        View root = a.getWindow().getDecorView();
        await("hot words", () -> shows(a.findViewById(R.id.recy_hot), "心力衰竭"));

        EditText edit = a.findViewById(R.id.et_search);
        edit.setText("胰岛素");
        // The popup may not exist yet, so find runs twice: once to test for presence and once to
        // check its text.
        await("suggestions", () -> find(root, SearchAttachPopup.class) != null && shows(find(root, SearchAttachPopup.class), "2 型糖尿病胰岛素起始与调整"));
        edit.setText("糖尿病");
        // Setting text only triggers suggestions; the done action is what runs the typed search.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        View results = a.findViewById(R.id.recy_result);
        await("results", () -> shows(results, "2 型糖尿病胰岛素起始与调整"));
        // The result list must hold matches only, so an unrelated course title must be absent.
        assertFalse(shows(results, "慢阻肺稳定期的长期管理"));
        // The newest of up to 10 "all" entries must be the submitted word, not "胰岛素", which was
        // only typed.
        assertEquals("糖尿病", DbSearch.getInstance(a).queryDataByBottom(10, "all").get(0).getWord());

        // An empty keyword leaves the screen on its start state, where the history list shows the
        // earlier word.
        SearchActivity again = launch(SearchActivity.class, c -> SearchActivity.start(c, "all", ""));
        await("history kept", () -> shows(again.findViewById(R.id.recy_history), "糖尿病"));
    }

    @Test
    public void typedResultsFollowTheChosenType() {
        signInFresh();
        // With the "speaker" type, results must hold the matching speaker only, with no other
        // speaker and no course of the same data.
        SearchActivity a = launch(SearchActivity.class, c -> SearchActivity.start(c, "speaker", ""));
        View root = a.getWindow().getDecorView();
        EditText edit = a.findViewById(R.id.et_search);
        edit.setText("王建国");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        View results = a.findViewById(R.id.recy_result);
        await("speaker found", () -> shows(results, "王建国"));
        assertFalse(shows(results, "李晓梅"));
        assertFalse(shows(results, "急性冠脉综合征的规范化诊治"));
    }

    @Test
    public void openingANoticeMarksItRead() {
        String token = signInFresh();
        // The count is read first so the check is relative: for example, 3 unread before must
        // become 2 after one notice is opened.
        int unread = get("/v1/user/message/unread_count", token).getJSONObject("data").getIntValue("unread_count");
        NoticeActivity a = launch(NoticeActivity.class, NoticeActivity::start);
        await("notices", () -> shows(a.getWindow().getDecorView(), "会议提醒"));

        clickText(a.getWindow().getDecorView(), "会议提醒");
        await("read on the server", () -> get("/v1/user/message/unread_count", token).getJSONObject("data").getIntValue("unread_count") == unread - 1);
    }
}

/*
 * Tests the two local database helpers under Robolectric. DbSearch keeps search words by type: a
 * word searched again is kept once and moves to the top of its own type. DbController keeps
 * history rows that can be trimmed from the top.
 */
package cn.symevia.android.talkmed.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbSearchTest {

    /**
     * Keeps the words in the order the query returned them, so the assertions check order as well
     * as content.
     */
    private static List<String> words(List<UserSearch> list) {
        List<String> words = new ArrayList<>();
        for (UserSearch s : list) {
            words.add(s.getWord());
        }
        return words;
    }

    @Test
    public void aWordSearchedAgainMovesToTheTopOfItsTypeOnly() {
        DbSearch db = new DbSearch(RuntimeEnvironment.getApplication());
        db.insertData(new UserSearch(null, "肺癌", "course"));
        db.insertData(new UserSearch(null, "糖尿病", "course"));
        db.insertData(new UserSearch(null, "肺癌", "live"));
        // The same course word a second time. The expected lists below show it once, now ahead of
        // 糖尿病, while its live row stays apart under its own type.
        db.insertData(new UserSearch(null, "肺癌", "course"));

        assertEquals(Arrays.asList("肺癌", "糖尿病"), words(db.queryDataByBottom(10, "course")));
        assertEquals(Arrays.asList("肺癌"), words(db.queryDataByBottom(10, "live")));
        // A limit of 1 keeps only the newest course word.
        assertEquals(Arrays.asList("肺癌"), words(db.queryDataByBottom(1, "course")));

        db.deleteAll();
        assertEquals(0, db.queryDataByBottom(10, "course").size());
    }

    @Test
    public void trimmingHistoryDeletesOnlyTheRowsAskedFor() {
        DbController db = new DbController(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 4; i++) {
            db.insertData(new History(null, "课程" + i, 1, i, "", 0, 0, ""));
        }
        // Four rows in, one trimmed from the top leaves 3. Then queryAndDelDataByTop(2) returns 2
        // rows and removes them, leaving 1.
        db.deleteDataByTop(1);
        assertEquals(3, db.queryDataByTop(10).size());
        assertEquals(2, db.queryAndDelDataByTop(2).size());
        assertEquals(1, db.queryDataByTop(10).size());
    }
}

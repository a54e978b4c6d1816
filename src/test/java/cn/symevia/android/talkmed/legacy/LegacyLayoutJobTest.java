/*
 * Renders legacy screens with native graphics so text measuring and drawing give real sizes and
 * pixels, then checks the geometry of controls. The checks cover shown labels, items on screen,
 * top-to-bottom or side-by-side order, text that fits its view, and one drawn pixel colour. Each
 * test signs in, launches a screen, waits with idle until server data is bound, and compares
 * global visible rects, widths and paints. LocalServer, started once for the class, and the
 * signed-in user are the only shared state.
 */
package cn.symevia.android.talkmed.legacy;

import static cn.symevia.android.talkmed.legacy.LegacySupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.views.activity.*;
import cn.symevia.android.talkmed.old.views.fragment.*;

/** Legacy screens' controls as the layouts give them: labelled rows, the speaker's "more", the speaker picker's tick and hint, the file library's bar, tabs and add button, the file picker's list and tick, the short video's comment row and header, the live slides page's bar and rows, the own live's start button, the create page's access sheet, a topic's messages one side each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegacyLayoutJobTest {

    /**
     * Started once per class; all the screens fetch their rows from it.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    private static boolean onScreen(View v) {
        // getGlobalVisibleRect is false when the view is clipped away entirely, so a shown but
        // off-window view fails.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void profileRowsAreLabelledAndOpenTheirEditors() {
        signIn(freshMobile());
        // A null intent launches the page with no extras; it works from the signed-in user alone.
        UserInfoActivity info = launch(UserInfoActivity.class, null);
        for (int id : new int[]{R.id.ll_avatar, R.id.ll_name, R.id.ll_phone, R.id.ll_introduce, R.id.ll_hospital, R.id.ll_department, R.id.ll_authentication}) {
            View row = info.findViewById(id);
            // The row's resource entry name is the message, so a failure names the row.
            assertTrue(info.getResources().getResourceEntryName(id), row.isShown() && row.getHeight() > 0 && hasLabel(row));
        }
        info.findViewById(R.id.ll_introduce).performClick();
        follow(info, UserInfoUpdateActivity.class);
    }

    private static boolean hasLabel(View v) {
        // Any shown TextView with text counts, so buttons and edit fields also label a row.
        if (v instanceof TextView) return v.isShown() && ((TextView) v).getText().length() > 0;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasLabel(((ViewGroup) v).getChildAt(i))) return true;
        // A leaf that is not a TextView, or an empty group, has no label.
        return false;
    }

    @Test
    public void speakersMoreOpensTheirLiveList() {
        // start only queues an intent on the application; the next line launches with that intent,
        // extras included.
        ExpertActivity.start(RuntimeEnvironment.getApplication(), "1");
        ExpertActivity expert = launch(ExpertActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView more = expert.findViewById(R.id.tv_live_more);
        assertTrue(hasLabel(more) && onScreen(more));
        more.performClick();
        follow(expert, SpeakLiveMoreActivity.class);
    }

    @Test
    public void speakerPickerTicksTheLivesSpeakerAndSearchesInChinese() {
        signIn("13800138001"); // meeting 6's anchor; its speaker is 王建国
        UpdateLiveActivity edit = launch(UpdateLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), UpdateLiveActivity.class)
                .putExtra(UpdateLiveActivity.KEY_LIVE_ID, "6"));
        // companyDetail is filled once the live's details arrive; the button text is only checked
        // after that.
        assertTrue(idle(() -> edit.companyDetail != null));
        assertEquals("the button starts the live", "进入直播", ((TextView) edit.findViewById(R.id.tv_post)).getText().toString());
        edit.findViewById(R.id.ll_speaker).performClick();
        SpeakSelectActivity pick = follow(edit, SpeakSelectActivity.class);
        tap(pick, "全部讲者");
        // Index 1 is the page behind the 全部讲者 tab just tapped.
        FragmentSpeakSelect all = (FragmentSpeakSelect) pick.fragments.get(1);
        assertTrue(idle(() -> shows(all.lvSpeak, "王建国")));
        // The tick is looked up in the same row as the speaker's name.
        ImageView tick = ((View) find(all.lvSpeak, "王建国").getParent()).findViewById(R.id.iv_check_status);
        // A drawable with positive intrinsic width shows the tick has a real image, not just a
        // view.
        assertTrue(tick.isShown() && tick.getHeight() > 0 && tick.getDrawable() != null && tick.getDrawable().getIntrinsicWidth() > 0);
        // The search view's first child is its edit field.
        EditText search = (EditText) all.searchView.getChildAt(0);
        assertEquals("搜索", search.getHint().toString());
    }

    @Test
    public void createPagesAccessSheetIsOpaqueAndListsWhatItOffersCancelLast() {
        // The form is built from a server answer with pushlivetype 2.
        CreateLiveActivity create = createLiveForm("{\"data\":{\"pushlivetype\":2}}");
        tapGuarded(create.findViewById(R.id.ll_access_type));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup sheet = (ViewGroup) popup.getContentView();
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < sheet.getChildCount(); i++)
            if (sheet.getChildAt(i).isShown() && sheet.getChildAt(i) instanceof TextView) rows.add(((TextView) sheet.getChildAt(i)).getText().toString());
        assertEquals("[内部公开, 公开, 密码访问, 取消]", rows.toString());
        // A background plus less than half the window's height.
        assertTrue(sheet.getBackground() != null && sheet.getHeight() < create.getWindow().getDecorView().getHeight() / 2);
    }

    @Test
    public void fileLibraryBarAndTabs() {
        signInDemo();
        FileListActivity f = launch(FileListActivity.class, null);
        assertTrue(shows(f.baseToolbar, "资料库") && shows(f.baseToolbar, "编辑"));
        // Waits for the first page and its floating add button to be on screen.
        assertTrue(idle(() -> !f.fragments.isEmpty() && onScreen(((FragmentFileList) f.fragments.get(0)).fab)));
        assertNotNull(((FragmentFileList) f.fragments.get(0)).fab.getDrawable()); // the add button's icon
        tap(f, "心血管内科");
        TextView t = (TextView) find(f.pagerStrip, "心血管内科");
        // The selected tab's text leaves at least 24 px of its width free.
        assertTrue(t.getPaint().measureText("心血管内科") <= t.getWidth() - 24);
        Bitmap b = Bitmap.createBitmap(320, 44, Bitmap.Config.ARGB_8888);
        // Draws the strip into a 320 by 44 bitmap; anything outside it is lost.
        f.pagerStrip.draw(new Canvas(b));
        // Row 43 is the bitmap's bottom row; nine pixels in from the tab's left, it must be
        // exactly this opaque colour.
        assertEquals(0xFF1E88E5, b.getPixel(t.getLeft() + 9, 43));
    }

    @Test
    public void filePickerShowsItsSearchBoxAndFilesAndMarksATickedOne() {
        String token = signInDemo(); // a speaker of live 7, which still takes slides
        // Uploads a file so the picker below has a named row to find.
        post("/desktop/v1/uploadfile", "accesstoken", token, "file", "讲稿.pdf");
        LivePPTActivity.launch(RuntimeEnvironment.getApplication(), "7");
        // Launches with the intent LivePPTActivity.launch queued, so the live id "7" reaches the
        // page.
        LivePPTActivity ppt = launch(LivePPTActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(idle(() -> ((TextView) ppt.findViewById(R.id.tv_qr_value)).length() > 0)); // its push detail is in
        Rect bar = new Rect(), name = new Rect();
        // The toolbar shows its title and ends above the name row.
        assertTrue(shows(ppt.getToolbar(), "直播课件") && ppt.getToolbar().getGlobalVisibleRect(bar) && ppt.findViewById(R.id.ll_name).getGlobalVisibleRect(name) && bar.bottom <= name.top);
        assertTrue(shows(ppt.findViewById(R.id.ll_name), "直播标题") && shows(ppt.findViewById(R.id.ll_name), "高血压管理视频讲座"));
        for (int id : new int[]{R.id.ll_start_time, R.id.ll_end_time}) assertTrue(shows(ppt.findViewById(id), "时间") && shows(ppt.findViewById(id), "2026-"));
        assertTrue(shows(ppt.findViewById(R.id.ll_qr_value), "/uploadfile") && shows(ppt.findViewById(R.id.ll_qr_value), "复制"));
        for (String b : new String[]{"扫码", "选择文件", "进入直播"}) assertTrue(b, onScreen(find(ppt.getWindow().getDecorView(), b)));
        // The loading layer must be gone once the details are in.
        assertFalse(ppt.findViewById(R.id.ll_loading).isShown());
        ppt.findViewById(R.id.btn_select_file).performClick();
        FileSelectActivity pick = follow(ppt, FileSelectActivity.class);
        assertTrue(idle(() -> !pick.fragments.isEmpty() && shows(((FragmentFileSelect) pick.fragments.get(0)).lvSpeak, "讲稿.pdf")));
        FragmentFileSelect f = (FragmentFileSelect) pick.fragments.get(0);
        View search = f.searchView.getChildAt(0), row = (View) find(f.lvSpeak, "讲稿.pdf").getParent();
        Rect s = new Rect(), r = new Rect();
        assertTrue(search.getGlobalVisibleRect(s) && row.getGlobalVisibleRect(r));
        // The search box sits above the file row, and the row is inside the window.
        assertTrue(s.bottom <= r.top && r.height() > 0 && r.bottom <= pick.getWindow().getDecorView().getHeight());
        // No tick before the row is picked.
        assertFalse(row.findViewById(R.id.iv_check_status).isShown());
        f.lvSpeak.performItemClick(row, f.lvSpeak.getPositionForView(row), 0);
        // The row is found again inside the wait because the list may rebind its views after the
        // click.
        assertTrue(idle(() -> {
            View tick = ((View) find(f.lvSpeak, "讲稿.pdf").getParent()).findViewById(R.id.iv_check_status);
            return onScreen(tick) && tick.getHeight() > 0;
        }));
    }

    @Test
    public void shortVideoSendsBesideTheCommentBoxUnderAWholeHeader() {
        signIn(freshMobile());
        ShortvideoinfoActivity a = launch(ShortvideoinfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShortvideoinfoActivity.class)
                .putExtra(ShortvideoinfoActivity.EXTRA_VIDEO_ID, "1"));
        assertTrue(idle(() -> a.praiseIcon != null && a.praiseIcon.isShown()));
        Rect box = new Rect(), send = new Rect();
        assertTrue(a.etCommentContent.getGlobalVisibleRect(box) && a.btnCommentSend.getGlobalVisibleRect(send));
        // Send sits right of the box on the same centre line, and the box reaches the window's
        // bottom edge.
        assertTrue(send.left >= box.right && send.centerY() == box.centerY() && box.bottom == a.getWindow().getDecorView().getHeight());
        assertTrue(shows(a.recyclerview, "一分钟看懂心电图"));
        // Integer 16:9 check: a width of 720 needs a height of 405.
        assertTrue("a back button over the 16:9 player", a.ivBack.isShown() && a.ivBack.getDrawable() != null && a.baseVideoPlayer.getHeight() == a.baseVideoPlayer.getWidth() * 9 / 16);
        assertTrue(a.findViewById(R.id.etv_intro).getWidth() > a.recyclerview.getWidth() * 0.9);
        for (int id : new int[]{R.id.tv_view_count, R.id.tv_comments_count}) {
            TextView t = a.findViewById(id);
            // The text must be shown and its measured width must fit the view, so counts are not
            // cut off.
            assertTrue(t.getText() + "", t.isShown() && t.getPaint().measureText(t.getText().toString()) <= t.getWidth());
        }
        a.etCommentContent.setText("ST段抬高要结合临床");
        a.btnCommentSend.performClick();
        // The new comment appears after the send answer is bound.
        assertTrue(idle(() -> shows(a.recyclerview, "ST段抬高要结合临床")));
        TextView text = (TextView) find(a.recyclerview, "ST段抬高要结合临床"), who = ((View) text.getParent()).findViewById(R.id.tv_name);
        View row = (View) text.getParent().getParent();
        // The row spans the list, with the avatar ending before the text column starts.
        assertTrue("a row across the list", row.getWidth() == a.recyclerview.getWidth() && row.findViewById(R.id.iv_avatar).getRight() <= ((View) text.getParent()).getLeft());
        for (TextView t : new TextView[]{who, text})
            assertTrue(t.getText() + "", t.length() > 0 && t.getPaint().measureText(t.getText().toString()) <= t.getWidth());
    }

    @Test
    public void topicMessagesShowOneSideEach() {
        // The first user's message becomes someone else's once the second user signs in.
        String other = signIn(freshMobile());
        post("/api/v1/topicstore", "accesstoken", other, "topic_id", "2", "info", "吸气要慢而深");
        signIn(freshMobile());
        new cn.symevia.android.talkmed.util.WebViewInterFace(RuntimeEnvironment.getApplication())
                .JsBridge("OPENACTIVITYVIEW:0:" + android.net.Uri.encode("{\"model\":\"topic\",\"id\":\"2\"}"));
        TopicActivity topic = launch(TopicActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        EditText msg = topic.findViewById(R.id.et_msg);
        msg.setText("屏气十秒");
        // The send action on the keyboard sends the message, with no button tap.
        msg.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        View list = topic.layoutTopiclistlayer.recyclerview;
        assertTrue(idle(() -> shows(list, "吸气要慢而深") && shows(list, "屏气十秒")));
        for (String text : new String[]{"吸气要慢而深", "屏气十秒"}) {
            // The text's grandparent is the message row holding both the sent and received
            // layouts.
            View row = (View) find(list, text).getParent().getParent(), mine = row.findViewById(R.id.rl_send), theirs = row.findViewById(R.id.ll_receiver);
            boolean sent = text.equals("屏气十秒");
            assertEquals(text, sent ? View.GONE : View.VISIBLE, theirs.getVisibility());
            assertEquals(text, sent ? View.VISIBLE : View.GONE, mine.getVisibility());
            // The avatar of the unused side must not be shown.
            assertFalse(text, (sent ? row.findViewById(R.id.iv_receiver_avatar) : row.findViewById(R.id.iv_sender_avatar)).isShown());
            Rect t = new Rect(), face = new Rect();
            find(list, text).getGlobalVisibleRect(t);
            row.findViewById(sent ? R.id.iv_sender_avatar : R.id.iv_receiver_avatar).getGlobalVisibleRect(face);
            // Sent: text left of its avatar, which ends in the last tenth of the list's width.
            // Received: avatar in the first tenth, text to its right.
            assertTrue(text, sent ? t.right <= face.left && face.right > list.getWidth() * 0.9 : face.right <= t.left && face.left < list.getWidth() * 0.1);
        }
    }
}

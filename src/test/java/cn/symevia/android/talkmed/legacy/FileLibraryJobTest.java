/*
 * Robolectric test of the courseware library on the legacy file screens. It runs against a local
 * server with a fresh account, so the counts start from empty. Helpers find the fragment the pager
 * shows, scroll a named row into view, fill the new-folder dialog, fake picked files, grant the
 * all-files permission and list a folder on the server. The single test has to run its steps in
 * order. It creates two folders, adds two files through the picker result and moves one of them
 * over two move screens into a folder. It then deletes the other file, checking both the list and
 * the server after each step.
 */
package cn.symevia.android.talkmed.legacy;

import static cn.symevia.android.talkmed.legacy.LegacySupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.filepicker.entity.NormalFile;
import cn.symevia.android.talkmed.old.views.activity.FileListActivity;
import cn.symevia.android.talkmed.old.views.fragment.FragmentFileList;

/** The courseware library: new folders, edit mode, moving a file into a folder and deleting a file. */
@RunWith(RobolectricTestRunner.class)
public class FileLibraryJobTest {

    /**
     * The file screens load and save through this server, so it is started once for the class.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /** The page the pager shows. */
    private static FragmentFileList page(FileListActivity a) {
        // fragments is indexed like the pager, so the current item picks the page on screen.
        return (FragmentFileList) a.fragments.get(a.viewpager.getCurrentItem());
    }

    /** The row of the named item on the shown page, scrolled into view as the user would. */
    private static View row(FileListActivity a, String name) {
        // The item must be in the adapter before the scan below, which only ends because the name
        // is known to be present.
        FragmentFileList page = page(a);
        assertTrue(idle(() -> page.getAdapter().getItems().stream().anyMatch(i -> name.equals(i.getName()))));
        // A one-element array lets the lambda below read a position that the loop changes.
        int[] at = {0};
        while (!name.equals(page.getAdapter().getItem(at[0]).getName())) at[0]++;
        page.recyclerview.scrollToPosition(at[0]);
        // Scrolling only asks for a layout; the view holder exists once the looper has run it, so
        // it is polled.
        assertTrue(idle(() -> page.recyclerview.findViewHolderForAdapterPosition(at[0]) != null));
        return page.recyclerview.findViewHolderForAdapterPosition(at[0]).itemView;
    }

    private static void createFolder(FileListActivity a, String name) {
        page(a).tvAddDir.performClick();
        // The add-folder tap shows an AlertDialog, and the latest dialog is that one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static NormalFile picked(String name) throws IOException {
        // Each picked file is a real 4-byte file in the cache directory, so the upload reads
        // actual content from its path.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        NormalFile n = new NormalFile();
        n.setName(name);
        n.setPath(f.getPath());
        return n;
    }

    /** The user has let the app manage all files (the add button asks for it). */
    private static void allowManagingFiles() {
        // The add button checks this permission: an external dir must exist, and AppOps must see
        // this uid as the app's package with MANAGE_EXTERNAL_STORAGE allowed.
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * pid is the parent folder; "0" lists the root, as used below.
     */
    private static JSONArray files(String token, String pid) {
        return post("/api/v2/get/filelist", "accesstoken", token, "pid", pid).getJSONArray("data");
    }

    @Test
    public void createsTwoFoldersThenMovesOneFileAndDeletesAnother() throws IOException {
        // A new mobile gives an empty library, which makes the item counts below exact.
        String token = signIn(freshMobile());
        // the web page's FILE_LIBRARY call opens the library with a plain intent
        FileListActivity a = launch(FileListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class));
        assertTrue(idle(() -> shows(a, "新建文件夹")));
        createFolder(a, "病例资料");
        assertTrue(idle(() -> shows(page(a).getView(), "病例资料")));
        createFolder(a, "会议课件");
        assertTrue(idle(() -> shows(page(a).getView(), "会议课件")));
        // Creating the second folder must keep the first one listed.
        assertTrue(shows(page(a).getView(), "病例资料"));

        // two files added from the picker
        allowManagingFiles();
        page(a).fab.performClick();
        // The add button starts the picker for a result; that intent is replayed with two files
        // under the key "ResultPickFILE".
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<NormalFile> chosen = new ArrayList<>();
        chosen.add(picked("心衰指南.pdf"));
        chosen.add(picked("病例汇报.pdf"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", chosen));
        // 4 = 2 folders + 2 uploaded files.
        assertTrue(idle(() -> page(a).getAdapter().getItemCount() == 4));

        // edit mode: files get check boxes; the checked one moves into a folder chosen on the move screens
        a.tvEdit.performClick();
        // In edit mode the same button becomes the move action and reads "移动".
        assertEquals("移动", a.tvEdit.getText().toString());
        View guide = row(a, "心衰指南.pdf");
        assertEquals(View.VISIBLE, guide.findViewById(R.id.iv_check_status).getVisibility());
        // The row tap ticks the file's check box; the next tap on the button starts the move
        // screens.
        guide.performClick();
        a.tvEdit.performClick();
        FileListActivity moveRoot = follow(a, FileListActivity.class);
        assertTrue(idle(() -> shows(moveRoot, "新建文件夹")));
        // On the first move screen, tapping a folder opens another move screen for that folder.
        row(moveRoot, "病例资料").performClick();
        FileListActivity folder = follow(moveRoot, FileListActivity.class);
        // Inside a folder the button reads "保存", and it is pressed only once the folder's adapter
        // exists.
        assertEquals("保存", folder.tvEdit.getText().toString());
        assertTrue(idle(() -> folder.currentFragment.getAdapter() != null));
        folder.tvEdit.performClick();
        // Saving must close both move screens and leave the library page on top.
        assertTrue(idle(folder::isFinishing));
        assertTrue(moveRoot.isFinishing());
        // The folder's id is looked up by its name in the root listing, then used to list its
        // contents.
        String folderId = files(token, "0").stream().map(o -> (JSONObject) o).filter(o -> o.getString("name").equals("病例资料")).findFirst().get().getString("id");
        assertEquals("心衰指南.pdf", files(token, folderId).getJSONObject(0).getString("name"));
        // 3 = 2 folders + the file that stayed in the root.
        assertTrue(idle(() -> page(a).getAdapter().getItemCount() == 3));
        assertFalse(shows(page(a).getView(), "心衰指南.pdf"));

        // a long press deletes the other file
        row(a, "病例汇报.pdf").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 2 = the two folders, and the server's root listing must agree.
        assertTrue(idle(() -> page(a).getAdapter().getItemCount() == 2));
        assertEquals(2, files(token, "0").size());
        assertFalse(shows(page(a).getView(), "病例汇报.pdf"));
    }
}

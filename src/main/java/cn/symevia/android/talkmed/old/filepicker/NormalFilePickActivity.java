/*
 * Builds its screen in code: a multiple-choice list filling the space above one confirm button. A
 * background thread walks the storage tree with scan, which appends a NormalFile for each file
 * that accepted lets through. Only after the walk does it hand the names to the list on the UI
 * thread. Because the adapter takes names in the order of files, a list position and an index into
 * files denote the same file, and the confirm handler relies on that to turn checked positions
 * back into NormalFile objects.
 */
package cn.symevia.android.talkmed.old.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.symevia.android.talkmed.old.filepicker.entity.NormalFile;

/**
 * Picks documents from the device: lists the files under external storage (and the app's own
 * external files) whose suffix is one of the "Suffix" extra, at most "MaxNumber" may be checked;
 * "确定" returns them as the parcelable list "ResultPickFILE".
 */
public class NormalFilePickActivity extends AppCompatActivity {

    /**
     * Key under which the confirm button puts the checked files into the result intent.
     */
    public static final String RESULT_PICK_FILE = "ResultPickFILE";
    /**
     * Filled by scan in walk order; each entry's id is its own index here and its position in the
     * list.
     */
    public final List<NormalFile> files = new ArrayList<>();
    /**
     * Upper bound on checked rows, read from the "MaxNumber" extra and 9 when the extra is absent.
     */
    public int maxNumber;
    /**
     * Accepted file extensions without the dot, e.g. {"pdf", "doc"}; null or empty lets every file
     * through.
     */
    public String[] suffix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNumber = getIntent().getIntExtra("MaxNumber", 9);
        suffix = getIntent().getStringArrayExtra("Suffix");
        final ListView list = new ListView(this);
        // The walk touches the file system, so it runs off the UI thread and only the adapter is
        // set back on it.
        new Thread(() -> {
            scan(Environment.getExternalStorageDirectory(), 0);
            File own = getExternalFilesDir(null);
            // The app's own directory is walked only when it lies outside the storage root, since
            // a directory under the root was already reached by the first walk and would be listed
            // twice.
            if (own != null && !own.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) scan(own, 0);
            List<String> names = new ArrayList<>();
            for (NormalFile f : files) names.add(f.getName());
            runOnUiThread(() -> list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names)));
        }).start();
        // Multiple choice lets the list keep its own checked state, which both the limit check and
        // the confirm handler read.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The click has already checked the row, so the count includes it: with maxNumber 9, a
            // tenth check gives 10 > 9 and that row alone is unchecked again.
            if (list.getCheckedItemCount() > maxNumber) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + maxNumber + "个文件", Toast.LENGTH_SHORT).show();
            }
        });
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            ArrayList<NormalFile> picked = new ArrayList<>();
            // Walks files rather than the adapter, relying on position i in the list being
            // files.get(i).
            for (int i = 0; i < files.size(); i++) if (list.isItemChecked(i)) picked.add(files.get(i));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_PICK_FILE, picked));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the list all the height the wrap-content button leaves.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Recursive walk; depth counts directory levels below the starting point, which itself is
     * depth 0.
     */
    public void scan(File dir, int depth) {
        // A depth above 6 stops the walk, so the start plus six levels of subdirectories are read;
        // a null dir or an unreadable directory (listFiles gives null) adds nothing.
        File[] children = dir == null || depth > 6 ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) {
                // Directories whose names start with a dot are never entered, though dot-named
                // files in a walked directory are still tested.
                if (!f.getName().startsWith(".")) scan(f, depth + 1);
            } else if (accepted(f.getName())) {
                NormalFile nf = new NormalFile();
                // The id is the index this entry will have once added, e.g. 0 for the first
                // accepted file.
                nf.setId(files.size());
                nf.setName(f.getName());
                nf.setDisplayName(f.getName());
                nf.setPath(f.getAbsolutePath());
                nf.setSize(f.length());
                nf.setDate(f.lastModified());
                files.add(nf);
            }
        }
    }

    /**
     * Case-insensitive suffix test: with suffix {"pdf"}, "Report.PDF" becomes "report.pdf", which
     * ends in ".pdf", so it is accepted.
     */
    public boolean accepted(String name) {
        if (suffix == null || suffix.length == 0) return true;
        String lower = name.toLowerCase(Locale.ROOT);
        // The dot is added before comparing, so "pdf" does not accept a name like "mypdf" that
        // merely ends in those letters.
        for (String s : suffix) if (lower.endsWith("." + s.toLowerCase(Locale.ROOT))) return true;
        return false;
    }
}

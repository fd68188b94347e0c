/*
 * Shared setup and helpers for tests that launch MainActivity on a temporary folder. Before each
 * test it puts back the static fields the app reads, makes an empty root folder and points
 * PlaceUtil.folderPath at it, so a launch lists that folder. Tests then create files with file,
 * launch, drain the main looper with idle and read results from the custom action bar and the
 * letter-filter list.
 */
package com.quick;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.letter.filter.mode.SortModel;
import com.letter.filter.ui.LetterFilterListView;
import com.letter.filter.util.PlaceUtil;
import com.tools.Base;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Launches MainActivity on a folder that each test fills, and reads what its screen shows. */
public abstract class AppTestBase {
    /**
     * JUnit creates the temporary folder before each test and deletes it afterwards, so no test
     * sees another's files.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected File root;

    @Before
    public void resetState() throws Exception {
        // The app's tasks run at once on the caller's thread; their results still go through the
        // main looper as on a device.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These static fields keep their values from one test to the next inside the same
        // Robolectric sandbox, so each is put back to the value these tests expect before any
        // launch.
        Base.count = 0;
        Base.act = -1;
        Base.first = -1;
        Base.ext = false;
        MainActivity.复制选项 = false;
        PlaceUtil.updata = "快速搜索";
        PlaceUtil.ver_1 = 1;
        PlaceUtil.ver_1_1 = "";
        root = tmp.newFolder("root");
        // Must be set before launch, because MainActivity lists this folder as soon as it is
        // created.
        PlaceUtil.folderPath = root.getPath();
    }

    /**
     * Creates any missing parent folders, then an empty file; if the file already exists
     * createNewFile just returns false and the test goes on.
     */
    protected File file(String path) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View bar(MainActivity a, int id) {
        return a.getActionBar().getCustomView().findViewById(id);
    }

    protected static String barText(MainActivity a, int id) {
        return ((TextView) bar(a, id)).getText().toString();
    }

    /**
     * Returns the drawable resource id the left icon was created from, which tests compare with
     * mipmap ids to tell the listing mode apart.
     */
    protected static int leftIcon(MainActivity a) {
        return shadowOf(bar(a, R.id.ivLeft).getBackground()).getCreatedFromResId();
    }

    /**
     * Reads the rows in the adapter's order, taking each item as a SortModel and keeping its name.
     */
    protected static List<String> rows(MainActivity a) {
        ListAdapter adapter = ((LetterFilterListView) a.findViewById(R.id.letter_filter_lv)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((SortModel) adapter.getItem(i)).getName());
        }
        return names;
    }
}

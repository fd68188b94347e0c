/*
 * Drives MainActivity's file listing through the temporary root filled by each test. The home
 * listing shows only the root's direct entries in name order, with a count on the right of the
 * action bar and the left icon marking the mode. Typing filters the rows, tapping a folder lists
 * everything under it, and tapping a file either opens it or, in copy mode, copies its path. The
 * toggle and the back key return the listing to the root, and tap drives the list the way a user's
 * click would.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.tools.spData;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void homeListingShowsEveryEntryOfTheRoot() throws Exception {
        file("b.txt");
        file("a.mp3");
        file("sub/deep.txt");
        MainActivity a = launch();
        // sub/deep.txt does not appear: only direct children of the root are listed, sorted by
        // name, and "#3" counts those three rows.
        assertEquals(Arrays.asList("a.mp3", "b.txt", "sub"), rows(a));
        assertEquals("#3", barText(a, R.id.tvRight));
        assertEquals("快速搜索", barText(a, R.id.tvTitle));
        assertEquals(View.GONE, a.findViewById(R.id.llist).getVisibility());
        assertEquals(R.mipmap.progress_blue_circle, leftIcon(a));
    }

    @Test
    public void typingNarrowsTheRowsAndClearingShowsAll() throws Exception {
        file("apple.txt");
        file("Pineapple.jpg");
        file("banana.txt");
        MainActivity a = launch();
        EditText filter = a.findViewById(R.id.filter_et);
        // Filtering runs after the text change, so the looper must be drained before reading the
        // rows; "apple" matches anywhere in a name, which keeps Pineapple.jpg and drops
        // banana.txt.
        filter.setText("apple");
        idle();
        assertEquals(Arrays.asList("apple.txt", "Pineapple.jpg"), rows(a));
        assertEquals("#2", barText(a, R.id.tvRight));
        assertEquals(R.mipmap.progress_green_circle, leftIcon(a));
        // Clearing the filter restores all three rows, which the count of "#3" confirms.
        filter.setText("");
        idle();
        assertEquals("#3", barText(a, R.id.tvRight));
    }

    @Test
    public void tappingAFolderListsEverythingUnderIt() throws Exception {
        file("docs/a.txt");
        file("docs/inner/deeper/b.txt");
        file("top.txt");
        MainActivity a = launch();
        tap(a, "docs");
        // Every file and folder at any depth under docs is listed by name, the tapped folder
        // itself excluded: a.txt, b.txt, deeper and inner, four rows in all.
        assertEquals(Arrays.asList("a.txt", "b.txt", "deeper", "inner"), rows(a));
        assertEquals("#4", barText(a, R.id.tvRight));
        assertEquals(R.mipmap.progress_pink_circle, leftIcon(a));
    }

    @Test
    public void tappingAFileOpensItWithItsTypeOrToastsWithoutAViewer() throws Exception {
        File pdf = file("paper.pdf");
        MainActivity a = launch();
        tap(a, "paper.pdf");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared through a content URI carrying a read grant; comparing the stat size
        // with the file's length shows the URI opens that very file.
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(pdf.length(), a.getContentResolver().openFileDescriptor(view.getData(), "r").getStatSize());

        // With activity checks on, startActivity throws when no app can handle the intent, which
        // is the case that must give the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(a, "paper.pdf");
        assertEquals("找不到打开此文件的应用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyModeCopiesTheTappedFilesPath() throws Exception {
        File f = file("note.txt");
        MainActivity a = launch();
        // The left icon toggles copy mode; each press toasts the new state.
        bar(a, R.id.ivLeft).performClick();
        assertEquals("复制已打开", ShadowToast.getTextOfLatestToast());
        // Drops anything started before copy mode, so the later null check sees only what the tap
        // started.
        shadowOf(a).clearNextStartedActivities();
        tap(a, "note.txt");
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(f.getPath(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("note.txt____此文件路径已复制", ShadowToast.getTextOfLatestToast());
        // In copy mode the tap must copy the path and toast, without opening the file.
        assertNull(shadowOf(a).getNextStartedActivity());
        bar(a, R.id.ivLeft).performClick();
        assertEquals("复制已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theToggleSearchesTheWholeRootAndOffReturnsHome() throws Exception {
        file("a.txt");
        file("sub/b.txt");
        MainActivity a = launch();
        ToggleButton stz = (ToggleButton) bar(a, R.id.stz);
        stz.setChecked(true);
        idle();
        // With the toggle on, the whole root is listed at every depth, so b.txt from sub appears
        // beside a.txt and sub.
        assertEquals(Arrays.asList("a.txt", "b.txt", "sub"), rows(a));
        assertEquals(R.mipmap.progress_white_circle, leftIcon(a));
        stz.setChecked(false);
        idle();
        // Turning the toggle off goes back to the root's direct entries only.
        assertEquals(Arrays.asList("a.txt", "sub"), rows(a));
    }

    @Test
    public void backListsTheRootAgain() throws Exception {
        file("a.txt");
        file("sub/b.txt");
        MainActivity a = launch();
        tap(a, "sub");
        // One press only: the second press ends the process (System.exit), as the app means it to.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertEquals(Arrays.asList("a.txt", "sub"), rows(a));
        assertEquals(R.mipmap.progress_blue_circle, leftIcon(a));
        // The first back press must leave the activity running while it restores the root listing
        // and the blue icon.
        assertFalse(a.isFinishing());
    }

    /**
     * The name must be one of the current rows; its index is passed as both position and id, and
     * the looper is drained so any listing the tap starts has finished.
     */
    static void tap(MainActivity a, String name) {
        ListView list = a.findViewById(R.id.letter_filter_lv);
        int position = rows(a).indexOf(name);
        list.performItemClick(null, position, position);
        idle();
    }
}

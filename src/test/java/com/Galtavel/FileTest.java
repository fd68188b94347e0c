/*
 * Robolectric tests that run File and ToFile through the same operations on two kinds of path. One
 * is a temporary folder; the other is a folder under STORAGE_DATA_PATH, backed by an
 * ExternalStorageProvider that setUp registers on STORAGE_PATH. Results are checked through both
 * classes and through plain java.io.File, so a pass means the bytes really reached disk. setUp
 * first hands the activity to both classes, and the "$" and "#" prefixes expand against it.
 */
package com.Galtavel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.externalstorage.ExternalStorageProvider;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** File and ToFile on plain paths and, at SDK 35, on Android/data through the provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FileTest {
    /**
     * A fresh folder per test, deleted afterwards, so plain-path tests never see each other's
     * files.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Activity activity;
    private String plain;
    /**
     * Data-side folder; the tests below work in separate subfolders or files of it.
     */
    private final String data = File.STORAGE_DATA_PATH + "/com.quick";

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File.setActivity(activity);
        ToFile.setActivity(activity);
        // Makes the data root on disk, so the files served under it exist as real folders.
        new java.io.File(File.STORAGE_DATA_PATH).mkdirs();
        ExternalStorageProvider.register(new java.io.File(File.STORAGE_PATH));
        plain = tmp.getRoot().getPath();
    }

    /**
     * Maps a listing to bare names, so its order can be compared with assertArrayEquals.
     */
    private static String[] names(java.io.File[] files) {
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        return names;
    }

    @Test
    public void plainFilesAreWrittenReadListedAndDeleted() throws Exception {
        File f = new File(plain + "/dir/a.txt");
        assertTrue(new File(plain + "/dir").mkdirs());
        assertTrue(f.createNewFile());
        // Non-ASCII text checks that writeText and readText agree on one encoding; a fresh File
        // reads it back.
        assertTrue(f.writeText("héllo"));
        assertEquals("héllo", new File(plain + "/dir/a.txt").readText());
        new File(plain + "/dir/b.txt").writeText("b");
        assertArrayEquals(new String[] {"a.txt", "b.txt"}, names(new File(plain + "/dir").listFiles(File.SORT_TYPE_NAME)));
        assertTrue(f.delete());
        assertFalse(f.exists());
        // Reading a missing file gives an empty string rather than an exception, and listing a
        // missing folder gives an empty array rather than null.
        assertEquals("", new File(plain + "/none.txt").readText());
        assertEquals(0, new ToFile(plain + "/none").listFiles().length);
    }

    /**
     * Counts the descriptors open in this process, one entry each in /proc/self/fd on Linux.
     */
    private static int openFiles() {
        return new java.io.File("/proc/self/fd").list().length;
    }

    @Test
    public void readsAndWritesCloseTheirFiles() throws Exception {
        // Only the data file is made beforehand; the first writeText creates the plain one.
        new java.io.File(data).mkdirs();
        new java.io.File(data + "/s.txt").createNewFile();
        // The baseline is taken after setup, so only descriptors opened by the loop count.
        int open = openFiles();
        for (int i = 0; i < 10; i++) {
            for (String path : new String[] {plain + "/s.txt", data + "/s.txt"}) {
                assertTrue(new File(path).writeText("f" + i));
                assertEquals("f" + i, new File(path).readText());
                assertTrue(new ToFile(path).writeText("t" + i));
                assertEquals("t" + i, new ToFile(path).readText());
            }
        }
        // The loop makes 80 calls (10 rounds, 2 paths, 4 calls each). Growth under 10 allows a few
        // stray descriptors but not one leaked per call.
        assertTrue(openFiles() - open < 10);
    }

    @Test
    public void androidDataGoesThroughTheDocumentsProvider() throws Exception {
        File f = new File(data + "/files/a.txt");
        assertFalse(f.exists());
        // On a missing data file, createNewFile must both yield a DocumentFile and leave a real
        // file on disk.
        assertTrue(f.createNewFile());
        assertNotNull(f.getDocumentFile());
        assertTrue(new java.io.File(data + "/files/a.txt").isFile());
        assertTrue(f.writeText("saf text"));
        File again = new File(data + "/files/a.txt");
        assertTrue(again.isFile());
        // A new File on the same path sees the write: "saf text" is 8 ASCII bytes.
        assertEquals(8, again.length());
        assertEquals("saf text", again.readText());
        assertArrayEquals(new String[] {"a.txt"}, names(new File(data + "/files").listFiles(File.SORT_TYPE_NAME)));
        // Deleting through File must remove the real file too.
        assertTrue(again.delete());
        assertFalse(new java.io.File(data + "/files/a.txt").exists());
    }

    @Test
    public void prefixesExpand() throws Exception {
        // '@' drops itself and keeps the rest as an absolute path. '$' maps into the app's files
        // folder, '#' into STORAGE_DATA_PATH plus the package name, and '%' into STORAGE_PATH.
        assertEquals("/x/y", new File("@/x/y", false).getAbsolutePath());
        assertEquals(activity.getFilesDir() + "/a.txt", new File("$a.txt", false).getAbsolutePath());
        assertEquals(File.STORAGE_DATA_PATH + "/" + activity.getPackageName() + "/a.txt", new File("#a.txt", false).getAbsolutePath());
        assertEquals(File.STORAGE_PATH + "/Download/a", new File("%Download/a", false).getAbsolutePath());
        // A trailing slash may or may not survive, so it is stripped before comparing.
        assertEquals("/plain/a", new File("/plain/a/", false).getAbsolutePath().replaceAll("/$", ""));
        assertEquals(activity.getFilesDir() + "/a.txt", new ToFile("$a.txt", false).getAbsolutePath());
        assertEquals(File.STORAGE_PATH + "/a", new ToFile("%a", false).getAbsolutePath());

        // Expected disk location of "$dir/p.txt", used to check that create and delete act on the
        // expanded path.
        java.io.File made = new java.io.File(activity.getFilesDir(), "dir/p.txt");
        File f = new File("$dir/p.txt");
        assertTrue(new File("$dir").mkdirs());
        assertTrue(f.createNewFile());
        assertTrue(made.isFile() && f.exists());
        assertTrue(f.delete());
        assertFalse(made.exists());
        // ToFile is checked the same way; the chained && makes all three conditions required.
        assertTrue(new ToFile("$dir/p.txt").createNewFile());
        assertTrue(made.isFile() && new ToFile("$dir/p.txt").delete() && !made.exists());
    }

    @Test
    public void listingsSortByNameSizeAndTime() throws Exception {
        // Runs once for the plain folder and once for a data folder, so both listing paths must
        // sort alike.
        for (String dir : new String[] {plain, data + "/sort"}) {
            java.io.File folder = new java.io.File(dir);
            folder.mkdirs();
            // Sizes a=9, b=3, c=1 and times a<c<b make each of the three orders differ from the
            // others and from the creation order b, a, c.
            Files.write(new java.io.File(folder, "b").toPath(), new byte[3]);
            Files.write(new java.io.File(folder, "a").toPath(), new byte[9]);
            Files.write(new java.io.File(folder, "c").toPath(), new byte[1]);
            new java.io.File(folder, "b").setLastModified(3000000);
            new java.io.File(folder, "a").setLastModified(1000000);
            new java.io.File(folder, "c").setLastModified(2000000);
            assertArrayEquals(dir, new String[] {"a", "b", "c"}, names(new File(dir).listFiles(File.SORT_TYPE_NAME)));
            // Ascending size: c(1), b(3), a(9).
            assertArrayEquals(dir, new String[] {"c", "b", "a"}, names(new File(dir).listFiles(File.SORT_TYPE_SIZE)));
            // Ascending modification time: a(1000000), c(2000000), b(3000000).
            assertArrayEquals(dir, new String[] {"a", "c", "b"}, names(new File(dir).listFiles(File.SORT_TYPE_TIME)));
            assertArrayEquals(dir, new String[] {"a", "b", "c"}, names(new ToFile(dir).listFiles(ToFile.SORT_TYPE_NAME)));
            assertArrayEquals(dir, new String[] {"c", "b", "a"}, names(new ToFile(dir).listFiles(ToFile.SORT_TYPE_SIZE)));
            assertArrayEquals(dir, new String[] {"a", "c", "b"}, names(new ToFile(dir).listFiles(ToFile.SORT_TYPE_TIME)));
        }
    }

    @Test
    public void dataFoldersMkdirMakesTheLastLevelMkdirsEvery() throws Exception {
        // mkdir makes only the last level: with m missing it fails, and it must not create m along
        // the way.
        assertFalse(new File(data + "/m/n").mkdir());
        assertFalse(new java.io.File(data + "/m").exists());
        File deep = new File(data + "/m/n/o");
        // mkdirs makes every missing level, here m, n and o.
        assertTrue(deep.mkdirs());
        assertTrue(deep.isDirectory());
        assertTrue(new java.io.File(data + "/m/n/o").isDirectory());
        File p = new File(data + "/m/p");
        assertTrue(p.mkdir());
        assertTrue(p.isDirectory());
        assertTrue(new java.io.File(data + "/m/p").isDirectory());
        // ToFile follows the same rules under a separate folder, t.
        assertTrue(new ToFile(data + "/t/u").mkdirs());
        ToFile v = new ToFile(data + "/t/v");
        assertTrue(v.mkdir());
        assertTrue(v.exists() && v.isDirectory());
        assertTrue(new java.io.File(data + "/t/v").isDirectory());
        // mkdir on the data root, which setUp already made, still reports true.
        assertTrue(new File(File.STORAGE_DATA_PATH).mkdir());
    }

    @Test
    public void createNewFileOnDataGivesTrueForAnExistingFileToo() throws Exception {
        // On data paths a second createNewFile on an existing file still gives true; the folder c
        // is not made beforehand.
        assertTrue(new File(data + "/c/x.txt").createNewFile());
        assertTrue(new File(data + "/c/x.txt").createNewFile());
        // A plain path keeps java.io.File's rule: the second call on an existing file gives false.
        assertFalse(new File(plain + "/x.txt", false).createNewFile() && new File(plain + "/x.txt", false).createNewFile());
        assertTrue(new ToFile(data + "/d/y.txt").createNewFile());
        assertTrue(new ToFile(data + "/d/y.txt").createNewFile());
        assertTrue(new java.io.File(data + "/d/y.txt").isFile());
    }

    @Test
    public void toFileWithOnlyItsOwnActivityReadsWritesAndCreates() throws Exception {
        // Both static activities are cleared, so only the activity passed to the ToFile
        // constructor is available.
        File.setActivity(null);
        ToFile.setActivity(null);
        ToFile f = new ToFile(activity, "$a.txt");
        assertTrue(f.writeText("to file"));
        // A ToFile built without an activity still resolves '$' here, so the test expects the
        // constructor's activity to serve later instances too.
        assertEquals("to file", new ToFile("$a.txt").readText());
        // Read with java.nio as UTF-8, to check the bytes on disk and not only ToFile's own round
        // trip.
        assertEquals("to file", new String(Files.readAllBytes(new java.io.File(activity.getFilesDir(), "a.txt").toPath()), "UTF-8"));
        // Data paths also work with no static activity set.
        assertTrue(new ToFile(data + "/e/b.txt").createNewFile());
        assertTrue(new java.io.File(data + "/e/b.txt").isFile());
    }
}

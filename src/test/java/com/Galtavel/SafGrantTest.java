/*
 * Robolectric tests of the Storage Access Framework grant flow in SAFFile, File.Document and
 * ToFile.Document. They cover mapping a path to a tree document URI, launching the folder picker
 * with an initial URI, and storing and checking a tree grant. picked simulates the picker's
 * result, and launched intents are read back from the activity's shadow.
 */
package com.Galtavel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.android.externalstorage.ExternalStorageProvider;
import com.tools.SAFFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The SAF grant helpers of SAFFile and File/ToFile.Document. */
@RunWith(RobolectricTestRunner.class)
public class SafGrantTest {
    /**
     * Tree URI of the Android/data folder on the primary volume, in the form a folder picker
     * returns.
     */
    static final String DATA_TREE = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File.setActivity(activity);
        ToFile.setActivity(activity);
    }

    /**
     * Builds an intent shaped like a folder picker's result: the chosen URI plus read, write and
     * persistable grant flags.
     */
    private static Intent picked(String uri) {
        return new Intent().setData(Uri.parse(uri)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    }

    @Test
    public void safFileAsksForTheDataTreeAndKeepsTheGrant() {
        // The folder is made on disk and the provider registered before SAFFile resolves the path
        // as a DocumentFile.
        new java.io.File(File.STORAGE_DATA_PATH + "/pkg").mkdirs();
        ExternalStorageProvider.register(new java.io.File(File.STORAGE_PATH));
        SAFFile saf = new SAFFile(activity, "/storage/emulated/0/Android/data/pkg");
        // The document id extends the Android/data tree with the pkg segment, with slashes encoded
        // as %2F.
        assertEquals(DATA_TREE + "/document/primary%3AAndroid%2Fdata%2Fpkg", saf.pathToUri("/storage/emulated/0/Android/data/pkg").toString());
        assertTrue(saf.getDocumentFile().isDirectory());
        assertEquals("pkg", saf.getDocumentFile().getName());
        DocumentFile tree = new SAFFile(activity, Uri.parse(DATA_TREE)).getDocumentFile();
        // Listing the tree from its URI finds pkg as its first child.
        assertEquals("pkg", tree.listFiles()[0].getName());

        // applySAF opens the tree picker with the given request code, starting at the parent
        // Android/data rather than at pkg itself.
        saf.applySAF(activity, 7);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, asked.intent.getAction());
        assertEquals(7, asked.requestCode);
        assertEquals(saf.pathToUri("/storage/emulated/0/Android/data"), asked.intent.getParcelableExtra("android.provider.extra.INITIAL_URI"));

        // isSAF turns true only once the Android/data tree itself is saved; a grant on the pkg
        // subtree is not enough.
        assertFalse(saf.isSAF(activity));
        saf.SavePermissions(activity, picked(DATA_TREE + "%2Fpkg"));
        assertFalse(saf.isSAF(activity));
        saf.SavePermissions(activity, picked(DATA_TREE));
        assertTrue(saf.isSAF(activity));
    }

    @Test
    public void documentsAskForAFolderAndSeeItsGrant() {
        // With and without a trailing slash, no grant exists yet.
        for (String path : new String[] {File.STORAGE_DATA_PATH, File.STORAGE_DATA_PATH + "/"}) {
            File.Document doc = new File.Document(path);
            ToFile.Document toDoc = new ToFile.Document(path);
            assertFalse(doc.getDirPermissionStatus());
            assertFalse(toDoc.getDirPermissionStatus());
        }
        File.Document doc = new File.Document(File.STORAGE_DATA_PATH);
        // Saving the picked tree succeeds, and both File.Document and ToFile.Document then see it.
        assertTrue(doc.saveDirPermission(picked(DATA_TREE)));
        assertTrue(doc.getDirPermissionStatus());
        assertTrue(new ToFile.Document(File.STORAGE_DATA_PATH).getDirPermissionStatus());
        // A grant counts for its exact folder: a subfolder of the granted tree reports none.
        assertFalse(new File.Document(File.STORAGE_DATA_PATH + "/pkg").getDirPermissionStatus());
        assertFalse(doc.saveDirPermission(null));

        File.Document emulated = new File.Document("/storage/emulated/0/Android/data/pkg");
        // The Document URI is CONTEXT_TREE_DOCUMENT followed by the encoded path relative to the
        // storage root.
        assertEquals(File.Document.CONTEXT_TREE_DOCUMENT + "Android%2Fdata%2Fpkg", emulated.getUri().toString());
        // getDirPermission starts the tree picker with request code 0 and the folder's own URI as
        // its start.
        emulated.getDirPermission();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, asked.intent.getAction());
        assertEquals(0, asked.requestCode);
        assertEquals(emulated.getUri(), asked.intent.getParcelableExtra("android.provider.extra.INITIAL_URI"));
        new ToFile.Document("/storage/emulated/0/Android/data/pkg").getDirPermission();
        asked = shadowOf(activity).getNextStartedActivityForResult();
        assertArrayEquals(new Object[] {Intent.ACTION_OPEN_DOCUMENT_TREE, emulated.getUri()},
                new Object[] {asked.intent.getAction(), asked.intent.getParcelableExtra("android.provider.extra.INITIAL_URI")});
    }

    @Test
    public void dataFoldersAreNotMadeWithoutTheGrant() {
        // No documents provider answers here, as none does for a tree that was never granted.
        assertFalse(new File(File.STORAGE_DATA_PATH + "/pkg/new").mkdirs());
        // ToFile refuses the same way.
        assertFalse(new ToFile(File.STORAGE_DATA_PATH + "/pkg/new").mkdirs());
    }
}

/*
 * Checks how a launch asks for the three storage permissions and what each answer leads to. asked
 * reads the last request the activity made and requires the shared request code and the
 * permissions in STORAGE's order. A full denial sends the app to com.tools.Main and finishes
 * MainActivity, a partial grant recreates it without starting anything, and full grants skip the
 * request; Base.count records the grants seen.
 */
package com.quick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.tools.Base;
import com.tools.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The storage permissions that a launch asks for, and where Base.Results goes. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest extends AppTestBase {
    /**
     * Order matters: assertArrayEquals compares element by element with the order in which the
     * request is made.
     */
    static final String[] STORAGE = {"android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    static final int D = PackageManager.PERMISSION_DENIED, G = PackageManager.PERMISSION_GRANTED;

    /**
     * Fails when the request code or the permission list differs; if nothing was requested the
     * returned request is null and reading its fields throws.
     */
    private static ShadowActivity.PermissionsRequest asked(Base a) {
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Base.REQUEST_CODE, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        return request;
    }

    @Test
    public void aDeniedRequestGoesToToolsMain() {
        MainActivity a = launch();
        asked(a);
        // Clears what the launch started so the next intent read is the one the permission result
        // starts.
        shadowOf(a).clearNextStartedActivities();
        // The shadow application is told the same denials, so a check the app makes while handling
        // the result agrees with the array passed in.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        a.onRequestPermissionsResult(Base.REQUEST_CODE, STORAGE, new int[] {D, D, D});
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void twoGrantsOfThreeRecreateTheActivity() {
        MainActivity a = launch();
        asked(a);
        shadowOf(a).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE[1], STORAGE[2]);
        a.onRequestPermissionsResult(Base.REQUEST_CODE, STORAGE, new int[] {D, G, G});
        // Recreation is posted to the main looper, so it must be drained before checking what was
        // started.
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        // The two grants count, then the recreated activity's own check counts them again.
        assertEquals(4, Base.count);
    }

    @Test
    public void allGrantedAsksNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity a = launch();
        assertNull(shadowOf(a).getLastRequestedPermission());
        // With all three already granted, the launch's own check counts three grants and makes no
        // request.
        assertEquals(3, Base.count);
    }

    /**
     * Main lays out the same letter-filter list and asks for the same permissions; its back key is
     * not consumed and only shows a toast.
     */
    @Test
    public void toolsMainAsksTheSamePermissionsAndBackToasts() {
        Main m = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(m.findViewById(R.id.letter_filter_lv) != null);
        asked(m);
        assertFalse(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("否******", ShadowToast.getTextOfLatestToast());
    }
}

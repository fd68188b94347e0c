/*
 * Exercises the com.tools helpers one at a time in Robolectric. Typed preferences are checked
 * through the type codes that judgeType gives, then clipboard copying, the shortcut helpers, digit
 * and size checks and the soft keyboard. The version fetch runs ProgressBarAsyncTask inline
 * against an UpdateServer and reads the PlaceUtil fields it sets. Bar records which action bar
 * click routes reach doLeft and doRight, and the marquee tests read the private scroll offset
 * while the main looper's clock runs.
 */
package com.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.letter.filter.util.PlaceUtil;
import com.quick.R;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The last argument of getdata is the type code to read as: 1 boolean, 2 int, 3 long, 6
     * string, matching judgeType's codes.
     */
    @Test
    public void typedPreferencesKeepEachTypeUnderItsCode() {
        assertTrue(spData.savedata(app, "b", true));
        spData.savedata(app, "i", 7);
        spData.savedata(app, "l", 7L);
        spData.savedata(app, "s", "seven");
        assertEquals(true, spData.getdata(app, "b", 1));
        assertEquals(7, spData.getdata(app, "i", 2));
        assertEquals(7L, spData.getdata(app, "l", 3));
        assertEquals("seven", spData.getdata(app, "s", 6));
        // Types without a code write nothing; missing keys give each type's empty value.
        assertTrue(spData.savedata(app, "f", 1.5f));
        // spUtils reads the same preference store spData writes to, so the float's absence can be
        // checked through it.
        assertFalse(spUtils.contains("f"));
        assertEquals(0, spData.getdata(app, "none", 2));
        assertEquals("", spData.getdata(app, "none", 6));
        // Reading an int key with code 4 gives the empty string rather than the stored 7.
        assertEquals("", spData.getdata(app, "i", 4));
        spUtils.remove("i");
        assertFalse(spUtils.contains("i"));
        spUtils.clear();
        assertTrue(spUtils.getAll().isEmpty());
    }

    /**
     * Codes 1 to 6 go to Boolean, Integer, Long, Float, Double and String in that order; every
     * other value, including Character, Byte and null, gives 0.
     */
    @Test
    public void judgeTypeCodes() {
        Object[] values = {true, 1, 1L, 1f, 1d, "s", 'c', (byte) 1, new Date(), new ArrayList<>(), BigDecimal.ONE, null};
        int[] codes = {1, 2, 3, 4, 5, 6, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < values.length; i++) {
            assertEquals(String.valueOf(values[i]), codes[i], judgeType.getType(values[i]));
        }
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        assertTrue(u590du5236u5230u526au5207u677f.复制(app, "/sdcard/a.txt"));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("/sdcard/a.txt", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shortcuts() {
        List<String> names = Arrays.asList("index.json", "i1.json", "i2.json", "i3.json", "i4.json");
        // Fifty draws check the range is inclusive at both ends, 0 to 4, and that subject always
        // returns one of the five names.
        for (int i = 0; i < 50; i++) {
            int n = u5febu6377u65b9u5f0f.uid(0, 4);
            assertTrue(n >= 0 && n <= 4);
            assertTrue(names.contains(u5febu6377u65b9u5f0f.subject()));
        }
        // The app's own package is installed here, while an empty name and an unknown package both
        // give false.
        assertTrue(u5febu6377u65b9u5f0f.checkInstalled(app, app.getPackageName()));
        assertFalse(u5febu6377u65b9u5f0f.checkInstalled(app, ""));
        assertFalse(u5febu6377u65b9u5f0f.checkInstalled(app, "no.such.app"));

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        u5febu6377u65b9u5f0f.跳转(a, "http://example.org/page");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/page", view.getDataString());
        // Starts an explicit intent whose component carries the given class name.
        u5febu6377u65b9u5f0f.快捷(a, "com.other", "com.other.Main");
        assertEquals("com.other.Main", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void numberAndSizeChecks() {
        // num accepts digits only; the empty string passes, while a letter or null fails.
        assertTrue(u6570u636eu5224u65ad.num("123"));
        assertTrue(u6570u636eu5224u65ad.num(""));
        assertFalse(u6570u636eu5224u65ad.num("12a"));
        assertFalse(u6570u636eu5224u65ad.num(null));
        assertEquals("3x4", u6570u636eu5224u65ad.nums("3x4"));
        // nums keeps a width-x-height string only when both sides are positive whole numbers; a
        // zero, a missing side, a letter or no x gives "2x2".
        for (String bad : new String[] {"0x4", "3x", "x4", "3x0", "ax4", "34"}) {
            assertEquals(bad, "2x2", u6570u636eu5224u65ad.nums(bad));
        }
    }

    @Test
    public void keyboardShowsForTheField() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(a);
        a.setContentView(field);
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethod.showInputMethod(a, field);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Robolectric's InputMethodManager is never active, so hiding is only called, not seen.
        InputMethod.hideInputMethod(a);
    }

    @Test
    public void versionFetchSetsTheFieldsOrIsOffline() throws Exception {
        // Runs the task on the calling thread; its result still reaches the main thread through
        // the looper, which idle then drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try (UpdateServer server = new UpdateServer(java.nio.file.Paths.get("stubs/update"))) {
            String url = "http://m.quicksearch.example:" + server.port() + "/public/app/ks/updata.json";
            // The three parameters are the JSON key for the version name, the key for the version
            // code and the URL to fetch.
            new ProgressBarAsyncTask(app).execute("versionName", "versionCode", url);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("获取数据成功", ShadowToast.getTextOfLatestToast());
            assertEquals("2.0", PlaceUtil.ver_1_1);
            assertEquals(2, PlaceUtil.ver_1);
            assertEquals(url, PlaceUtil.url);
            // A path the server does not serve gives the offline toast, as does a string that is
            // not a URL at all.
            new ProgressBarAsyncTask(app).execute("versionName", "versionCode", url.replace("updata", "none"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("离线状态", ShadowToast.getTextOfLatestToast());
        }
        new ProgressBarAsyncTask(app).execute("versionName", "versionCode", "not a url");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("离线状态", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Overrides both click hooks to record which one each action bar view reaches.
     */
    static class Bar extends initActionBar {
        final List<String> calls = new ArrayList<>();

        Bar(Activity a) {
            super(a);
        }

        @Override
        protected void doLeft(long time) {
            calls.add("left");
        }

        @Override
        protected void doRight() {
            calls.add("right");
        }
    }

    @Test
    public void customActionBarRoutesItsClicks() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Bar bar = new Bar(a);
        // initActionBar must run before reading the custom view, since it installs that view on
        // the Activity's action bar.
        bar.initActionBar();
        View custom = a.getActionBar().getCustomView();
        custom.findViewById(R.id.ivLeft).performClick();
        custom.findViewById(R.id.ivRight).performClick();
        custom.findViewById(R.id.llRight).performClick();
        custom.findViewById(R.id.tvvv).performClick();
        // Only the left icon reaches doLeft; the right icon, the right container and tvvv all
        // reach doRight.
        assertEquals(Arrays.asList("left", "right", "right", "right"), bar.calls);
        custom.findViewById(R.id.tvTitle).performClick();
        assertEquals("主题", ((TextView) custom.findViewById(R.id.tvTitle)).getText().toString());
        bar.setTitle("t");
        bar.setRightText("#9");
        bar.showRight(false);
        bar.showLeft(false);
        assertEquals("t", ((TextView) custom.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("#9", ((TextView) custom.findViewById(R.id.tvRight)).getText().toString());
        assertEquals(View.GONE, custom.findViewById(R.id.tvvv).getVisibility());
        assertEquals(View.GONE, custom.findViewById(R.id.ivLeft).getVisibility());
    }

    /**
     * mOffsetX is private, so it is read by reflection; it is the horizontal scroll position the
     * marquee draws at.
     */
    private static float offset(CustomMarqueeTextView view) {
        return ReflectionHelpers.getField(view, "mOffsetX");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured only by the native graphics
    public void marqueeRollsOnlyTextWiderThanTheView() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(a);
        CustomMarqueeTextView wide = new CustomMarqueeTextView(a);
        CustomMarqueeTextView narrow = new CustomMarqueeTextView(a);
        wide.setText("a text far wider than the fifty pixels this view has");
        narrow.setText("a");
        // The wide view gets 50 px for text far longer than that, while the narrow one gets 300 px
        // for a single letter, so only the first must scroll.
        frame.addView(wide, new FrameLayout.LayoutParams(50, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(narrow, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        a.setContentView(frame);
        // Three seconds of looper time let the wide view start moving; a negative offset means its
        // text has shifted left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        float first = offset(wide);
        assertTrue(first < 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotEquals(first, offset(wide), 0f);
        assertEquals(0f, offset(narrow), 0f);
        // Text that fits is never scrolled: offset and step both stay 0.
        assertEquals(0f, narrow.getStep(), 0f);

        MarqueTextView platform = new MarqueTextView(a);
        // The platform marquee view must hold focus from construction on, as the platform marquee
        // runs only while focused.
        assertTrue(platform.isFocused());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void marqueeResumesAndKeepsTheCallersSettings() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CustomMarqueeTextView view = new CustomMarqueeTextView(a);
        view.setText("a text far wider than the fifty pixels this view has");
        // With speed -120 the test expects a step of -2 per move, and setCirculation and
        // setPressPause must not be reset when the view is attached.
        view.setSpeed(-120);
        view.setCirculation(0, 1);
        view.setPressPause(true);
        a.setContentView(view, new ViewGroup.LayoutParams(50, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(-2f, view.getStep(), 0f);
        assertTrue(offset(view) < 0);
        // With press pause on, a touch down freezes the offset; the 100 ms idle lets any move
        // already posted run before the frozen value is read.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float paused = offset(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(paused, offset(view), 0f);
        // Lifting the touch resumes scrolling, so the offset moves again within 500 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotEquals(paused, offset(view), 0f);
        view.setPause(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        paused = offset(view);
        // setStart resumes after setPause(true), so the offset again differs from the value read
        // while paused.
        view.setStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotEquals(paused, offset(view), 0f);
    }
}

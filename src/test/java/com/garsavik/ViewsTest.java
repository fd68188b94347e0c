/*
 * Checks the custom views and helpers by building them in a real Activity and reading back what
 * they draw, show or report. Views are measured, laid out and drawn into a 100 by 100 bitmap, and
 * pixels are probed to see clipping and the red dot. Timer tests drive the main looper's clock
 * forward with idleFor, so posted ticks run without real waiting. A Listener records start and
 * stop calls in order, and the list and page-fade tests compare children, click positions and
 * alpha against fixed expectations.
 */
package com.garsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavik.animation.AlphaPageTransformer;
import com.garsavik.ui.CircularImageView;
import com.garsavik.ui.CloneButton;
import com.garsavik.ui.RedTipTextView;
import com.garsavik.ui.RoundedCornerButton;
import com.garsavik.ui.RoundedCornerImageView;
import com.garsavik.ui.TimerButton;
import com.garsavik.ui.peanut.list.PeanutBaseAdapter;
import com.garsavik.ui.peanut.list.PeanutListView;
import com.garsavik.util.RemindTimer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Rounded, red-dot and clone views, timers, the simple list and the page fade: views made in an
 * Activity, as another app's code would make them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    /**
     * One Activity per test instance; JUnit builds a new instance for each test, so views never
     * share a parent Activity across tests.
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Gives the view an exact 100 by 100 size before drawing, so corner and centre probes have
     * fixed coordinates; pixels the view leaves untouched stay fully transparent (0) in the fresh
     * ARGB_8888 bitmap.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A corner pixel with alpha 0 shows the view clipped its own background there, while the blue
     * centre shows the background still fills the inside.
     */
    @Test
    public void roundedViewsClipTheirCorners() {
        View[] views = {new RoundedCornerImageView(a), new CircularImageView(a), new RoundedCornerButton(a)};
        for (View view : views) {
            view.setBackgroundColor(Color.BLUE);
            // Drawing before measure and layout gives the view a zero size; the test only requires
            // that this draw returns without an exception.
            view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); // not laid out: no size
            Bitmap bitmap = draw(view);
            assertEquals(view.getClass().getSimpleName(), 0, Color.alpha(bitmap.getPixel(0, 0)));
            assertEquals(view.getClass().getSimpleName(), Color.BLUE, bitmap.getPixel(50, 50));
        }
    }

    /**
     * The probe point sits one radius in from the right edge and one radius plus a pixel down from
     * the top; at density 1, r = (int)(5 + 0.5) = 5, so the probe is pixel (95, 6).
     */
    @Test
    public void redTipDrawsItsDotOnlyWhenSet() {
        RedTipTextView tip = new RedTipTextView(a);
        float density = a.getResources().getDisplayMetrics().density;
        int r = (int) (5 * density + 0.5f);
        // Before the dot is turned on that pixel is still 0, the transparent value of an untouched
        // bitmap.
        assertEquals(0, draw(tip).getPixel(100 - r, 1 + r));
        // This is the boolean overload of the view, not View.setVisibility(int), so the next
        // assertion checks the view itself stays VISIBLE.
        tip.setVisibility(true);
        assertEquals(Color.RED, draw(tip).getPixel(100 - r, 1 + r));
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    /**
     * setNeedCutText keeps the first n characters and appends "..." only when the text is longer:
     * "abcdefgh" with 6 gives "abcdef...", while "abc" is under 6 and stays whole.
     */
    @Test
    public void buttonsCutTheirTextAndClone() throws Exception {
        CloneButton button = new CloneButton(a);
        button.setNeedCutText("abcdefgh", 6);
        assertEquals("abcdef...", button.getText().toString());
        button.setNeedCutText("abc", 6);
        assertEquals("abc", button.getText().toString());
        // clone must return a different object that still carries the text set before cloning.
        CloneButton copy = button.clone();
        assertNotSame(button, copy);
        assertEquals("abc", copy.getText().toString());
        RoundedCornerButton rounded = new RoundedCornerButton(a);
        rounded.setNeedCutText("abcdefgh", 2);
        assertEquals("ab...", rounded.getText().toString());
        assertNotSame(rounded, rounded.clone());
    }

    /**
     * Implements both timer listener interfaces with the same two methods, so one recorder serves
     * TimerButton and RemindTimer and the order of calls can be compared as a list.
     */
    static class Listener implements TimerButton.TimerListener, RemindTimer.TimerListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void start() {
            calls.add("start");
        }

        @Override
        public void stop() {
            calls.add("stop");
        }
    }

    /**
     * Runs every main-looper task that falls due within the given span and moves the fake clock
     * forward by it, so timer ticks fire as if that much time had passed.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * After 2000 ms of ticks the text reads two seconds; once stopped, a further 2000 ms leaves it
     * unchanged, and the listener has seen exactly one start and one stop.
     */
    @Test
    public void timerButtonCountsSecondsAndStopsWhereSet() {
        TimerButton button = new TimerButton(a);
        Listener listener = new Listener();
        button.setTimerListener(listener);
        button.startTimer();
        assertEquals("00:00:00", button.getText().toString());
        advance(2000);
        assertEquals("00:00:02", button.getText().toString());
        button.stopTimer();
        advance(2000);
        assertEquals("00:00:02", button.getText().toString());
        assertEquals(Arrays.asList("start", "stop"), listener.calls);

        TimerButton stopping = new TimerButton(a);
        // The stop time is given in milliseconds and set before starting; 10 s of ticks still
        // leave the display at 3 s, so counting halts there.
        stopping.stopTimerAtTimer(3000);
        stopping.startTimer();
        advance(10000);
        assertEquals("00:00:03", stopping.getText().toString());

        TimerButton resumed = new TimerButton(a);
        // Starting from 60000 ms adds the elapsed time to that offset: 60000 + 1000 ms shows as
        // 00:01:01.
        resumed.startAtTime(60000);
        advance(1000);
        assertEquals("00:01:01", resumed.getText().toString());
    }

    /**
     * Hours are taken modulo a day and milliseconds are dropped: 90061000 ms is 25 h 1 min 1 s and
     * prints 01:01:01, and 86399999 ms is one millisecond short of a day and prints 23:59:59.
     */
    @Test
    public void formatDuringPadsAndWrapsAtADay() {
        assertEquals("00:00:00", TimerButton.formatDuring(0));
        assertEquals("01:01:01", TimerButton.formatDuring(90061000));
        assertEquals("23:59:59", TimerButton.formatDuring(86399999));
        assertEquals("10:10:10", TimerButton.formatDuring(36610000));
    }

    /**
     * The stop time here is in seconds: at 2.5 s only start has fired, by 3.5 s stop has fired,
     * and 5 s more add no further calls.
     */
    @Test
    public void remindTimerStopsAfterItsSeconds() {
        RemindTimer timer = new RemindTimer();
        Listener listener = new Listener();
        timer.setOnTimerListener(listener);
        timer.setStopTimerAtTimer(3);
        timer.startTimer();
        advance(2500);
        assertEquals(Arrays.asList("start"), listener.calls);
        advance(1000);
        assertEquals(Arrays.asList("start", "stop"), listener.calls);
        advance(5000);
        assertEquals(2, listener.calls.size());
    }

    @Test
    public void peanutListReportsTheClickedPosition() {
        PeanutListView list = new PeanutListView(a);
        // One-element arrays let the anonymous adapter read values the test changes later, since
        // captured locals must be effectively final.
        String[] label = {"row "};
        int[] count = {3};
        PeanutBaseAdapter adapter = new PeanutBaseAdapter() {
            @Override
            public int getCount() {
                return count[0];
            }

            @Override
            public View getView(int position, ViewGroup parent) {
                TextView row = new TextView(a);
                row.setText(label[0] + position);
                return row;
            }
        };
        // Setting the adapter builds one child view per item at once, which is why the child count
        // is checked straight after.
        list.setAdapter(adapter);
        List<Integer> clicks = new ArrayList<>();
        // The listener receives the position of the child clicked, so clicking children 2 then 0
        // must record [2, 0].
        list.setOnItemClickLisenter((view, position) -> clicks.add(position));
        assertEquals(3, list.getChildCount());
        list.getChildAt(2).performClick();
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList(2, 0), clicks);
        assertEquals("row 2", ((TextView) list.getChildAt(2)).getText().toString());
        label[0] = "new ";
        count[0] = 2;
        // Setting the same adapter again rebuilds the children from its current count and labels,
        // leaving two rows that read "new 0" and "new 1".
        list.setAdapter(adapter);
        assertEquals(2, list.getChildCount());
        assertEquals("new 1", ((TextView) list.getChildAt(1)).getText().toString());
        // A null adapter must raise NullPointerException; the AssertionError thrown when it does
        // not is not caught here and fails the test.
        try {
            list.setAdapter(null);
            throw new AssertionError();
        } catch (NullPointerException expected) {
        }
    }

    /**
     * Within the asserted cases alpha is 1 minus half the distance: -0.5 and 0.5 give 0.75, 0
     * gives 1 and 1 gives 0.5, while pages 2 or more away (here 2 and -3) become fully
     * transparent.
     */
    @Test
    public void pagesFadeWithTheirDistance() {
        AlphaPageTransformer fade = new AlphaPageTransformer();
        View page = new View(a);
        float[][] cases = {{-0.5f, 0.75f}, {0f, 1f}, {0.5f, 0.75f}, {1f, 0.5f}, {2f, 0f}, {-3f, 0f}};
        for (float[] c : cases) {
            fade.transformPage(page, c[0]);
            assertEquals(String.valueOf(c[0]), c[1], page.getAlpha(), 0.0001f);
        }
        // At exactly -1 the transformer leaves alpha alone, so a preset 0.3 must survive the call.
        page.setAlpha(0.3f);
        fade.transformPage(page, -1f);
        assertEquals(0.3f, page.getAlpha(), 0.0001f);
    }
}

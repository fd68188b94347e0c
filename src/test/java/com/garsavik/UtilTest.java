/*
 * Robolectric tests of the photo-view gesture detector, AnimationUtil, DelayedUtil's click guard
 * and ToastUtil. Gestures records every callback so counts and values can be asserted. event
 * builds multi-pointer MotionEvents from x, y pairs. The field initializer gives each test its own
 * activity, since JUnit creates a new instance for each test method.
 */
package com.garsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.garsavik.ui.photoView.gestures.GestureDetector;
import com.garsavik.ui.photoView.gestures.OnGestureListener;
import com.garsavik.ui.photoView.gestures.VersionedGestureDetector;
import com.garsavik.util.AnimationUtil;
import com.garsavik.util.DelayedUtil;
import com.garsavik.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The gesture detector, animations, the fast-click guard and the toast. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    static class Gestures implements OnGestureListener {
        final List<float[]> drags = new ArrayList<>();
        final List<Float> scales = new ArrayList<>();

        @Override
        public void onDrag(float dx, float dy) {
            drags.add(new float[] {dx, dy});
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            scales.add(scaleFactor);
        }
    }

    /**
     * Builds an event with one finger pointer per x, y pair and ids from 0 up. The trailing
     * arguments are meta state, button state, x and y precision, device, edge flags, source and
     * flags.
     */
    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragAndPinchReachTheListener() {
        Gestures listener = new Gestures();
        // The detector comes from the factory, so this checks whichever implementation the factory
        // picks.
        GestureDetector detector = VersionedGestureDetector.newInstance(a, listener);
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        // The drag delta is measured from the DOWN point: (30 - 10, 40 - 10) = (20, 30). UP adds
        // no drag.
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 40));
        detector.onTouchEvent(event(MotionEvent.ACTION_UP, 30, 40));
        assertEquals(1, listener.drags.size());
        assertEquals(20f, listener.drags.get(0)[0], 0.01f);
        assertEquals(30f, listener.drags.get(0)[1], 0.01f);

        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 200));
        // The second pointer goes down at index 1, encoded in the action bits above
        // ACTION_POINTER_INDEX_SHIFT.
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 200, 400, 400));
        // Each step moves both fingers 20 px further apart on each axis. After 5 steps the x gap
        // grows from 200 to 400, so the factors should multiply to about 2; the test checks this
        // loosely as above 1.5.
        for (int step = 1; step <= 5; step++) {
            detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200 - 20 * step, 200 - 20 * step, 400 + 20 * step, 400 + 20 * step));
        }
        float grown = 1f;
        for (float factor : listener.scales) {
            grown *= factor;
        }
        assertTrue(grown > 1.5f);
        // Two-finger moves must not add drags; the count stays at the one from before.
        assertEquals(1, listener.drags.size());
    }

    @Test
    public void animationsGoOnTheirViews() {
        View view = new View(a);
        // 300 and true show up as the duration and fillAfter of the translation the view now
        // carries.
        AnimationUtil.translateAnimation(view, 10, 20, 300, true);
        assertTrue(view.getAnimation() instanceof TranslateAnimation);
        assertEquals(300, view.getAnimation().getDuration());
        assertTrue(view.getAnimation().getFillAfter());
        // A second call replaces the view's animation with a 200 ms scale.
        AnimationUtil.scaleAnimation(view, 0.5f, 0.5f, 200, false);
        assertTrue(view.getAnimation() instanceof ScaleAnimation);
        assertEquals(200, view.getAnimation().getDuration());

        AlphaAnimation fade = new AlphaAnimation(1, 0);
        // The set holds exactly the animations passed in.
        AnimationSet set = AnimationUtil.assemblyAnimationSet(true, fade);
        assertEquals(1, set.getAnimations().size());
    }

    @Test
    public void runningAnimationMovesAViewInAnOverlay() {
        View start = new View(a);
        View end = new View(a);
        View moving = new View(a);
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The child count is taken first, so the container added by the call is found at index
        // before.
        int before = decor.getChildCount();
        int[] offsets = new int[2];
        // The callback supplies part of the animation; it returns a 400 ms set.
        AnimationUtil.executeViewRunningAnimation(moving, start, end, a, null, (root, x, y) -> {
            offsets[0] = x;
            offsets[1] = y;
            AnimationSet set = new AnimationSet(false);
            set.setDuration(400);
            return set;
        });
        // The moving view sits in a new container added to the decor view.
        assertEquals(before + 1, decor.getChildCount());
        assertSame(decor.getChildAt(before), moving.getParent());
        AnimationSet set = (AnimationSet) moving.getAnimation();
        // The last animation in the view's set is a translation carrying the callback set's 400 ms
        // duration.
        Animation last = set.getAnimations().get(set.getAnimations().size() - 1);
        assertTrue(last instanceof TranslateAnimation);
        assertEquals(400, last.getDuration());
    }

    @Test
    public void fastClickGuardLetsOneClickAnInterval() throws Exception {
        // The guard reads the wall clock.
        assertTrue(DelayedUtil.isFastClick(200));
        // A second call within 200 ms is refused.
        assertFalse(DelayedUtil.isFastClick(200));
        // Sleeping 250 ms passes the 200 ms interval, so the next call is allowed again.
        Thread.sleep(250);
        assertTrue(DelayedUtil.isFastClick(200));
        assertFalse(DelayedUtil.isFastClick(200));
    }

    @Test
    public void toastShowsTheTextOrNothingWithoutAContext() {
        // A null context shows no toast and does not throw.
        ToastUtil.showToast(null, "none");
        assertNull(ShadowToast.getLatestToast());
        ToastUtil.showToast(a, "hello");
        assertEquals("hello", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}

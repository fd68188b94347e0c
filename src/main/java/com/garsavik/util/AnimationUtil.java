/*
 * Starts view animations: it slides or scales a view in place, or flies a view from one on-screen
 * view's position to the centre of another. The fly animation adds a full-screen transparent layer
 * to the Activity window's decor view. It places the moving view on that layer by margins at the
 * start view's window position, lets a callback build the animation set, then appends a
 * translation of the same duration.
 */
package com.garsavik.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class AnimationUtil {

	/**
	 * Holds the most recent animation started by translateAnimation or scaleAnimation, and each
	 * call replaces it.
	 */
	private static Animation animation;

	public static AnimationSet assemblyAnimationSet(boolean shareInterpolator,
			Animation... animations) {
		AnimationSet animationSet = new AnimationSet(shareInterpolator);
		for (Animation animation : animations) {
			animationSet.addAnimation(animation);
		}
		return animationSet;
	}

	public static void translateAnimation(View view, float toXDelta,
			float toYDelta, int duration, boolean fillAfter) {
		// This constructor treats the deltas as absolute pixels from the view's current place.
		animation = new TranslateAnimation(0, toXDelta, 0, toYDelta);
		animation.setDuration(duration);
		animation.setFillAfter(fillAfter);
		view.startAnimation(animation);
	}

	public static void scaleAnimation(View view, float toXDelta,
			float toYDelta, int duration, boolean fillAfter) {
		// Grows from toXDelta of full size to full size on both axes, pivoting on the view's
		// centre, since 0.5 relative to self is half the view's width and height.
		animation = new ScaleAnimation(toXDelta, 1, toXDelta, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(duration);
		animation.setFillAfter(fillAfter);
		view.startAnimation(animation);
	}


	public static void executeViewRunningAnimation(View animationView,
			View startView, View endView, Context context,
			Animation.AnimationListener listener,
			AnimationExcuteCallback animationCallback) {
		int[] start_location = new int[2];
		startView.getLocationInWindow(start_location);

		final ViewGroup mAnimMaskLayout = createAnimLayout(context);
		mAnimMaskLayout.addView(animationView);
		View view = addViewToAnimLayout(animationView, start_location);

		int[] end_location = new int[2];
		endView.getLocationInWindow(end_location);

		// The target is the end view's centre relative to the start point. For example, start
		// (100,200), end (300,50) and an end size of 40x20 give offsetX 300-100+20 = 220 and
		// offsetY 50-200+10 = -140.
		int offsetX = end_location[0] - start_location[0]
				+ endView.getMeasuredWidth() / 2;
		int offsetY = end_location[1] - start_location[1]
				+ endView.getMeasuredHeight() / 2;
		AnimationSet animationSet = animationCallback.excute(mAnimMaskLayout,
				offsetX, offsetY);
		Animation mTranslateAnimation = new TranslateAnimation(0, offsetX, 0,
				offsetY);

		mTranslateAnimation.setInterpolator(new AccelerateInterpolator());
		// Matching the duration of the callback's set keeps the slide in step with its other
		// animations.
		mTranslateAnimation.setDuration(animationSet.getDuration());
		animationSet.addAnimation(mTranslateAnimation);
		view.startAnimation(animationSet);

		if (listener != null) {
			animationSet.setAnimationListener(listener);
		}
	}

	public interface AnimationExcuteCallback {
		AnimationSet excute(ViewGroup animationRootView, int offsetX,
				int offsetY);
	}


	private static ViewGroup createAnimLayout(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView();

		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private static View addViewToAnimLayout(final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

}

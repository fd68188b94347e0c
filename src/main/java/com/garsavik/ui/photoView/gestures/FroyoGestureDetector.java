/*
 * Turns touch events into drag and scale callbacks on one listener. Each event goes to the
 * platform ScaleGestureDetector first, and its onScale forwards the factor and focus point. A
 * one-pointer move while no scale is in progress is reported as the offset from the previous
 * event. setOnGestureListener must be called before the first event, because both paths call
 * mListener without a check.
 */
package com.garsavik.ui.photoView.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Reports a one-finger move as a drag and a two-finger pinch as a scale.
 */
public class FroyoGestureDetector implements GestureDetector {

	private final ScaleGestureDetector mScaleDetector;
	private OnGestureListener mListener;
	private float mLastX, mLastY;

	public FroyoGestureDetector(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mScaleDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1
				&& !mScaleDetector.isInProgress()) {
			mListener.onDrag(ev.getX() - mLastX, ev.getY() - mLastY);
		}
		// Updated on every event, DOWN included, so the first move measures from the touch-down
		// point.
		mLastX = ev.getX();
		mLastY = ev.getY();
		return true;
	}
}

/*
 * Touch-event sink that reports drags and scales to one listener.
 */
package com.garsavik.ui.photoView.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	void setOnGestureListener(OnGestureListener listener);
}

/*
 * A ScrollView subclass that only forwards the three standard constructors to ScrollView and
 * changes none of its behavior.
 */
package com.garsavik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollControlView extends ScrollView {

	public ScrollControlView(Context context) {
		super(context);

	}

	public ScrollControlView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ScrollControlView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

}

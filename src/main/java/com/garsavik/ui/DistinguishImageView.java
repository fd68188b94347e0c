/*
 * An ImageView subclass with only the three standard constructors, each passing its arguments
 * straight to ImageView; it adds no behavior.
 */
package com.garsavik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DistinguishImageView extends ImageView {

	public DistinguishImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DistinguishImageView(Context context)
	{
		super(context);
	}

	public DistinguishImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

}

/*
 * An ImageView that, while its flag is on, draws a solid red dot of radius 5 dp near its top-right
 * corner, over the normal image. setVisibility(boolean) sets the flag and invalidates so that
 * onDraw repaints.
 */
package com.garsavik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garsavik.util.GeneralUtil;

public class RedTipTextView extends ImageView {

	private boolean tipVisibility = false;
	private Context mContext;

	public RedTipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RedTipTextView(Context context) {
		super(context);
		init(context);
	}

	public RedTipTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context ctx) {
		mContext = ctx;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The dot is drawn after super.onDraw, so it sits on top of the image.
		if (tipVisibility) {
			int width = getWidth();

			// 画笔
			Paint paint = new Paint();
			// 画笔颜色
			paint.setColor(Color.RED);
			// 抗锯齿
			paint.setAntiAlias(true);
			// 防抖动
			paint.setDither(true);
			// 画笔样式
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			float r = GeneralUtil.dip2px(mContext, 5.0F);
			int padding = getPaddingTop();
			// The dot's right edge is inset from the view's width by the top padding, and its top
			// sits 1 px below the view's top. With width 100, r 10 and top padding 4, the center
			// is (86, 11).
			float cx = width - (padding + r);
			float cy = 1 + r;
			// 画圆
			canvas.drawCircle(cx, cy, r, paint);
		}
	}

	/**
	 * Overloads View.setVisibility(int) by parameter type; it toggles only the dot, not the view's
	 * own visibility.
	 */
	public void setVisibility(boolean visibility) {
		tipVisibility = visibility;
		invalidate();
	}

}

/*
 * A TextView that clips its whole drawing to a rounded rectangle. It renders normally into an
 * offscreen bitmap, paints a rounded mask into a second bitmap, composites the two with SRC_IN and
 * copies the result to the screen. It also shortens text through
 * GeneralUtil.InterceptionCharacters and offers a typed clone. Its pre-draw listener method lets
 * every draw go ahead.
 */
package com.garsavik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.garsavik.util.GeneralUtil;

/**
 * 圆角矩形的Button
 *
 */
public class RoundedCornerButton extends TextView implements Cloneable,
ViewTreeObserver.OnPreDrawListener
{
	/**
	 * Corner radius in pixels. init sets 3 × 1.5 × density, which is 4.5 px at density 1 and 9 px
	 * at density 2.
	 */
	private float roundness;
	private final float density;
	/**
	 * Multiplier from the public roundness value to dp.
	 */
	private final int roundedCorner = 3;

	/**
	 * The constructors chain down to the three-argument one, which alone reads density and runs
	 * init.
	 */
	public RoundedCornerButton(Context context)
	{
		this(context, null);
	}

	public RoundedCornerButton(Context context, AttributeSet attrs)
	{

		this(context, attrs, 0);
	}

	public RoundedCornerButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		density = getContext().getResources().getDisplayMetrics().density;
		init();
	}

	@Override
	public void draw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The view is rendered offscreen and then masked on every draw. createBitmap throws when
		// width or height is 0, so a view of no size is drawn as it is: there is nothing to clip.
		if (width == 0 || height == 0) {
			super.draw(canvas);
			return;
		}
		Bitmap composedBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Bitmap originalBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas composedCanvas = new Canvas(composedBitmap);
		Canvas originalCanvas = new Canvas(originalBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		super.draw(originalCanvas);
		composedCanvas.drawARGB(0, 0, 0, 0);
		RectF rect = new RectF(0.0F, 0.0F,
				width, height);
		// The mask's alpha decides which pixels of the offscreen text and background survive the
		// SRC_IN pass.
		composedCanvas.drawRoundRect(rect, roundness, roundness, paint);
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));
		composedCanvas.drawBitmap(originalBitmap, 0.0F, 0.0F, paint);
		canvas.drawBitmap(composedBitmap, 0.0F, 0.0F, new Paint());
	}

	public float getRoundness() {
		// Undoes the setter, returning the value last passed in, up to float rounding.
		return roundness / density / roundedCorner;
	}

	public void setRoundness(float roundness) {
		this.roundness = roundedCorner * roundness * density;
		// Invalidates so the new radius is drawn on the next frame.
		invalidate();
	}

	private void init() {
		setRoundness(1.5F);
	}

	/**
	 * 设置应该需要截断的字符
	 *
	 * @param text 字符串
	 * @param cutNumber 需要截断的数量
	 */
	public void setNeedCutText(String text, int cutNumber) {
		this.setText(GeneralUtil.InterceptionCharacters(text, cutNumber));
	}
	
	/**
	 * 克隆
	 */
	@Override
	public RoundedCornerButton clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy; it succeeds because this class declares Cloneable.
		return (RoundedCornerButton) super.clone();
	}

	/**
	 * 不拦截绘制,继续正常绘制
	 */
	@Override
	public boolean onPreDraw() {
		return true;
	}
	
}

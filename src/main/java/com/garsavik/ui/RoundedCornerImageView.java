/*
 * An ImageView that clips everything it draws, background included, to a rounded rectangle. draw
 * paints the normal view into an offscreen bitmap and draws a black rounded rect as a mask into a
 * second bitmap. It keeps only the masked pixels with SRC_IN, then copies the result to the real
 * canvas. Both bitmaps are allocated on every draw call.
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
import android.widget.ImageView;

/**
 * <pre>
 *     ImageView 的扩展类
 * </pre>
 * 
 */
public class RoundedCornerImageView extends ImageView {
	/**
	 * Corner radius in pixels, derived from the public value by setRoundness.
	 */
	private float roundness;
	private final float density;
	/**
	 * Multiplier from the public roundness value to dp. init's 5 gives 3 × 5 × density, which is
	 * 15 px at density 1 and 30 px at density 2.
	 */
	private final int roundedCorner = 3;

	public RoundedCornerImageView(Context context) {
		super(context);
		density = getContext().getResources().getDisplayMetrics().density;
		init();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getContext().getResources().getDisplayMetrics().density;
		init();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs,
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
		// Drawing into the offscreen canvas captures the view exactly as it would normally appear,
		// ready to be masked.
		super.draw(originalCanvas);
		composedCanvas.drawARGB(0, 0, 0, 0);
		RectF rect = new RectF(0.0F, 0.0F,
				width, height);
		// Anti-aliasing on the mask softens the curved edge, because partly transparent mask
		// pixels keep partly transparent image pixels.
		composedCanvas.drawRoundRect(rect, roundness, roundness, paint);
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));
		composedCanvas.drawBitmap(originalBitmap, 0.0F, 0.0F, paint);
		canvas.drawBitmap(composedBitmap, 0.0F, 0.0F, new Paint());
	}

	public float getRoundness() {
		// Returns the value passed to setRoundness, up to float rounding.
		return roundness / density / roundedCorner;
	}

	public void setRoundness(float roundness) {
		// There is no invalidate here, so the new radius appears only at the next redraw.
		this.roundness = roundedCorner * roundness * density;
	}

	private void init() {
		setRoundness(5F);
	}
}

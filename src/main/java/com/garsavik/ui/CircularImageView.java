/*
 * An ImageView that clips its whole drawing, background included, to a rounded rectangle. draw
 * renders the normal view into one offscreen bitmap and paints a black rounded mask into a second.
 * It then composites the first bitmap through the mask with SRC_IN and copies the result to the
 * screen canvas. The radius is stored in pixels; the setter and getter convert it through a fixed
 * factor and the screen density.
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
 *     以圆角矩形裁剪显示图片的ImageView
 * </pre>
 */
public class CircularImageView  extends ImageView
{

	
	/**
	 * Corner radius in pixels, equal to roundedCorner × the public value × density.
	 */
	private float roundness;
    private final float density;
    /**
     * Scale factor between the public roundness value and dp. With 5 from init and density 2, the
     * radius is 10 × 5 × 2 = 100 px.
     */
    private final int roundedCorner = 10;

    public CircularImageView(Context context){
        super(context);
        density = getContext().getResources().getDisplayMetrics().density;
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        density = getContext().getResources().getDisplayMetrics().density;
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        density = getContext().getResources().getDisplayMetrics().density;
        init();
    }

    @Override
    public void draw(Canvas canvas){
        int width = getWidth();
        int height = getHeight();
        // Each frame renders through two offscreen bitmaps. createBitmap throws when width or
        // height is 0, so a view of no size is drawn as it is: there is nothing to clip.
        if (width == 0 || height == 0) {
            super.draw(canvas);
            return;
        }
        Bitmap composedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Bitmap originalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas composedCanvas = new Canvas(composedBitmap);
        Canvas originalCanvas = new Canvas(originalBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // The normal view is drawn offscreen rather than to the screen canvas, so it can be masked
        // first.
        super.draw(originalCanvas);
        composedCanvas.drawARGB(0, 0, 0, 0);
        RectF rect = new RectF(0.0F, 0.0F, width, height);
        composedCanvas.drawRoundRect(rect, roundness, roundness, paint);
        // SRC_IN keeps original pixels only where the mask is opaque, so the corners outside the
        // rounded rect end up transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        composedCanvas.drawBitmap(originalBitmap, 0.0F, 0.0F, paint);
        canvas.drawBitmap(composedBitmap, 0.0F, 0.0F, new Paint());
    }

    public float getRoundness(){
        // Reverses the setter: 100 px at density 2 gives 100 / 2 / 10 = 5.
        return roundness / density / roundedCorner;
    }

    public void setRoundness(float roundness){
        // There is no invalidate here, so a new radius shows only at the next redraw.
        this.roundness = roundedCorner * roundness * density;
    }

    private void init(){
        setRoundness(5F);
    }
}

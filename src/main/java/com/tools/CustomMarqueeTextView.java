/*
 * Text view that, after every layout, measures its text. When the text is wider than the view, it
 * replaces normal drawing with repeated copies of the text drawn at a moving horizontal offset. A
 * MarqueeRunnable posted on mHandler advances that offset by mStep every mPeriod, wraps it every
 * text width plus gap and counts laps in mCircFlag. It waits mStayed ms at the start and after
 * each mCirculateTimes laps, and invalidates so onDraw repaints. setMarquee switches the step,
 * offset, fade shader and gravity together between the rolling and static states, while touch
 * pausing, setPause and detaching stop or restart the posted loop.
 */
package com.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomMarqueeTextView extends AppCompatTextView {

    private static final String TAG   = "CustomMarqueeTextView";
    private int DEFAULT_DISTANCE = 1000;
    private float DEFAULT_OFFSET = 0;//默认offSet
    /**
     * 200 px per second over FPS 60 gives an initial mStep of about -3.33 px per frame; the minus
     * sign moves the text left.
     */
    private float DEFAULT_SPEED = 200;//默认速度
    //跑马灯速度
    private float mStep = -(DEFAULT_SPEED / FPS);
    //调用者设置的速度, 每次滚动布局时恢复到mStep
    private float mRollStep = mStep;
    //跑马灯未出现之前的初始水平偏移
    private float mOffsetX = DEFAULT_OFFSET;
    //设置两次跑马灯间的像素间距
    private int mRightDistance = DEFAULT_DISTANCE;
    //当要显示为单个跑马灯，并设置居中，左间距存储右间距的值，便于重新显示为多个跑马灯时，给右间距赋值
    private int mLeftDistance = 0;

    /**
     * When true, onTouchEvent pauses on press, resumes on release or cancel, and consumes every
     * touch.
     */
    private boolean isPressPause = false;
    /**
     * Read by the runnable: while this is true it returns without reposting, so the offset stops
     * moving.
     */
    private boolean isPause     = false;
    /**
     * When true, onDraw draws one copy using the view width as the gap, and setDistance ignores
     * new values.
     */
    private boolean isSingle    = false;

    //每圈文字循环完毕后停留时间
    private long            DEFAULT_STAYED_MILLISECONDS = 2000;// 默认停留2秒
    /**
     * Wait in milliseconds at the start and after each set of mCirculateTimes laps; 0 turns
     * waiting off.
     */
    private long            mStayed                    = DEFAULT_STAYED_MILLISECONDS;
    //重新绘制view的时间间隔
    private static final int FPS                        = 60;
    /**
     * Integer division makes this 16 ms, about 62.5 frames per second. The default -3.33 px step
     * therefore moves about 208 px per second rather than 200.
     */
    private long mPeriod     = 1000 / FPS;          // 默认初始重绘间隔
    //字符串为多圈时圈数计数
    private int     mCirculateTimes = 1;
    /**
     * 0 before the first wait, then 1 plus the number of laps finished since the last wait.
     */
    private int     mCircFlag   = 0;                      //多圈循环时用于计数的flag

    private int textWidth;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the view.
     */
    private Handler mHandler = new Handler();

    private boolean isRoll     = false;
    private String  mText      = "";
    private Runnable  mRunnable;
    private Rect      mTextRect;                    //存储变量以减少gc回收次数
    private Paint     mPaint;
    private TextPaint textPaint;                   //多个字符串拼接drawText需要
    private float     mTextCenterVerticalToBaseLine;//文字垂直中心到基线的距离
    /**
     * Read once in the constructor and restored by refreshGravity whenever the text fits.
     */
    private final int mGravity;                     //记录传入的控件重心
    private static final int DEFAULT_GRAVITY = Gravity.TOP | Gravity.START;


    public CustomMarqueeTextView(Context context) {
        this(context,null);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextRect = new Rect();
        mRunnable = new MarqueeRunnable();
        mGravity = getGravity();

        // Copies the default gap into mLeftDistance as well, because refreshParameters(true)
        // restores the gap from mLeftDistance.
        setDistance(mRightDistance);
        setSingle(isSingle);
    }


    /**
     *
     * @param stayedMilliseconds
     *            每圈显示结束后停留时间
     * @param circleTimes
     *            多圈循环圈数
     */
    public void setCirculation(long stayedMilliseconds, int circleTimes) {
        // The runnable reads these on its next run; circleTimes is the number of laps between
        // waits.
        mStayed = stayedMilliseconds;
        mCirculateTimes = circleTimes;
    }


    private void refreshGravity(boolean isRoll) {
        Log.d(TAG, "refreshGravity: " + mGravity);
        if (isRoll) {
            super.setGravity(DEFAULT_GRAVITY);
        } else {
            //恢复原本设置的对齐方式
            super.setGravity(mGravity);
        }
    }

    private void refreshGradient(boolean isRoll) {
        if (isRoll) {
            mPaint = new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(getTextSize());
            mPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
            // Stops at 0, 0.5 and 1 keep the left half solid black and fade to transparent at the
            // right edge. Because a shader is set on the text paint, it supplies the text colour
            // in place of getCurrentTextColor. The gradient spans 0 to getWidth() as measured when
            // refreshTextInfo runs after a layout.
            int[] colorRoll = { Color.BLACK, Color.BLACK, Color.TRANSPARENT };
            float[] position = { 0.0f, 0.5f, 1.0f };
            LinearGradient mGradient = new LinearGradient(0, 0, getWidth(), 0, colorRoll, position,
                    Shader.TileMode.CLAMP);
            getPaint().setShader(mGradient);
        } else {
            // Static text gets the same stops but fades to white at the right edge.
            int[] colorNoRoll = { Color.BLACK, Color.BLACK, Color.WHITE };
            float[] position = { 0.0f, 0.5f, 1.0f };
            LinearGradient mGradient = new LinearGradient(0, 0, getWidth(), 0, colorNoRoll, position,
                    Shader.TileMode.CLAMP);
            getPaint().setShader(mGradient);

        }
    }

    private void refreshParameters(boolean isRoll) {
        if (isRoll) {
            // Rolling restores the saved gap and the caller's step, and restarts the lap count
            // with the default offset.
            mRightDistance = mLeftDistance;
            mStep = mRollStep;
            mOffsetX = DEFAULT_OFFSET;
            mCircFlag = 0;
        } else {
            // A static view uses the leftover width as the gap and a zero step, which makes the
            // runnable return at once and stop.
            mRightDistance = getWidth() - textWidth;
            mStep = 0;
            mOffsetX = 0;
        }
    }


    /**
     * @param isRoll
     *            是否滚动
     */
    private void setMarquee(boolean isRoll) {
        Log.d(TAG, getText() + ": setMarquee " + isRoll);

        this.isRoll = isRoll;
        refreshParameters(isRoll);
        refreshGradient(isRoll);
        refreshGravity(isRoll);
        postInvalidate();
    }

    /**
     * 通过获取文字像素值宽度，刷新了TextView.Gravity属性, 判断是否进行跑马灯逻辑.
     */
    private void refreshTextInfo() {
        Log.d(TAG, getText() + ": init text info");
        mText = getText().toString();
        textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());

        textPaint.getTextBounds(mText, 0, mText.length(), mTextRect);
        // Ascent is negative, so this is half the line height minus the descent. Ascent -30 and
        // descent 8 give 19 - 8 = 11, and onDraw puts the baseline 11 px below the view's middle.
        mTextCenterVerticalToBaseLine = (-textPaint.ascent() + textPaint.descent()) / 2 - textPaint
                .descent();

        textWidth = mTextRect.width();
        Log.d(TAG, "textWidth = " + textWidth + ", getWidth() = " + getWidth());
        // 通过文字宽度判断是否进行跑马灯逻辑.
        if (textWidth > getWidth()) {
            setMarquee(true);    //开始滚动,使界面onDraw调用到drawRoll
            if (null != mHandler) {
                // Any pending run is removed first so that repeated layouts leave a single loop,
                // which starts after 100 ms.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 100);    //从runnable中启动invalidate绘制流程
            }
        } else {
            setMarquee(false);
        }
    }

    /**
     * 重写setText方法, 赋值前记录日志
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        Log.d(TAG, getText() + ": setText, mCircFlag = " + mCircFlag);
        super.setText(text, type);
    }

    /*
     * 布局改变时重新加载字符串
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d(TAG, super.getText() + ": onLayout");
        // Every layout re-measures and, through setMarquee, resets the offset and lap count, so a
        // relayout restarts the scroll from the beginning.
        if (getText() != null) {
            refreshTextInfo();
        }
    }

    /**
     * 调用重绘的顺序为: onlayout()->refreshTextInfo()->runnable->invalidate()->
     * onDraw()
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!isRoll) {
            super.onDraw(canvas);
        } else {
            int viewWidth = getWidth();
            boolean isBack = mStep >= 0;//控制字符串滚动方向：true：向右 false：向左
            float baseLine = (getHeight() >> 1) + mTextCenterVerticalToBaseLine;    //y轴
            int needOffsetNums = 0;
            // Copies drawn after the first: width/(text+gap)+1. A 300 px view with 500 px text and
            // a 1000 px gap draws one extra copy.
            if (!isSingle) {
                //绘制跑马灯的字符串个数
                needOffsetNums = (viewWidth / (textWidth + mRightDistance)) + 1;
            } else {
                // Single mode sets the gap to the view width, so the runnable wraps after the text
                // width plus one view width.
                mRightDistance = viewWidth;
                //单个跑马灯只绘制一次
                canvas.drawText(mText, mOffsetX + (isBack ? -textWidth : viewWidth), baseLine, textPaint);
                return;
            }

            if (isBack) {
                // Moving right, the first copy starts right-aligned and the others trail to its
                // left.
                canvas.drawText(mText, mOffsetX + (viewWidth - textWidth), baseLine, textPaint);

                for (int i = 1; i <= needOffsetNums; ++i) {
                    canvas.drawText(mText,
                            mOffsetX + (viewWidth - textWidth - (textWidth + mRightDistance) * i),
                            baseLine, textPaint);
                }
            } else {
                // Moving left, the first copy starts at the offset and the others follow to its
                // right at every text width plus gap.
                canvas.drawText(mText, mOffsetX + 0, baseLine, textPaint);

                for (int i = 1; i <= needOffsetNums; ++i) {
                    canvas.drawText(mText, mOffsetX + (textWidth + mRightDistance) * i, baseLine,
                            textPaint);
                }
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (isPressPause && event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setPause(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Clears the flag and posts the runnable again.
                    setPause(false);
                    break;
            }
            // While press-pause is on, every touch is consumed, so the base TextView never sees
            // it.
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移除尚未执行的滚动任务
        if (null != mHandler) {
            // Drops the pending run so the loop stops once the view leaves the window.
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /*
     * 按 mPeriod 间隔更新水平偏移并重绘, 每圈结束后停留 mStayed
     */
    class MarqueeRunnable implements Runnable{
        private final CustomMarqueeTextView owner = CustomMarqueeTextView.this;

        @Override
        public void run() {
            // Returning here ends the loop. Nothing runs again until refreshTextInfo or a resume
            // posts the runnable.
            if (owner.mStep == 0 || owner.textWidth == 0 || owner.isPause)
                return;

            // When mStayed is 0, there is no stay: the offset advances on every run.
            if (owner.mStayed != 0 && owner.mCircFlag == 0) {    //初始进入显示页面
                // First wait: the flag moves to 1 and the next run is due after mStayed, without
                // moving the offset.
                owner.mCircFlag++;
                owner.mHandler.removeCallbacks(owner.mRunnable);
                owner.mHandler.postDelayed(owner.mRunnable, owner.mStayed);
            } else if (owner.mStayed != 0 && owner.mCircFlag - 1 == owner.mCirculateTimes) {    //停顿后重新执行drawtext
                owner.mCircFlag = 1;
                owner.mHandler.removeCallbacks(owner.mRunnable);
                owner.mHandler.postDelayed(owner.mRunnable, owner.mStayed);
            } else {
                owner.mOffsetX += owner.mStep;
                // Example: text 500 and gap 1000 give 1500. An offset of -1498.33 plus a step of
                // -3.33 is -1501.66, which counts one lap; because Java's remainder keeps the
                // sign, it wraps to -1.66.
                int needToMoveDistance = owner.textWidth + owner.mRightDistance;
                float moveLen = Math.abs(owner.mOffsetX);
                owner.mOffsetX = owner.mOffsetX % needToMoveDistance; //取余, 偏移保持在一圈之内
                if (moveLen >= needToMoveDistance)
                    owner.mCircFlag++;
                // Reposts itself every mPeriod; the two waiting branches repost with mStayed
                // instead.
                owner.mHandler.postDelayed(this, owner.mPeriod);
            }
            // Every branch that reaches this line redraws, including the waits, which redraw with
            // the offset unchanged.
            owner.postInvalidate();
        }
    }


    /**
     * @param speed
     *            每秒运行的PX值;
     */
    public void setSpeed(int speed) {
        // Speed in px per second becomes a per-frame step, so -120 gives -2. It is also kept in
        // mRollStep so that a later layout restores it.
        float v = (float) speed / FPS;
        Log.d(TAG, "setspeed = " + speed + ", step = " + v);
        mStep = mRollStep = v;
        postInvalidate();
    }

    /**
     * @param x
     *            每次移动的像素值
     */
    public void setStep(float x) {
        // Unlike setSpeed, this also resets the offset to 0.
        mOffsetX = 0;
        mStep = mRollStep = x;
        postInvalidate();
    }
    public float getStep() {
        return mStep;
    }
    /**
     *
     * @param pixels
     *            像素距离
     * @see CustomMarqueeTextView#setSingle(boolean)
     */
    public void setDistance(int pixels) {
        // In single mode the gap is ignored. Otherwise both fields take it, so
        // refreshParameters(true) can restore it.
        if (isSingle)
            return;
        mRightDistance = pixels;
        mLeftDistance = mRightDistance;
    }

    public void setPressPause(boolean isPressOn) {
        isPressPause = isPressOn;
    }

    /**
     * @param isPause
     *            是否暂停
     * @see CustomMarqueeTextView#setPressPause(boolean)
     */
    public void setPause(boolean isPause) {
        this.isPause = isPause;
        // A paused run returned without reposting, so resuming a rolling marquee posts it again.
        if (!isPause && isRoll) {
            // Removing first keeps a single loop if a run was still pending.
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        }
    }
    /**
     * 跑马灯开始
     */
    public void setStart() {
        // Only clears the pause; it does not start rolling if the text fits the view.
        setPause(false);
    }

    /**
     * 当传入false时设置显示多个跑马灯
     * @param isSingle         是否显示为仅显示一个跑马灯
     */
    private void setSingle(boolean isSingle) {
        Log.d(TAG, "setSingle = true, mCirFlag = " + mCircFlag);
        // Resets the offset so the new mode starts drawing from its first position.
        this.mOffsetX = 0;
        this.isSingle = isSingle;
        if (isSingle) {
            mLeftDistance = mRightDistance;    //备份右边距
        } else {
            mRightDistance = mLeftDistance;    //恢复右边距
        }
        postInvalidate();
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isSingle() {
        return isSingle;
    }

}

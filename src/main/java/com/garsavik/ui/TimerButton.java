package com.garsavik.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 显示计时的按钮
 *
 */
public class TimerButton extends Button {

	private TimerListener mTimerListener;
	private long mTime = 0;
	// 如果设置了这个应该是在某个时候停止
	private long stopMss = 0;

	// 是否定时器运行了
	private boolean isStartTimer = false;

	/**
	 * Each message is one tick. It runs on the thread that created the view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A stopMss of 0 means no stop point. Once mTime passes it, the timer stops and shows
			// stopMss.
			if (stopMss != 0) {
				if (stopMss < mTime) {
					stopTimer();
					setText(formatDuring(stopMss));
				}
			}
			if (isStartTimer) {
				// Adds one second per message handled, so elapsed time follows ticks rather than
				// the clock.
				mTime += 1000;
				timer();
			}
		}
	};

	public TimerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimerButton(Context context) {
		this(context, null);
	}

	public TimerButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 启动定时器
	 */
	public void startTimer() {
		isStartTimer = true;
		if (mTimerListener != null) {
			mTimerListener.start();
		}
		timer();
	}

	private void timer() {
		setText(formatDuring(mTime));
		// Each tick schedules the next, in place of any pending one, so a second start keeps one
		// chain. stopTimer removes pending message 0 to end the chain.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	public void stopTimerAtTimer(long mss) {
		stopMss = mss;
	}

	/**
	 * 停止
	 */
	public void stopTimer() {
		if (mTimerListener != null) {
			mTimerListener.stop();
		}
		isStartTimer = false;
		mHandler.removeMessages(0);
	}

	public interface TimerListener {
		void start();

		void stop();
	}

	public void setTimerListener(TimerListener timerListener) {
		this.mTimerListener = timerListener;
	}

	/**
	 * 从指定时间开始计时
	 * 
	 * @param mss
	 */
	public void startAtTime(long mss) {
		mTime = mss;
		isStartTimer = true;
		// The first tick comes after 50 ms, in place of any pending one, and the listener's start is
		// not called.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 50);
	}

	/**
	 * 将毫秒数格式化为 时:分:秒
	 * 
	 * @param mss
	 * @return
	 */
	public static String formatDuring(long mss) {
		// Hours wrap at 24; e.g. 90061000 ms gives 01:01:01.
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		String hoursText = hours + "";
		String minutesText = minutes + "";
		String secondsText = seconds + "";
		if (hours < 10) {
			// The int 0 plus a String concatenates, which adds a leading zero.
			hoursText = 0 + hoursText;
		}
		if (minutes < 10) {
			minutesText = 0 + minutesText;
		}
		if (seconds < 10) {
			secondsText = 0 + secondsText;
		}

		return hoursText + ":" + minutesText + ":" + secondsText;
	}

}

/*
 * Counts down whole seconds on a Handler, sending itself one delayed message per second while
 * running and notifying a listener on start and when the count ends.
 */
package com.garsavik.util;

import android.os.Handler;
import android.os.Message;

public class RemindTimer {
	private boolean isStartTimer = false;
	private int mTime = 0;
	private String timerName;
	private TimerListener mTimerListener;
	
	public String getTimerName() {
		return timerName;
	}
	public void setTimerName(String timerName) {
		this.timerName = timerName;
	}
	public void setOnTimerListener(TimerListener timerListener){
		this.mTimerListener = timerListener;
	}	
	public void startTimer(){
		isStartTimer = true;
		if(null != mTimerListener){
			mTimerListener.start();
		}
		timer();
	}
	
	public void stopTimer(){
		if(null != mTimerListener){
			mTimerListener.stop();
		}
		isStartTimer = false;
		mHandler.removeMessages(1);
	}
	
	public void stop(){
		isStartTimer = false;
		mHandler.removeMessages(1);
	}
	
	
	private void timer(){
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessageDelayed(1, 1000);
	}
	
	public interface TimerListener{
		void start();
		void stop();
	}	
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The count is checked before it is decremented. With a count of 3 the ticks see 3, 2,
			// then 1 and stop, so stop fires about 3 seconds after start, and a count of 0 stops
			// on the first tick.
			if(mTime <= 1){
				stopTimer();
			}
			if(isStartTimer){
				mTime--;
			    timer();	
			}
		}
	};
	public void setStopTimerAtTimer(int stopSs){
		this.mTime = stopSs;
	}
	
}

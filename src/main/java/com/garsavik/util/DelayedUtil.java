package com.garsavik.util;

public class DelayedUtil extends Thread {

	private static long lastClickTime = 0L;

	// Returns true once at least the given interval has passed since the last accepted click.
	public static boolean isFastClick(long delayed) {
		// Locking on the class stops two concurrent callers from both passing within one interval.
		synchronized (DelayedUtil.class) {
			long time = System.currentTimeMillis();
			if (time - lastClickTime >= delayed) {
				lastClickTime = time;
				return true;
			}
		}
		return false;
	}
}

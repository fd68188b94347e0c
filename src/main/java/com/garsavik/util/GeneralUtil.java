package com.garsavik.util;

import android.content.Context;

public class GeneralUtil {

	/**
	 * Keeps the first number characters of text, with "..." after them when some were cut.
	 */
	public static String InterceptionCharacters(String text, int number) {
		if (text == null || text.length() <= number) {
			return text;
		}
		return text.substring(0, number) + "...";
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

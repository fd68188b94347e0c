/*
 * Shows a short toast whose view is a plain padded TextView placed near the bottom of the screen,
 * and a null context shows nothing.
 */
package com.garsavik.util;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
	public static void showToast(Context mContext, CharSequence s) {
		synchronized (ToastUtil.class) {
			if (mContext != null) {
				Toast toast = new Toast(mContext);
				TextView tv = new TextView(mContext);
				WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						0, 0, 0);
				tv.setPadding(10, 5, 5, 10);
				tv.setLayoutParams(mParams);
				toast.setView(tv);
				// Bottom gravity makes the y offset of 600 count upward from the screen's bottom
				// edge.
				toast.setGravity(Gravity.BOTTOM, 0, 600);
				toast.setDuration(Toast.LENGTH_SHORT);
				tv.setText(s);
				toast.show();
			}
		}
	}

}

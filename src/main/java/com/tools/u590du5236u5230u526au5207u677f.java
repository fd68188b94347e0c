/*
 * Copies text to the system clipboard as a plain-text clip labelled "Label". The instance method
 * only delegates to the static one.
 */
package com.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class u590du5236u5230u526au5207u677f  {
	// 复制文本到剪切板
	public void 复制s(Context context,String text){
		复制(context,text);
		
	}

public	static boolean 复制(Context context, String text) {
		try {
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("Label", text));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

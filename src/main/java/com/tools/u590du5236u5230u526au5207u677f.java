package com.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class u590du5236u5230u526au5207u677f  {
	// 复制文本到剪切板
	public void 复制s(Context context,String ppp1){
		复制(context,ppp1);
		
	}

/**
 * Returns false instead of throwing when the clipboard service or the copy fails; 复制s discards
 * that result.
 */
public	static boolean 复制(Context context, String ppp1) {
		try {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText("Label", ppp1));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

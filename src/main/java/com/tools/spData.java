package com.tools;

import android.content.Context;

public class spData {
	/**
	 * Only boolean, int, long and String values are stored. Any other type writes nothing, but
	 * true is still returned.
	 */
	public static boolean savedata(Context context, String name, Object value) {
		// Rebinds the shared spUtils instance to this context's preferences before every access.
		spUtils.getInstance().init(context);
		if (judgeType.getType(value) == 1) {
			spUtils.setBoolean(name, (Boolean) value);
			// 保存boolean类型值
		} else if (judgeType.getType(value) == 2) {
			spUtils.setInt(name, (Integer) value);
			// 保存int类型值
		} else if (judgeType.getType(value) == 3) {
			spUtils.setLong(name, (Long) value);
			// 保存long类型值
		} else if (judgeType.getType(value) == 6) {
			spUtils.setString(name, (String) value);
			// 保存String类型值
		}
		return true;
	}

	/**
	 * The type uses the judgeType codes. Missing keys give false, 0, 0 or "", and any other code
	 * returns "".
	 */
	public static Object getdata(Context context, String name, int type) {
		spUtils.getInstance().init(context);
		if (type == 1) {
			// 获取boolean类型值
			return spUtils.getBoolean(name, false);
		} else if (type == 2) {
			// 获取int类型值
			return spUtils.getInt(name, 0);
		} else if (type == 3) {
			// 获取long类型值
			return spUtils.getLong(name, 0);
		} else if (type == 6) {
			// 获取String类型值
			return spUtils.getString(name, "");
		} else {
			return "";
		}

	}
}

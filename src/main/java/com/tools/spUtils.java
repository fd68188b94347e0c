/*
 * Singleton around one private SharedPreferences file named "config". Every static getter and
 * setter goes through getInstance().sp. init(context) must run before any accessor, otherwise sp
 * is null and the call throws NullPointerException; spData calls init on every save and read. The
 * typed setters write with commit. remove and clear go through SharedPreferencesCompat, which
 * calls apply by reflection.
 */
package com.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class spUtils {
	public static spUtils xsp;
	public SharedPreferences sp;
	private static String FILE_NAME = "config";

	spUtils() {
	}

	/**
	 * synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized spUtils getInstance() {
		if (xsp == null) {

			xsp = new spUtils();
		}
		return xsp;
	}
	
	/**
	 * Each call replaces sp. Because the file name and mode are fixed, any Context yields the same
	 * preferences.
	 */
	public void init(Context context) {
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defaultValue) {
		return getInstance().sp.getString(key, defaultValue);
	}
	public static int getInt(String key, int defaultValue) {
		return getInstance().sp.getInt(key, defaultValue);
	}
	public static float getFloat(String key, float defaultValue) {
		return getInstance().sp.getFloat(key, defaultValue);
	}
	public static long getLong(String key, long defaultValue) {
		return getInstance().sp.getLong(key, defaultValue);
	}
	public static boolean getBoolean(String key, boolean defaultValue) {
		return getInstance().sp.getBoolean(key, defaultValue);
	}

	public static boolean setString(String key, String value) {
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded. The other typed setters behave the same way.
		return getInstance().sp.edit().putString(key, value).commit();
	}

	public static boolean setInt(String key, int value) {
		return getInstance().sp.edit().putInt(key, value).commit();
	}
	public static boolean setBoolean(String key, boolean value) {
		return getInstance().sp.edit().putBoolean(key, value).commit();
	}
	public static boolean setFloat(String key, float value) {
		return getInstance().sp.edit().putFloat(key, value).commit();
	}
	public static boolean setLong(String key, long value) {
		return getInstance().sp.edit().putLong(key, value).commit();
	}

	/**
	 * 移除某个key值已经对应的值
	 */
	public static void remove(String key) {
		SharedPreferences.Editor editor = getInstance().sp.edit();
		editor.remove(key);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 清除所有数据
	 */
	public static void clear() {
		SharedPreferences.Editor editor = getInstance().sp.edit();
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 查询某个key是否已经存在
	 */
	public static boolean contains(String key) {
		return getInstance().sp.contains(key);
	}

	/**
	 * 返回所有的键值对
	 */
	public static Map<String, ?> getAll() {
		return getInstance().sp.getAll();
	}

	/**
	 * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
	 *
	 */
	private static class SharedPreferencesCompat {
		/**
		 * Looked up once, when the nested class loads. It stays null if Editor has no public apply
		 * method.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		/**
		 * 反射查找apply的方法
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Method findApplyMethod() {
			try {
				Class clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}
			return null;
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 */
		public static void apply(SharedPreferences.Editor editor) {
			// A successful apply returns early so the edit is not written twice. Any reflection
			// failure falls through to commit, so the change is still saved.
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}
}

/*
 * Caches objects as JSON rows in a LitePal table, keyed by the object's class name with a
 * caller-supplied suffix appended, and reads them back by the same key. cache updates the row when
 * the key already exists; otherwise it inserts a row, first evicting one key's rows when a
 * configured limit is reached. query parses the first matching row into the requested class. The
 * limit is a static field shared by all callers, and 0 means no limit.
 */
package com.garsavik.dao.service;

import android.content.ContentValues;

import com.garsavik.dao.domain.CacheBean;
import com.garsavik.util.JSONHelpUtil;
import com.garsavik.util.log.LogUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 
 * 数据库Bean 操作类,
 *
 */
public class CacheDaoUtil {
	//缓存的数量,默认不限制
	private static int mCacheNumber = 0;
	
	/**
	 * 初始化缓存的数量
	 * @param cacheNumber
	 */
	public static void initCacheNumber(int cacheNumber) {
		// Zero is rejected, so once a limit is set this method cannot return the cache to
		// unlimited.
		if (cacheNumber == 0) {
			throw new IllegalArgumentException("cache number isn't 0");
		}
		mCacheNumber = cacheNumber;
	}
	/**
	 * 缓存对象
	 * @param obj
	 * @param assist 附加到缓存标识上的区分字符串
	 */
	public static void cache(Object obj, String assist) {
		// A null object has no class to build the key from, so it fails fast.
		if (obj == null) {
			throw new IllegalArgumentException("cache result is null..");
		}
		//得到Json串
		String objJsonStr = JSONHelpUtil.toJSON(obj);
		//创建缓存唯一标识
		String cacheKey = obj.getClass().getName() + assist;
		CacheBean cache = new CacheBean(cacheKey, objJsonStr);
		// 通过cacheKey 查找是否存在
		List<CacheBean> list = DataSupport
				.where("cacheKey = ?", cacheKey)
				.find(CacheBean.class);
		// On a key hit the stored JSON is replaced in place, so the row count does not grow.
		if (list != null && list.size() != 0) {
			// 更新缓存
			int insertCount = updateCache(cache);
			LogUtils.printE("更新缓存" + obj.getClass().getSimpleName() + "   "
					+ "更新条数 = " + insertCount);
		} else {
			//如果传0,不处理
			if (mCacheNumber != 0) {
				//查询其数量
				int count = DataSupport.count(CacheBean.class);
				// When the table is full, the first row from findAll is removed along with every
				// row that shares its key. With a limit of 3 and 3 rows present, one new key
				// deletes one row and adds one.
				if (count >= mCacheNumber) {
					//获取第一个
					CacheBean firstCache = DataSupport.findAll(CacheBean.class).get(0);
					//删除第一个
					DataSupport.deleteAll(CacheBean.class, "cacheKey = ?", firstCache.getCacheKey());
				}
			}
			// 插入缓存
			boolean isOk = cache.save();
			LogUtils.printE("加入缓存 = " + isOk + "  name = " + obj.getClass().getSimpleName());
		}
	}

	/**
	 * 查询缓存命中的对象
	 * 
	 * @param clazz 缓存对象的类型
	 * @param assist 附加到缓存标识上的区分字符串
	 * @return 命中的对象,未命中返回null
	 */
	public static <T> T query(Class<T> clazz, String assist) {
		//查询出是否有对应的Key
		List<CacheBean> list = DataSupport.where(
				"cacheKey = ?", clazz.getName() + assist)
				.find(CacheBean.class);
		// Only the first match is parsed; a miss, or a null list, returns null.
		if (list != null && list.size() > 0) {
			CacheBean bean = list.get(0);
			String objJsonStr = bean.getCacheObjJsonStr();
			return JSONHelpUtil.parseObject(objJsonStr, clazz);
		}
		return null;
	}

	/**
	 * 清除所有缓存
	 */
	public static void clearCache() {
		// Removes every cached row regardless of key; clearAll does the same.
		DataSupport.deleteAll(CacheBean.class);
	}

	/**
	 * Rewrites only the JSON column of every row whose key matches and returns how many rows
	 * changed.
	 */
	private static int updateCache(CacheBean cache) {
		String cacheKey = cache.getCacheKey();
		ContentValues values = new ContentValues();
		values.put("cacheObjJsonStr", cache.getCacheObjJsonStr());
		return DataSupport.updateAll(CacheBean.class, values, "cacheKey = ?",
				cacheKey);
	}

	/**
	 * 清除所有缓存
	 */

	public static void clearAll() {
		DataSupport.deleteAll(CacheBean.class);
	}

}

/*
 * A LitePal-saved row that pairs a cache key with the JSON text of one cached object, read back
 * through its two getters.
 */
package com.garsavik.dao.domain;

import org.litepal.crud.DataSupport;

/**
 * One cached object: its key and its JSON.
 */
public class CacheBean extends DataSupport {
	private String cacheKey;
	private String cacheObjJsonStr;

	public CacheBean() {
	}

	public CacheBean(String cacheKey, String cacheObjJsonStr) {
		this.cacheKey = cacheKey;
		this.cacheObjJsonStr = cacheObjJsonStr;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public String getCacheObjJsonStr() {
		return cacheObjJsonStr;
	}
}

/*
 * Lets an implementer pick a layout id from an item's position and value.
 */
package com.garsavik.adapter;

public interface MultiItemTypeSupport<T> {
	public int getLayoutId(int position, T item);
}

package com.garsavik.ui.peanut.list;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class PeanutBaseAdapter {

	private int counts;
	private ArrayList<View> views = new ArrayList<View>();

	public abstract int getCount();
	
	public abstract View getView(int position, ViewGroup parent);
	
	/**
	 * Builds one view per position from 0 to getCount() - 1, in place of the views of an earlier
	 * call, and records the count that getCounts() later returns.
	 */
	public void addViewToList(ViewGroup parent){
		views.clear();
		counts = getCount();
		if(counts==0){
			return;
		}
		for(int i=0 ;i < counts;i++){
			views.add(getView(i,parent));
		}
	}
	
	public ArrayList<View> getViewList(){
		return views;
	}
	
	public int getCounts() {
		return counts;
	}
}

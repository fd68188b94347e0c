/*
 * Lays out a vertical LinearLayout that holds every view an adapter builds, one per position, and
 * passes taps on them to a listener along with the row index. setAdapter asks the adapter to build
 * its views, adds them in order, tags each with its position and records it by index. Clicks are
 * wired only over views already recorded, so the listener reaches views from setAdapter calls made
 * before setOnItemClickLisenter.
 */
package com.garsavik.ui.peanut.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PeanutListView extends LinearLayout{

	public interface ItemClickLisenter{
		void itemClick(View view,int position);
	}
	private ItemClickLisenter mItemClickListener;
	public void setOnItemClickLisenter(ItemClickLisenter listener){
		this.mItemClickListener = listener;
		startaddOnItemClick();
	}
	
	private final SparseArray<View> mViews = new SparseArray<View>();
	public void startaddOnItemClick(){
		if(mItemClickListener!=null&&mViews.size()>0){
			for(int i=0;i<mViews.size();i++){
				View view = mViews.get(i);
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mItemClickListener.itemClick(v,(Integer)v.getTag());
					}
				});
			}
		}else{
			return;
		}
	}
	
	public PeanutListView(Context context) {
		this(context,null);
	}
	public PeanutListView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public PeanutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOrientation(LinearLayout.VERTICAL);
	}
	public void setAdapter(PeanutBaseAdapter adapter){
		if(adapter!=null){
			removeAllViews();
			adapter.addViewToList(this);
			int counts = adapter.getCounts();
			ArrayList<View> views = adapter.getViewList();
			for(int i=0;i<counts;i++){
				View view = views.get(i);
				// The click handler casts this position tag back to Integer to report which row
				// was tapped.
				view.setTag(i);
				addView(view,i);
				mViews.put(i, view);
			}
		}else{
			throw new NullPointerException("adapter is null");
		}
	}
}

/*
 * Installs R.layout.actionbar as the activity's action bar and routes clicks on its views to the
 * doLeft, doRight and doTitle hooks. Subclasses override doLeft and doRight. The base doTitle only
 * sets a fixed title. initActionBar() must run before the show and set helpers, because they look
 * up views inside the custom view it installs. Those helpers return early when the activity has no
 * action bar, except setTitle, which has no such check.
 */
package com.tools;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quick.R;
import com.tools.Id.IDHelper;

public class initActionBar  {
	private Activity mContext;
	
	public initActionBar(Activity context) {
		mContext = context;
	}
	
//自定义标题栏
    public void initActionBar() {  
        // Without an action bar, no layout is installed and no listeners are attached.
        if (mContext.getActionBar()==null) {  
            return;  
        }  
        mContext.getActionBar().setCustomView(R.layout.actionbar);
        // setDisplayOptions(int) replaces every display option, so only the custom view is shown
        // and the default title and home views are hidden.
        mContext.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
		final String[] names={"ivLeft","ivRight","llRight","tvTitle","tvvv"};
		// The action is chosen by position in ids, not names: tvTitle goes to doTitle, ivLeft
		// to doLeft, and ivRight, tvvv and llRight all go to doRight. Reordering ids changes what
		// each button does.
		final int[] ids={R.id.tvTitle,R.id.ivLeft,R.id.ivRight,R.id.tvvv,R.id.llRight};
        for (int i=0;i<names.length;i++) {
            // Views are found by name through IDHelper, and every one shares the same ids table.
            mContext.getActionBar().getCustomView().findViewById(IDHelper.getViewID(mContext,names[i])).setOnClickListener(new ActionBarClickListener(ids));
        }

    }
	
    /**
     * Each view gets its own instance. onClick finds the clicked view's id in ids and dispatches
     * by the index where it matched.
     */
    class ActionBarClickListener implements View.OnClickListener {
		private final int[] ids;
		ActionBarClickListener(int[] ids) {
			this.ids = ids;	
			
		}  

		@Override  
		public void onClick(View view) {  
			for (int i = 0; i < ids.length; i++) {
				if (view.getId() == ids[i]) { 
					switch (i) {  
						case 0:
							// doTitle receives the current time plus 900000 ms, which is 15
							// minutes. doLeft, below, receives the current time unchanged.
							initActionBar.this.doTitle(System.currentTimeMillis()+900000);
							break;  
						case 1:
							initActionBar.this.doLeft(System.currentTimeMillis());
							break;  
						case 2:
							initActionBar.this.doRight();
							break;
						case 3:
						case 4:
							initActionBar.this.doRight();

							break;  
						default:   
					}
				}
			}
		}
    }
	
	protected void doRight() {
	}
	
	protected void doLeft(long time) {
	}

	protected void doTitle(long time) {
		((MarqueTextView)mContext.getActionBar().getCustomView().findViewById(R.id.tvTitle)).setText("主题");

		}
	/**
	 * GONE rather than INVISIBLE, so the hidden view also gives up its space in the bar.
	 */
	protected void showRight(boolean show) {
		if (mContext.getActionBar()==null) {  return;}
		mContext.getActionBar().getCustomView().findViewById(R.id.tvvv).setVisibility(show? View.VISIBLE:View.GONE);
	}

	protected void showLeft(boolean show) {
		if (mContext.getActionBar()==null) {  return;}

		mContext.getActionBar().getCustomView().findViewById(R.id.ivLeft).setVisibility(show? View.VISIBLE:View.GONE);
	}

	public void setTitle(CharSequence title) {
		((MarqueTextView)mContext.getActionBar().getCustomView().findViewById(R.id.tvTitle)).setText(title);

	} 

	/**
	 * tvRight is not among the views given a click listener, so setting its text only makes it
	 * visible.
	 */
	protected void setRightText(String text) {
		if (mContext.getActionBar()==null) {  return;}

		((TextView)mContext.getActionBar().getCustomView().findViewById(R.id.tvRight)).setText(text);
		mContext.getActionBar().getCustomView().findViewById(R.id.tvRight).setVisibility(View.VISIBLE);
		}

	/**
	 * The icon is made visible here as well, so calling this reveals an ivRight that was hidden.
	 */
	protected void setRight(int resId) {
		if (mContext.getActionBar()==null) {  return;}

		((ImageView)mContext.getActionBar().getCustomView().findViewById(R.id.ivRight)).setImageResource(resId);
		mContext.getActionBar().getCustomView().findViewById(R.id.ivRight).setVisibility(View.VISIBLE);
		}
		
		



}

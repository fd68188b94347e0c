/*
 * Fades ViewPager pages by their offset from the center: alpha falls linearly from 1 at position 0
 * to 0.5 at -1 or 1, and pages beyond 1 become fully transparent.
 */
package com.garsavik.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AlphaPageTransformer  implements ViewPager.PageTransformer
{
	public void transformPage(View view, float position) {  
		  
        // Pages at or left of -1 keep whatever alpha they were last given.
        if (position <= -1) {     //[-Infinity,-1]  
            return;
        }else if (position < 0.0f) {      //(-1,0)  
            ViewHelper.setAlpha(view, 1.0f + position / 2.0f);  
        } else if (0.0f <= position && position <= 1.0f) {    //[0,1]  
        	ViewHelper.setAlpha(view, 1.0f - position / 2.0f);  
        } else {    //(1，+Infinity]  
            ViewHelper.setAlpha(view, 0.0f);  
       }  
    }  
}

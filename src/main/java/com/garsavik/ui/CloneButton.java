/*
 * A Button with a typed clone and a setter that shortens its text through
 * GeneralUtil.InterceptionCharacters before showing it.
 */
package com.garsavik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.garsavik.util.GeneralUtil;

/**
 * 可以自动限定显示的文字个数Button 
 *
 */
public class CloneButton extends Button  implements Cloneable{

	/**
	 * All constructors funnel into the three-argument one, with defStyle 0.
	 */
	public CloneButton(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public CloneButton(Context context) {
		this(context, null);
	}

	public CloneButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 覆盖克隆方法
	 */
	@Override
	public CloneButton clone() throws CloneNotSupportedException {
		// Declaring Cloneable on this class lets Object.clone return a shallow field copy instead
		// of throwing.
		return (CloneButton) super.clone();
	}
	
	/**
	 * 设置需要截断的按钮
	 *
	 * @param text  文字
	 * @param cutNumber 截断的数
	 */
	public void setNeedCutText(String text, int cutNumber) {
		//设置文字
		setText(GeneralUtil.InterceptionCharacters(text, cutNumber));
	}
	

}

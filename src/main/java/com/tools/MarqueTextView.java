/*
 * TextView set up for the platform marquee. It always reports focus so scrolling does not wait for
 * real focus, and on construction it sets single line, marquee ellipsizing and one repeat.
 * setMarqueeSpeed then reaches TextView's private marquee object by reflection and writes its
 * per-step scroll amount.
 */
package com.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class MarqueTextView extends TextView {
    //    设置虚拟值 获取焦点
    @Override
    public boolean isFocused() {
        // The platform marquee scrolls only focused or selected views, so reporting focus keeps it
        // running.
        return true;
    }

    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        //滚动文本
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //重复一次
        setMarqueeRepeatLimit(1);
        //设置单行显示
        setSingleLine(true);
        setMarqueeSpeed(1.5f);
    }

    /**
     * 设置文字滚动速度
     */
    public void setMarqueeSpeed(float speed) {
        try {
            Class<?> mClass = TextView.class;

            Field mMarquee = mClass.getDeclaredField("mMarquee");
            //暴力反射
            mMarquee.setAccessible(true);
            Object mMarqueeObj = mMarquee.get(this);
            // If the marquee object does not exist yet, the method returns with nothing changed.
            if (null == mMarqueeObj) return;
            //得到marquee对象的类类型
            Class<?> mMarqueeCls = mMarqueeObj.getClass();
            Field mScrollUnit = mMarqueeCls.getDeclaredField("mScrollUnit");
            mScrollUnit.setAccessible(true);
            mScrollUnit.setFloat(mMarqueeObj, speed);
        } catch (Exception e) {
            // Any reflection failure, such as a missing field, is only printed, and the default
            // speed stays.
            e.printStackTrace();
        }
    }
}

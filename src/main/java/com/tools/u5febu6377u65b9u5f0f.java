/*
 * Small static helpers. They pick one of five JSON file names at random, open a URL with
 * ACTION_VIEW, check whether a package is installed, and start an activity by explicit package and
 * class name.
 */
package com.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Random;

public class u5febu6377u65b9u5f0f  {
  public static String getRandomString(int num){
	   String[] s={
		   "index.json",
		   "i1.json",
		   "i2.json",
		   "i3.json",
		   "i4.json"
	  };
	  // num must be between 0 and 4, or the array access throws ArrayIndexOutOfBoundsException.
	  return s[num];
	}
	public static String subject(){

		return getRandomString(uid(0,4));
	}
	public static int uid(int minValue,int maxValue){
		// maxValue must not be below minValue. With (0,4), nextInt(5) gives 0 to 4, "% 5" leaves
		// that unchanged, and adding 0 returns 0 to 4.
		int random=new Random().nextInt(maxValue-minValue+1); 
		return minValue+random%(maxValue-minValue+1);
		
		
	}
	public static void 跳转(Context context, String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		final Uri uri = Uri.parse(url);
		intent.setData(uri);
		// This throws ActivityNotFoundException when no app handles the URI, since there is no
		// catch here.
		context.startActivity(intent);
	}
 public static boolean checkInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            // An unknown package makes getPackageInfo throw, and the catch turns that into false.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
public static void 快捷(Context context,String packageName,String className){
	// Any failure to resolve or start the component is swallowed, so the caller gets no signal
	// that nothing opened.
	try {
	Intent intent = new Intent();
	ComponentName comp = new ComponentName(packageName, className);
	intent.setComponent(comp);
	context.startActivity(intent);
} catch (Exception e) {
	
	}
}
}

/*
 * Background task that builds a list of path strings from params[0] (a String) according to the
 * mode in params[1] (an Integer). Mode 0 gets the list from FileUtils.getFiledir_ArrayList. Mode 1
 * filters a recursive directory listing through PlaceUtil.getFile. Mode 2 wraps the string itself.
 * On the main thread, onPostExecute hands the list to onTaskComplete, or in mode 2 hands the
 * single string to onUpdata.
 */
package com.tools;

import android.content.Context;
import android.os.AsyncTask;

import com.Galtavel.FileUtils;
import com.letter.filter.util.PlaceUtil;

import java.util.ArrayList;

public class oneAsyncTask  extends AsyncTask<Object, String, ArrayList<String>> {

	private AsyncTaskCompleteListener onParseListener;

	ArrayList<String> fileList  = new ArrayList<String>();
	private int mode =0;
	
	private Context context;
	public oneAsyncTask(Context context){
		this.context=context;
	}
	public oneAsyncTask setOnParseListener(AsyncTaskCompleteListener listener) {
		onParseListener = listener;
		return this;
	}

	// 可变长的输入参数，与AsyncTask.exucute()对应
	@Override
	protected ArrayList<String> doInBackground(Object... params)
	{
		// params[1] must be an Integer or this cast throws. mode is kept in a field because
		// onPostExecute needs it to choose the callback.
		mode=(Integer) params[1];
		//单个文件
		if(mode==0){
			fileList=FileUtils.getFiledir_ArrayList((String)params[0]);
		}//目录加载
		else if(mode==1){
			fileList =PlaceUtil.getFile(FileUtils.listFilesInDir((String) params[0], true));
		}//地址加载
		else if(mode == 2){
			// This adds to the field's initially empty list, so the result holds exactly one
			// element, which onPostExecute reads at index 0. A mode other than 0, 1 or 2 returns
			// the empty list.
			fileList.add((String)params[0]);
		}
		return fileList;
	}

	@Override
	protected void onPreExecute()
	{}

	@Override
	protected void onProgressUpdate(String... values)
	{}

	// 此方法在主线程执行，任务执行的结果作为此方法的参数返回
	@Override
	protected void onPostExecute(ArrayList<String> fileList)
	{

		if (onParseListener != null) {
			if(mode==2){
				onParseListener.onUpdata(fileList.get(0));
			}else{
				onParseListener.onTaskComplete(fileList);
			}
		}
	}


	public static interface AsyncTaskCompleteListener {

		public void onTaskComplete(ArrayList<String> fileList);
		public void onUpdata(String text);

		public void onError(String error); 
	}


}

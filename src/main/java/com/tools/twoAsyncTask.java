package com.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.letter.filter.util.PlaceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class twoAsyncTask extends AsyncTask<String, String, String> {

	private AsyncTaskCompleteListener onParseListener;

	ArrayList<String> fileList  = new ArrayList<String>();

	private Context context;


	public twoAsyncTask(Context context){

		this.context=context;

	}
	public twoAsyncTask setOnParseListener(AsyncTaskCompleteListener listener) {
		onParseListener = listener;
		return this;
	}

	// 可变长的输入参数，与AsyncTask.exucute()对应
	@Override
	protected String doInBackground(String... params)
	{
		String urlString=params[2];
		URL url = null;
		try {
			url = new URL(urlString); // URL对象
		} catch (MalformedURLException e) {
			Log.i("TAG", "URL对象创建失败！");
		}
		String result=null;
		if(url!=null)
		{
			try {
				// 使用HttpURLConnection打开连接
				HttpURLConnection urlConn=(HttpURLConnection) url.openConnection();
				// 因为这个是get请求，可以不提交请求数据
				// 获得输入流，向服务器读取数据
				InputStreamReader in=new InputStreamReader(
					urlConn.getInputStream(),"UTF-8");
				BufferedReader reader=new BufferedReader(in);
				result="";
				String line;
				// Each line gets "\n" appended, so a non-empty body always ends with a newline.
				while ((line=reader.readLine())!=null)
					result+=line+"\n";
				// 关闭reader输入流
				in.close();
				// 关闭连接
				urlConn.disconnect();
			} catch (IOException e) {
				// The exception message replaces the body, and putJson still runs on it.
				result=e.getMessage();
			}
		}else
			result="url is null";
		// Returns the text "true" or "false", which onPostExecute compares against.
		return putJson(params[0],params[1],params[2],result);

	}

	@Override
	protected void onPreExecute()
	{}

	@Override
	protected void onProgressUpdate(String... values)
	{}

	// 此方法在主线程执行，任务执行的结果作为此方法的参数返回
	@Override
	protected void onPostExecute(String result)
	{
		// The message depends only on whether a listener is set and whether parsing succeeded:
		// without a listener a failure is "加载失败". The toast shows even when there is no listener.
		String message;
		if (onParseListener != null || result.equals("true")) {
			if(result.equals("true")){
				message="获取数据成功";
			}else{
				message="离线状态";
			}
		}else{
			message="加载失败";
		}
			
		if (onParseListener != null) {
			onParseListener.onUpdata(message);
		}
		Toast.makeText(context,message,Toast.LENGTH_SHORT).show();


	}
	/**
	 * Writes the parsed values into PlaceUtil's static fields. If either key is missing, or the
	 * long one is not numeric, "false" is returned and none of them is set.
	 */
	public String  putJson(final String nameKey,final String codeKey,final String url,String json){
		try{
	JSONObject jsonObject = new JSONObject(json);
		String ver_1_1 = jsonObject.getString(nameKey);
		PlaceUtil.ver_1 = jsonObject.getLong(codeKey);
		PlaceUtil.ver_1_1 = ver_1_1;
		PlaceUtil.url=url;
		return "true";
	}catch (JSONException e) {

		e.printStackTrace();
		return "false";
	}}

	public static interface AsyncTaskCompleteListener {

		public void onUpdata(String message);

		public void onError(String error); 
	}


}

/*
 * Background task that fetches the text at a URL, reads it as JSON and stores two values from it,
 * together with the URL, in PlaceUtil's static fields. The three execute arguments are the string
 * key, the numeric key and the URL. doInBackground downloads, putJson parses and stores, and
 * onPostExecute shows the returned status in a toast.
 */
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进度条
 */
public class ProgressBarAsyncTask extends AsyncTask<String, String, String> {
    /**
     * Used on the UI thread for the toasts and held until the task is done.
     */
    private Context context;

    public ProgressBarAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        /**
         * 做一些在主线程准备工作，运行在uiThread中
         *
         * execute()方法----1
         */

    }

    @Override
    protected void onProgressUpdate(String... values) {
        /**
         * 做更新进度工作，运行在uiThread中
         *
         * publishProgress()方法----3
         */
        Toast.makeText(context, "加载中", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected String doInBackground(String... strings) {
        /**
         * 在这里执行耗时的操作，运行在newThread中
         */

        // 首先是new出一个URL对象
        URL url = null;
        // Fewer than three arguments throw here, before any network work.
        String url_path = strings[2];
        // Kept when the URL is malformed; it is not JSON, so putJson then reports the offline
        // status.
        String content = "url is null";
        try {
            url = new URL(url_path);
        } catch (MalformedURLException e) {
            Log.i("TAG", "URL对象创建失败！");
        }
        if (url != null) {
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                //获取输入流
                InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "UTF-8");
                //字符输入流转缓冲流
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                // Reset only after the connection opens; each line is added back with a newline.
                content = "";
                //readLine读取一行
                while ((line = br.readLine()) != null) {
                    content += line + "\n";
                }
                //记得关闭
                isr.close();
                conn.disconnect();
            } catch (IOException e) {
                // On a connection or read failure, the exception message replaces the content, and
                // putJson then tries to parse it.
                content = e.getMessage();
            }
        }
        // 返回Json数据
        return putJson(strings[0], strings[1], strings[2], content);

    }

    /*
     * @param ver_key 版本名key
     * @param ver_1_key 版本号key
     * @param url   加载地址
     * @param json   Json字符串
     *
     * */
    public String putJson(String ver_key, String ver_1_key, String url, String json) {
        // Any JSONException, from bad text or a missing key, returns the offline status and is not
        // thrown further.
        try {
            //Json字符串
            JSONObject jo = new JSONObject(json);
            //.getString(),.getDouble(),...
            String ver_1_1 = jo.getString(ver_key);
            // If either key is missing, or the numeric one is not a number, ver_1_1, ver_1 and url
            // all keep their old values.
            PlaceUtil.ver_1 = jo.getLong(ver_1_key);
            PlaceUtil.ver_1_1 = ver_1_1;
            PlaceUtil.url = url;
            // This text, or the offline one, is what onPostExecute shows.
            return "获取数据成功";
        } catch (JSONException e) {
            e.printStackTrace();
            return "离线状态";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

        /**
         * 运行在uiThread中,在doInBackground()执行完毕后
         * 接收线程运行后result的值
         */
    }


}

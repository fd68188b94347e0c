/*
 * Activity that shows its layout and at once asks Base for three storage permissions with branch
 * 0, so the system callback leads to Results case 0. Each reported result is counted by Base and
 * then logged per permission. The back key shows a toast and returns false through Base's handler.
 */
package com.tools;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.quick.R;

import java.util.ArrayList;
import java.util.List;

public class Main extends Base {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

//        设置布局
        setContentView(R.layout.activity_main);


        //        动态权限
        request();
    }

    public void request() {
        //动态授权
        List<String> permission =new ArrayList<>();

        //定义一个要请求的权限集合
        permission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);

        permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //请求重新创建页面并获取完权限结果，且规定下次跳转页面
        requestPermission(permission,0);
    }

    @Override
    public boolean input(boolean ext) {

        // Base passes false here, so the back key only ever shows the second toast.
        if (ext) {
            Toast.makeText(this, "是******", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "否******", Toast.LENGTH_SHORT).show();
        }
        // Base.onKeyDown returns this value for the back key without calling the superclass
        // handler.
        return false;
    }

    @Override
    public void throwPermissionResults(String permission, boolean granted) {
        // The superclass runs first, so count is updated before logging.
        super.throwPermissionResults(permission, granted);

//        如果是请求文件管理返回
        if (permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            Log.d("PermTag","文件权限 授权结果："+ granted);
        }else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
//            如果是读取文件返回
            Log.d("PermTag","读取文件 授权结果："+ granted);

        }else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
//            如果是写入文件返回
            Log.d("PermTag","写入文件 授权结果："+ granted);

        }else if (permission.equals("Below_VERSION_M")) {
//            版本低的返回不做处理
        }
    }
}

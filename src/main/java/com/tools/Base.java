/*
 * Activity base that checks a caller's permission list, reports each result through
 * throwPermissionResults and asks the system only for the denied ones under REQUEST_CODE. Granted
 * reports add to the static count, and the denied total is kept in first. Those two values and the
 * branch code in act decide what Results does after the system callback: recreate, start a page
 * from ACTION, or exit once a stored counter reaches 10. The back key goes to input while ext is
 * false and ends the process when it is true.
 */
package com.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Base extends Activity {

    //	 动态申请权限
    public static final int REQUEST_CODE =0xffff;
    public long mExitTime=0;
    /**
     * Static, so every instance shares it; onKeyDown reads it to choose between calling input and
     * exiting.
     */
    public  static boolean ext=false;
    /**
     * Static tally of granted reports, from both the initial check and the system callback;
     * Results compares it with 1.
     */
    public static int count=0;
    /**
     * Branch code for Results. It is taken from requestPermission's second argument and set back
     * to -1 once Results has run.
     */
    public static int act=-1;
    /**
     * Number of permissions still denied at the last check; -1 before any request.
     */
    public static int first=-1;
    /**
     * Activity class names that At starts by index, so any index passed to At must lie within this
     * array.
     */
    public static String[] ACTION = { "com.tools.Main", "com.quick.MainActivity" };
    private int 请求权限次数 = 0;
    /**
     * 获取全部权限
     * @param permissions   权限自定义列表
     */
    public void requestPermission(List<String> permissions, int intent){

        // Stored before any request so that Results, which runs later from the callback, knows
        // which branch to take.
        act=intent;
        //定义一个集合用来保存请求的权限
        List<String> mPermissionList = new ArrayList<>();

        //循环遍历获取权限，如果有权限就加入到集合
        for (String permission :permissions){
            //如果拥有了就回PERMISSION_GRANTED，没有就返回PERMISSION_DENIED
            int granted = ContextCompat.checkSelfPermission(this, permission);
            // Granted permissions are reported and counted at once; only denied ones go to the
            // system request.
            if (granted==PackageManager.PERMISSION_GRANTED){
                throwPermissionResults(permission,true);
            }else if (granted==PackageManager.PERMISSION_DENIED){
                mPermissionList.add(permission);
            }else {
                // Any other value is reported as a failure under a placeholder name, which adds
                // nothing to count.
                throwPermissionResults("Unknown_result",false);
            }
        }

        //判断装有没有权限的集合的长度，大于0就说明有权限没了
        first=mPermissionList.size();
        // With nothing denied, Results is not called and act keeps its value. For example, three
        // granted permissions add 3 to count, set first to 0 and return here.
        if (first==0){
            return;
        }else {
//            判断当前系统版本是否大于6.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //循环创建权限数组
                String[] strings =new String[mPermissionList.size()];

                for (int i=0;i<mPermissionList.size();i++){
                    strings[i]=mPermissionList.get(i);
                }
                //请求权限
                ActivityCompat.requestPermissions(this, strings, REQUEST_CODE);
            }else {
                // Before API 23 there is no runtime request, so one placeholder grant is reported,
                // adding 1 to count, and Results is not called.
                throwPermissionResults("Below_VERSION_M",true);
            }
        }
    }

//    信息输入结果
    public boolean input(boolean ext) {
        // Returning true makes onKeyDown report the back key as handled; subclasses override this
        // to react.
        return true;
    }

    /**
     * 所有结果作出反应
     */
    public void Results() {
//        所有返回结果页面
        switch ( act ) {
            // Worked case: two of three permissions granted at check time and the third granted in
            // the callback give count 3 and first 1. The outer test passes but the inner one
            // fails, so neither recreate nor the stored-counter path runs.
            case 0:
//                根据次数判断跳转
                if (count > 1) {
                    if (first > 1) {
//                        重启
                        recreate();
                    }
                } else {
                    // The counter is read under "请求权限次数" with the int type code 2. At 10 or more
                    // the process exits. Otherwise it is saved plus one and ACTION[0] is started.
                    int s = (int) spData.getdata(this, "请求权限次数", 2);
                    请求权限次数 = s;
                    if (s>=10) {
//                       退出程序
                        System.exit(0);
                        break;
                    }

//                    数据+1
                    spData.savedata(this, "请求权限次数", s +1);
//                    重新创建
                    At(0);
                }
                break;
            // Starts ACTION[1] only when more than one grant has been counted; otherwise nothing
            // happens.
            case 1:
                if (count>1)
                    At(1);
                break;
//            默认不处理
            default:

                break;
        }
//        退回默认不处理
        act=-1;
    }

    /**
     *动态请求权限结果
     * @param permission  权限名字
     * @param granted     结果
     */
    public void throwPermissionResults(String permission, boolean granted) {
//            触发成功次数添加
        if (granted){
            count+=1;
        }
    }

    /**
     * @param requestCode  请求码
     * @param permissions  权限名
     * @param grantResults 结果集合
     */
    @Override
    public void onRequestPermissionsResult(int
                                                   requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults);

        //对于请求码做匹配
        if (requestCode == REQUEST_CODE) {
            // An empty result array means the request ended without answers. That case is reported
            // as a failure and Results is skipped.
            if (grantResults.length > 0) {
                //依次遍历权限组
                for (int i = 0; i < permissions.length; i++) {
                    // grantResults is read with the index of permissions, so the two arrays are
                    // taken to have the same length and order.
                    int results = grantResults[i];
                    //逐个上报授权结果
                    if (results == PackageManager.PERMISSION_GRANTED) {
                        throwPermissionResults(permissions[i],true);
                    }  else if (results == PackageManager.PERMISSION_DENIED) {
                        // Denied results are reported too, so subclasses can log them, but count
                        // does not change.
                        throwPermissionResults(permissions[i],false);
                    }
                }
                //在这里写结果集
                Results();
            } else {
                throwPermissionResults("Unknown_result",false);
            }
        }
    }

    /**
     * 重启并跳转某页面
     */
    public void At(int block) {
        // The class is looked up by name from ACTION, and the new page is started before this one
        // finishes. An unknown name comes out as NoClassDefFoundError, which is unchecked.
        try {
            //跳转到 ACTION 中下标为 block 的页面
            startActivity(new Intent(this, Class.forName(ACTION[block])));
//            关闭当前页面
            finish();
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key while ext is false, the value of input is returned and the superclass
        // handler is not reached.
        if (keyCode==KeyEvent.KEYCODE_BACK){//这两个判断是否是返回键
            if (!ext){
                return input(false);
            }else {
                System.exit(0);
                super.onBackPressed();
            }
        }
        return super .onKeyDown (keyCode, event);
    }
}

/*
 * Shared static settings for the search screen: a title, installed and server version data, a URL
 * and the search root folder. It also has two helpers, and getAppVersionName fills the installed
 * version fields as a side effect.
 */
package com.letter.filter.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlaceUtil {
    // 标题
    public static String updata = "快速搜索";
    // 已安装的版本号、版本名
    public static int ver_0 = 0;
    public static String ver_0_1 = "";
    // 服务器上的最新版本号、版本名；ver_1 为 1 表示未知
    public static long ver_1 = 1;
    public static String ver_1_1 = "";
    public static String url = "";
    // 搜索的根目录
    public static String folderPath = Environment.getExternalStorageDirectory().getPath();

    /**
     * Returns the version name from the package info. If the package is not found, the earlier
     * values stay, which are initially 0 and an empty name.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ver_0 = info.versionCode;
            ver_0_1 = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver_0_1;
    }

    public static ArrayList<String> getFile(List<File> files) {
        ArrayList<String> paths = new ArrayList<String>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        return paths;
    }
}

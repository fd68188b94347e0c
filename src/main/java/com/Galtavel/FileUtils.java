package com.Galtavel;

import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static boolean isFile(String path) {
        return new java.io.File(path).isFile();
    }

    /**
     * The paths of the entries directly in dir; an unreadable or missing dir gives an empty list.
     */
    public static ArrayList<String> getFiledir_ArrayList(String dir) {
        ArrayList<String> list = new ArrayList<String>();
        String[] names = new java.io.File(dir).list();
        if (names != null) {
            for (String name : names) {
                list.add(new java.io.File(dir, name).getPath());
            }
        }
        return list;
    }

    /**
     * Every file and folder in dir; with recursive, also everything under its folders.
     */
    public static List<java.io.File> listFilesInDir(String dir, boolean recursive) {
        List<java.io.File> list = new ArrayList<java.io.File>();
        java.io.File[] files = new java.io.File(dir).listFiles();
        if (files != null) {
            for (java.io.File file : files) {
                list.add(file);
                if (recursive && file.isDirectory()) {
                    list.addAll(listFilesInDir(file.getPath(), true));
                }
            }
        }
        return list;
    }
}

/*
 * Reads and writes single typed values in a named SharedPreferences file, fetching the file by
 * name in multi-process mode on every call. Each edit method writes one key and commits at once,
 * returning whether the commit succeeded, so writing several keys means several separate commits.
 * Each get method returns the stored value, or the given default when the key is absent. clear
 * empties the whole file and setListener registers a change listener on it.
 */
package com.ixderia.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置项工具类
 *
 */
public class SharedUtil {

    /**
     * 设置修改属性值的监听器
     * <p/>
     * 基于OnSharedPreferenceChangeListener的修改属性监听器, 如果注册的对象是个匿名内部类,
     * 很容易被GC回收掉。所以最好弄成一个全局的、类变量
     *
     */
    public static void setListener(Context context, String fileName,
                                   SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Multi-process mode makes the platform check, when the file is fetched, for changes
        // another process wrote to it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                Context.MODE_MULTI_PROCESS);
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 移除配置项列表的所有数据
     *
     */
    public static void clear(Context context, String fileName) {
        SharedPreferences.Editor edit = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS)
                .edit();
        edit.clear();
        // commit writes synchronously, but its result is dropped here, so a failed clear goes
        // unnoticed.
        edit.commit();
    }

    /**
     * 常规修改节点数据
     */
    public static boolean editString(Context context, String fileName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed;
        ed = sp.edit();
        ed.putString(key, value);
        // commit blocks until the write is done and returns false if it failed.
        return ed.commit();
    }

    /**
     * 常规读取节点数据
     */
    public static String getString(Context context, String fileName, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        // Returns defValue when the key is missing; a key stored with another type makes this
        // throw ClassCastException.
        return sp.getString(key, defValue);
    }

    public static boolean editBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed;
        ed = sp.edit();
        ed.putBoolean(key, value);
        return ed.commit();
    }

    public static boolean getBoolean(Context context, String fileName, String key,
                                     boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        // The same type rule holds for each getter in this class.
        return sp.getBoolean(key, defValue);
    }

    public static boolean editInt(Context context, String fileName, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed;
        ed = sp.edit();
        ed.putInt(key, value);
        return ed.commit();
    }

    public static int getInt(Context context, String fileName, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        return sp.getInt(key, defValue);
    }

    public static boolean editLong(Context context, String fileName, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed;
        ed = sp.edit();
        ed.putLong(key, value);
        return ed.commit();
    }

    /**
     * A value written with editInt can't be read back here, since the stored type must match the
     * getter.
     */
    public static long getLong(Context context, String fileName, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        return sp.getLong(key, defValue);
    }

    public static boolean editFloat(Context context, String fileName, String key, float value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed;
        ed = sp.edit();
        ed.putFloat(key, value);
        return ed.commit();
    }

    public static float getFloat(Context context, String fileName, String key, float defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        return sp.getFloat(key, defValue);
    }

}
